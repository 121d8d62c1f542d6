/*
 * Collects the settings for one speech recognition session and turns them into a single JSON
 * object. Most setters forward to three helper objects (recorder, audio and app parameters), while
 * the speech and silence limits and the session id are held here. toJson puts the recorder fields
 * at the top level, nests audio and app under their own keys, adds an "extra" block from
 * buildExtra, and attaches the inherited json field as "request". The object is rebuilt on each
 * toJson or toString call, so it reflects the latest setter calls.
 */
package com.quavador.speech;

import com.quavador.AISampleRate;
import com.quavador.JSONHelper;
import com.quavador.params.AppParams;
import com.quavador.params.AudioParams;
import com.quavador.params.BaseParams;
import com.quavador.params.RecorderParams;

import org.json.JSONObject;

public class RecognizeParams extends BaseParams {
    private static String TAG = RecognizeParams.class.getCanonicalName();

    /**
     * Held only for getSessionId; neither toJson nor buildExtra puts it into the JSON.
     */
    private String sessionId;

    /**
     * 允许的最大讲话时长，单位：秒
     */
    private int maxSpeechTime = 60;
    /**
     * 允许的最大静音时长，单位：毫秒
     */
    private int noSpeechTimeout = 5000;

    /**
     * The setters below only write into these three holders, and each toJson call reads them
     * afresh.
     */
    private RecorderParams recorderParams = new RecorderParams();
    private AppParams appParams = new AppParams();
    private AudioParams audioParams = new AudioParams();

    public RecognizeParams() {
        super();
        // setAppKey stores the key as the app parameters' user id, so this starts that id as an
        // empty string and the name as the canonical class name.
        setAppKey("");
        setName(TAG);
    }

    public final void setSampleRate(AISampleRate rate) {
        audioParams.setSampleRate(rate);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * 设置允许的最大讲话时长
     *
     * @param maxSpeechTime 最大讲话时长, 默认是60（秒)
     */
    public final void setMaxSpeechTime(int maxSpeechTime) {
        // No range check: zero or negative values are stored and sent as max_speech_time.
        this.maxSpeechTime = maxSpeechTime;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        // Recorder fields are merged directly into the top level rather than nested, unlike the
        // audio and app blocks that follow.
        JSONObject recorder = recorderParams.toJSON();
        JSONHelper.putAll(json, recorder);

        JSONObject audio = audioParams.toJSON();
        JSONHelper.put(json, "audio", audio);

        JSONObject app = appParams.toJSON();
        JSONHelper.put(json, "app", app);

        JSONObject extra = buildExtra();
        JSONHelper.put(json, "extra", extra);
        JSONHelper.put(json, "request", this.json);
        return json;
    }

    /**
     * 设置静音超时时间，单位：毫秒，只有大于0的值才会生效。
     *
     * @param timeout 超时时间
     */
    public final void setNoSpeechTimeout(int timeout) {
        // Non-positive values are ignored, so setNoSpeechTimeout(0) or setNoSpeechTimeout(-1)
        // leaves the previous value, 5000 by default.
        if (timeout > 0)
            this.noSpeechTimeout = timeout;
    }

    /**
     * Set the path of the audio
     *
     * @param audioPath The path to save the audio
     */
    public final void setAudioPath(String audioPath) {
        audioParams.setAudioPath(audioPath);
    }

    /**
     * @param useRecorder whether the recorder is used
     */
    public final void setUseRecorder(boolean useRecorder) {
        recorderParams.setUseRecorder(useRecorder);
    }

    /**
     * @param active whether the recorder stops automatically
     */
    public final void setAutoStopRecorder(boolean active) {
        recorderParams.setAutoStopRecorder(active);
    }

    /**
     * Set audio buffer size
     *
     * @param size the buffer size
     */
    final void setAudioBufferSize(int size) {
        audioParams.setBufferSize(size);
    }

    private JSONObject buildExtra() {
        JSONObject extra = new JSONObject();

        JSONHelper.put(extra, "max_speech_time", this.maxSpeechTime);

        JSONHelper.put(extra, "no_speech_timeout", this.noSpeechTimeout);

        // This entry, the next one and the tag take their values from the inherited getEnabled(),
        // getActive() and name, not from recorderParams.
        JSONHelper.put(extra, "use_recorder", getEnabled());

        JSONHelper.put(extra, "auto_stop_recoeder", getActive());

        JSONHelper.put(extra, "tag", this.name);

        return extra;
    }

    /**
     * Static, and returns false whatever any instance's settings are.
     */
    public static boolean isSpeechEnabled() {
        return false;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAudioPath() {
        return audioParams.getAudioPath();
    }

    public final void setRecorderPath(String path) {
        this.recorderParams.setPath(path);
    }

    public final int getMaxSpeechTime() {
        return maxSpeechTime;
    }

    public final void setAppKey(String appKey) {
        appParams.setUserId(appKey);
    }

    public final int getNoSpeechTimeout() {
        return noSpeechTimeout;
    }

    public final String getSessionId() {
        return sessionId;
    }
    
    public final AISampleRate getSampleRate() {
        return audioParams.getSampleRate();
    }

    public final String getRecorderPath() {
        return this.recorderParams.getPath();
    }

    public final boolean isUseRecorder() {
        return this.recorderParams.isUseRecorder();
    }

    public final String getAppKey() {
        return this.appParams.getUserId();
    }

    @Override
    public String toString() {
        // Builds the full JSON each time, so logging an instance runs every nested toJSON.
        return toJson().toString();
    }
}
