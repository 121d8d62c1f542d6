/*
 * Configures cloud recognition. The constructor sets recorder use, core type cn.asr.rec, the cloud
 * recorder path, resource comm and attachAudioUrl 0, while most setters only store fields. toJson
 * packs those fields into one semicolon-separated env string, writes it into the shared json and
 * then hands on to the parent's toJson. Subclasses that call super.toJson get this env built as
 * well.
 */
package com.quavador.params;

import android.text.TextUtils;

import com.quavador.JsonHelper;
import com.quavador.speech.RecognizeParams;

import org.json.JSONObject;

/**
 * 通用参数，可根据需求按需配置
 */
public class CloudASRParams extends RecognizeParams {
    private int vadMode; // vad检测模式
    private int nbest = 1; // 返回结果个数， [1, 10]
    private boolean txtPost = false; // 返回标点文本
    private boolean emotion = false; // 是否返回情感识别结果
    private boolean sex = false; // 是否返回性别识别就过
    private String wordSeparator = ""; // 自定义分词符
    private String userKey = ""; // 用户键
    private String custom = ""; // 用户自定义扩展参数

    public CloudASRParams() {
        setUseRecorder(true);
        setCoreType("cn.asr.rec");
        setRecorderPath("cloud");
        setAttachAudioUrl(0);
        vadMode = 0;
        setResource("comm");
        setName("CloudASRParams");
    }

    public final void setAttachAudioUrl(int attachAudioUrl) {
        JsonHelper.put(json, "attachAudioUrl", attachAudioUrl);
    }

    /**
     * No range check happens here; in toJson, values outside 2 to 10 are silently left out of env.
     */
    public final void setNbest(int nbest) {// 设置返回结果个数
        this.nbest = nbest;
    }

    /**
     * In toJson, 1 and 2 select frame-split modes, while 0 and any other value add no VAD keys.
     */
    public final void setVadMode(int vadMode) {// 设置vad检测模式
        this.vadMode = vadMode;
    }

    public final void setTxtPost(boolean txtPost) {// 返回标点文本
        this.txtPost = txtPost;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public final void setEmotion(boolean emotion) {// 是否返回情感识别结果
        this.emotion = emotion;
    }

    public final void setCustom(String custom) {// 用户自定义扩展参数
        this.custom = custom;
    }

    public final void setSex(boolean sex) {// 是否返回性别识别结果
        this.sex = sex;
    }

    public final int getVadMode() {
        return vadMode;
    }

    @Override
    public JSONObject toJson() {
        StringBuilder builder = new StringBuilder(); // 扩展字段
        // The default nbest of 1 is left out because the lower bound is strict; nbest 3 adds
        // "nbest=3;".
        if (1 < nbest && nbest <= 10) {
            builder.append("nbest=").append(nbest).append(";");
        }
        // The punctuation flag is always written as 1 or 0, so env is never empty.
        builder.append("use_txtpost=").append(txtPost ? 1 : 0).append(";");
        if (!TextUtils.isEmpty(wordSeparator)) {
            builder.append("rec_wrd_sep=").append(wordSeparator).append(";");
        }
        // The app key from the parent class becomes the quoted userid entry.
        if (!TextUtils.isEmpty(getAppKey())) {
            builder.append("userid=\"")
                    .append(getAppKey()).append("\";");
        }
        if (!TextUtils.isEmpty(userKey)) {
            builder.append("userkey=\"")
                    .append(userKey).append("\";");
        }
        if (!TextUtils.isEmpty(custom)) {
            builder.append("custom=\"")
                    .append(custom).append("\";");
        }
        if (emotion) {
            builder.append("use_emotion=").append(emotion ? 1 : 0).append(";");
        }
        if (sex) {
            builder.append("use_sex=").append(sex ? 1 : 0).append(";");
        }
        // For example, vadMode 2 appends "use_frame_split= 1;use_vad_restart= 1;", and vadMode 1
        // appends the same with restart 0.
        if (vadMode != 0) {
            if (vadMode == 1) {
                builder.append("use_frame_split= 1;");
                builder.append("use_vad_restart= 0;");
            } else if (vadMode == 2) {
                builder.append("use_frame_split= 1;");
                builder.append("use_vad_restart= 1;");
            }
        }

        // env is rebuilt from scratch on each call, so it replaces any earlier env in json.
        JsonHelper.put(json, "env", builder.toString());

        return super.toJson();
    }
}
