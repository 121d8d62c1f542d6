/*
 * Splits text into short sentences, feeds them one at a time to a speech engine, and passes each
 * sentence's audio to an AudioPlayer and optionally to a save file. start stores the config, sets
 * the chunk limit and requests the first sentence. The engine listener collects partial results in
 * audioBuffer and starts the player on the first partial result of a session. On each final
 * result, it hands the buffered audio on and requests the next sentence. pause, resume, stop and
 * release coordinate the state field and the waitingForText flag with the player, while
 * AudioPlayer reads state and finished from its play thread to decide when to wait and when
 * playback has ended.
 */
package com.quavador.player;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.SdkConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 合成和播放的封装
 */
public class TTSPlayer {
    private String tag = TTSPlayer.class.getName();
    private AudioPlayer player;
    private PlayerListener listener;

    /**
     * Opened lazily at the first final result when savePath is set, appended once per sentence,
     * and closed by finishOutput, stop or release.
     */
    private FileOutputStream fileOutput;
    private String savePath;

    /**
     * Consumed from the front by nextSentence; start replaces it, and finishOutput and release
     * empty it.
     */
    private StringBuilder pendingText = new StringBuilder();// 待合成文本
    /**
     * Reused holder for the chunk that nextSentence returns.
     */
    private StringBuilder sentenceBuffer = new StringBuilder();

    /**
     * Passed to AudioPlayer as its callback handler, so onPlayEnd runs on this handler's looper.
     */
    private Handler engineHandler;// 回调
    private EngineClient engine;// 合成引擎
    private SpeechListener engineListener;
    private HandlerThread engineThread;

    private String engineType = "native";
    /**
     * Regex character class of ASCII and full-width symbols, removed from a chunk to test whether
     * any speakable text is left.
     */
    private String punctuationChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？\n]";
    /**
     * Boundaries: a full-width comma, full stop, semicolon, question or exclamation mark, an ASCII
     * question mark, semicolon or exclamation mark, or an ASCII period or comma followed by
     * whitespace.
     */
    private Pattern splitPattern = Pattern.compile("[，。；？！?;!]|(\\.\\s)|(\\,\\s)");

    /**
     * start replaces this with 40 characters in native mode and 50 in cloud mode.
     */
    private int maxChunkLength = 40; // 一次合成语音的最大字符数

    private NativeConfig config;

    /**
     * When true, the final result of the running sentence does not request the next one;
     * flushSentence(false) sets it and flushSentence(true) or resumeSentence clears it.
     */
    private boolean waitingForText = false;
    /**
     * In native mode this also decides whether the first partial result keeps its RIFF header.
     */
    private boolean needsHeader = false; // 本次合成收到首段音频时需要启动播放器
    /**
     * Set by finishOutput once no text is left; AudioPlayer waits for it before reporting the end
     * of playback.
     */
    private boolean finished = false; // TTS 工作结束的标志
    /**
     * Cleared by each final result, by errors and by stop; resumeSentence uses it to choose
     * between letting the current sentence continue and starting a new one.
     */
    private boolean sentenceRunning = false; // 引擎正在合成当前片段

    // 缓存合成的音频数据
    private ByteArrayOutputStream audioBuffer = new ByteArrayOutputStream();

    public static final PlayState IDLE_STATE = PlayState.IDLE;
    private static PlayState pauseState = PlayState.PAUSE;
    public static final PlayState stopedState = PlayState.STOPED;

    /**
     * Public, and also set to stopped by AudioPlayer when playback ends.
     */
    public PlayState state = stopedState; // 当前播放状态

    enum PlayState {
        IDLE, PAUSE, STOPED
    }


    /**
     * With true, takes the next chunk and starts the engine on it, or ends output when no text
     * remains or no engine exists. With false, it only sets waitingForText, so the chain halts
     * after the running sentence.
     */
    private void flushSentence(boolean setWaiting) {
        if (setWaiting) {
            StringBuilder sentence = nextSentence();
            if (TextUtils.isEmpty(sentence.toString())) {
                finishOutput();
            } else {
                if (engine == null) {
                    finishOutput();
                    return;
                }
                // The shared NativeConfig is reused for every sentence; only its text changes.
                config.setText(sentence.toString());
                engine.start(config);
                sentenceRunning = true;
                Logger.i(tag, sentence.toString());
            }
        }
        waitingForText = !setWaiting;
    }

    /**
     * If a sentence is still being synthesized, clearing the flag lets its final result start the
     * next one; otherwise the next sentence is started at once.
     */
    private void resumeSentence() {
        if (sentenceRunning) {
            waitingForText = false;
        } else {
            flushSentence(true);
        }
    }

    /**
     * In native mode the saved file is WAV, so its size fields are patched after closing.
     */
    private void closeSaveFile() {
        if (fileOutput != null) {
            try {
                fileOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileOutput = null;
            if ("native".equals(engineType)) {
                fixWavHeader();
            }
        }
    }

    private void appendAudio(byte[] data) {
        if (audioBuffer != null) {
            audioBuffer.write(data, 0, data.length);
        }
    }

    /**
     * Cuts one chunk off the front of pendingText. If the first boundary lies within
     * maxChunkLength, the chunk runs up to and including it; otherwise it is the first
     * maxChunkLength characters. With a limit of 40, "你好，世界。" yields "你好，" and leaves "世界。", while
     * a boundary at index 55 yields the first 40 characters.
     */
    private StringBuilder nextSentence() {
        int size = 0;
        sentenceBuffer.delete(0, sentenceBuffer.length());
        if (pendingText.length() > 0) {
            Matcher matcher = splitPattern.matcher(pendingText);
            if (matcher.find()) {
                int index = pendingText.indexOf(matcher.group());
                Logger.d(tag, "match.group = " + matcher.group() + " index = " + index);
                String sentence; // 篇章
                if (index <= maxChunkLength) {
                    sentence = pendingText.substring(0, index + 1);
                } else {
                    sentence = pendingText.substring(0, maxChunkLength);
                }
                sentenceBuffer.append(sentence);
                size = sentence.length();
                pendingText.delete(0, size);
            } else {
                String sentence; // 篇章
                if (pendingText.length() < maxChunkLength) {
                    sentence = pendingText.toString();
                } else {
                    sentence = pendingText.substring(0, maxChunkLength);
                }
                size = sentence.length();
                pendingText.delete(0, size);
                sentenceBuffer.append(sentence);
            }

        }
        // A symbol-only chunk is discarded and the next one taken recursively, e.g. "，你好。" first
        // yields "，", which is dropped, then "你好。"; when text runs out the empty buffer is
        // returned.
        if (sentenceBuffer.length() > 0) {
            if (TextUtils.isEmpty(sentenceBuffer.toString().replaceAll(punctuationChars, ""))) {// 如果合成文本只有符号则丢弃掉执行下一个合成片段
                sentenceBuffer = nextSentence(); // 取不到文本然后跳过本次合成中下个片段执行合成
            }
        }

        return sentenceBuffer;
    }

    /**
     * Ends the session's text: empties pendingText, halts the chain, sets finished, and for native
     * output patches the WAV header before closing the save file.
     */
    private void finishOutput() {
        if (pendingText != null) {
            pendingText.delete(0, pendingText.length());
        }
        flushSentence(false);
        finished = true;

        if (!TextUtils.isEmpty(savePath)) {
            try {
                if ("native".equals(engineType)) {
                    fixWavHeader();
                } else if ("cloud".equals(engineType)) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutput != null) {
                        fileOutput.close();
                        fileOutput = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rewrites the two little-endian size fields of a 44-byte WAV header from the file length,
     * e.g. a 32044-byte file gets 32036 at offset 4 and 32000 at offset 40. reverseBytes turns
     * writeInt's big-endian order into the little-endian order WAV uses, and any failure leaves
     * the file as it is.
     */
    private synchronized void fixWavHeader() {
        if (TextUtils.isEmpty(savePath)) {
            return;
        }

        try {
            RandomAccessFile fis = new RandomAccessFile(savePath, "rw");
            try {
                int section = (int) fis.length();
                fis.seek(4);
                fis.writeInt(Integer.reverseBytes(section - 8)); // file size - 8
                fis.seek(40);
                fis.writeInt(Integer.reverseBytes(section - 44)); // data section size

            } catch (Exception e) {

            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    public final PlayState getState() {
        return state;
    }

    /**
     * Within this constructor, config is the SdkConfig argument rather than the NativeConfig
     * field; it builds the engine and supplies the main looper, and unit tests use a dedicated
     * thread's looper instead.
     */
    public TTSPlayer(Context context, SdkConfig config) {

        // 实现合成回调
        engineListener = new SpeechListener() {

            @Override
            public void onResults(final AIResult result) {

                // Results arriving after stop or release are dropped.
                if (state == stopedState || pendingText == null) {
                    return; // 合成会话已结束
                }
                Logger.i(tag, "TTSPlayer data length = " + ((byte[]) result.getResultObject()).length);
                // A final result closes one sentence: its buffered audio goes to the player
                // without a RIFF header, then to the save file with any header kept, then the
                // buffer is cleared and the next sentence is requested unless paused.
                if (result.isLast()) {// 每次合成结束
                    if (player != null) {
                        byte[] bytes = audioBuffer.toByteArray();
                        if (bytes.length > 44) {
                            // byte.length 大于44 判断头信息
                            // 如果不是RIFF 头
                            if (!(bytes[0] == 'R' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == 'F')) {
                                player.writeData(bytes);
                            } else {
                                // Skips the 44-byte header, e.g. 3244 buffered bytes that start
                                // with RIFF send 3200 bytes of samples.
                                byte[] temp = new byte[bytes.length - 44];
                                System.arraycopy(bytes, 44, temp, 0, temp.length);
                                player.writeData(temp);
                            }
                        } else if (bytes.length > 0 && bytes.length <= 44) {
                            player.writeData(bytes);
                        }
                    }

                    if (!TextUtils.isEmpty(savePath)) {
                        // 写入文件
                        if (!TextUtils.isEmpty(savePath) && fileOutput == null) {
                            File saveFile = new File(savePath);
                            File dirFile = saveFile.getParentFile();
                            if (null != dirFile) {
                                if (dirFile.exists()) {
                                    if (dirFile.isFile()) {
                                        dirFile.delete();
                                        dirFile.mkdirs();
                                    }
                                } else {
                                    dirFile.mkdirs();
                                }
                            }
                            try {
                                fileOutput = new FileOutputStream(saveFile, false);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fileOutput != null) {
                            try {
                                // In native mode only the first partial result of a session keeps
                                // a RIFF header, and larger later ones are stripped before
                                // buffering; fixWavHeader corrects the file's size fields
                                // afterwards.
                                fileOutput.write(audioBuffer.toByteArray());
                                fileOutput.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        audioBuffer.reset();
                        audioBuffer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    sentenceRunning = false;
                    // Requests the next sentence unless pause has set waitingForText, in which
                    // case resumeSentence starts it later.
                    flushSentence(!waitingForText);
                } else {

                    // Partial results accumulate in audioBuffer until the sentence's final result.
                    if ("native".equals(engineType)) {
                        if (needsHeader) {
                            byte[] data = (byte[]) result.getResultObject();
                            if (data.length > 0) {
                                appendAudio(data);
                            }
                        } else {
                            byte[] data = (byte[]) result.getResultObject();
                            // Chunks of 44 bytes or fewer are buffered unchanged.
                            if (data.length > 44) {
                                // 如果不是RIFF 头
                                if (!(data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F')) {
                                    appendAudio(data);
                                } else {
                                    byte[] temp = new byte[data.length - 44];
                                    System.arraycopy(data, 44, temp, 0, temp.length);
                                    appendAudio(temp);
                                }
                            } else if (data.length > 0) {
                                appendAudio(data);
                            }
                        }
                    } else if ("cloud".equals(engineType)) {
                        // 获取到的音频文件是mp3 格式
                        byte[] data = (byte[]) result.getResultObject();
                        if (data.length > 0) {
                            appendAudio(data);
                        }
                    }

                    // The player is started only once per session, on its first partial result, so
                    // the track and play thread exist before the first final result calls
                    // writeData.
                    if (needsHeader) {
                        needsHeader = false;
                        if (player != null) {
                            player.start();
                        }
                    }

                }
            }

            @Override
            public void onRmsChanged(float vol) {

            }

            @Override
            public void onStatus(int status) {
                if (listener != null) {
                    listener.onStatus(status);
                }
            }

            @Override
            public void onError(AIError error) {
                // Clearing the flag lets resumeSentence start the next sentence after a failed
                // one; the chain itself is not advanced here.
                sentenceRunning = false;
                if (listener != null) {
                    listener.onError(error);
                }

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onReadyForSpeech(SpeechReadyInfo info) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onBufferReceived(byte[] data, long timeTakenMs) {
            }

        };

        if (engine == null) {
            engine = new EngineClient(engineListener, config);
        }
        boolean isTestMode = Util.isUnitTesting();
        if (isTestMode) {
            engineThread = new HandlerThread("handlerThread-SpeechEngine");
            engineThread.start();
        }

        // 设置engineHandler
        engineHandler = new Handler(isTestMode ? engineThread.getLooper() : config.getContext().getMainLooper());

        // The player gets this object so its play thread can read state and finished, and
        // engineHandler so that onPlayEnd is posted there.
        player = new AudioPlayer(context, this, engineHandler);
    }

    /**
     * Resets the session: the mode, the chunk limit (40 for native, 50 for cloud), the buffered
     * audio and the finished flag, the first sentence request, then the other state flags.
     * needsHeader is set after flushSentence, before any callback can arrive on the handler.
     */
    public final void start(NativeConfig config) {
        this.config = config;
        this.engineType = config.getEngineType();
        // Carriage returns are stripped, and a fresh builder replaces any text left from an
        // earlier session.
        pendingText = new StringBuilder(config.getText().replaceAll("\r", ""));
        if (player != null) {
            player.setMode(engineType);
        }

        if ("native".equals(engineType)) {
            maxChunkLength = 40;
        } else if ("cloud".equals(engineType)) {
            maxChunkLength = 50;
        }

        // Cleared before the first sentence is requested, so no stale audio is sent with it.
        audioBuffer.reset();
        finished = false;
        flushSentence(true);
        needsHeader = true;
        // IDLE is the state that pause requires and that the play thread waits for.
        state = IDLE_STATE;
    }

    /**
     * Shared with the player, which reports play start and end to the same listener.
     */
    public final void setListener(PlayerListener listener) {
        this.listener = listener;
        if (player != null) {
            player.setListener(listener);
        }

    }

    /**
     * Takes effect from the next final result; an empty or null path disables saving.
     */
    public final void setSavePath(String filePath) {
        savePath = filePath;
    }

    /**
     * Acts only after pause and always returns state to IDLE, but in native mode nothing else
     * resumes if the track is stopped.
     */
    public final void resume() {
        if (state == pauseState) {
            state = IDLE_STATE;
            if (player != null) {
                if ("native".equals(engineType)) {
                    // state is set to IDLE first because player.resume notifies the play thread,
                    // which leaves its wait only once state is IDLE.
                    if (player.getState() != AudioTrack.PLAYSTATE_STOPPED) {
                        resumeSentence();
                        player.resume();
                    }
                } else if ("cloud".equals(engineType)) {
                    resumeSentence();
                    player.resume();
                }
            } else {
                resumeSentence();
            }
        }
    }

    /**
     * Works only from IDLE: halts the chain after the running sentence and pauses the player,
     * while that sentence's audio is still buffered and passed on.
     */
    public final void pause() {
        if (state == IDLE_STATE) {
            flushSentence(false);
            state = pauseState;
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * Cancels synthesis, halts the chain, closes and patches the save file, and stops the player;
     * finished is not set here.
     */
    public final void stop() {

        if (state != stopedState) {
            state = stopedState;
            // 取消之前的合成
            if (engine != null) {
                engine.cancel();
            }
            sentenceRunning = false;
            flushSentence(false);
            closeSaveFile();
            if (player != null) {
                player.stop();
            }
        }

    }

    /**
     * Read from AudioPlayer's play thread to decide whether the last played chunk ends playback.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Unlike stop, this also releases the player and destroys the engine and drops both
     * references, so a later start finds no engine and ends output at once.
     */
    public final void release() {
        state = stopedState;
        if (pendingText != null) {
            pendingText.delete(0, pendingText.length());
        }
        flushSentence(false);
        closeSaveFile();
        waitingForText = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (engine != null) {
            Logger.i(tag, "engine release in TTSPlayer");
            engine.destroy();
            engine = null;
        }
    }
}
