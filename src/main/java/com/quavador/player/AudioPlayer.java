/*
 * Plays synthesized audio for a TTSPlayer in one of two modes chosen by setMode before start. In
 * native mode, start builds a 16 kHz mono 16-bit streaming AudioTrack and a dedicated
 * HandlerThread. writeData counts each chunk and posts it to that thread, which writes it to the
 * track in buffer-sized pieces. Once the count reaches zero and synthesis is finished, the thread
 * posts onPlayEnd to the callback handler and marks the TTSPlayer stopped. In cloud mode, each
 * chunk is saved as an mp3 in the cache directory and handed to a CloudPlayer, while pause,
 * resume, stop and release act on whichever backend the mode selects.
 */
package com.quavador.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quavador.cloud.CloudPlayer;
import com.quavador.common.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Android 原生audiotrack实现播放
 */
public class AudioPlayer {
    private String tag = AudioPlayer.class.getName();
    /**
     * The lifecycle methods branch on this value; with neither mode set they do nothing and
     * getState returns 0.
     */
    private String playMode; // "native" 使用 AudioTrack 播放, "cloud" 使用 CloudPlayer 播放
    private Context context;
    private PlayerListener listener;
    private HandlerThread playThread; // 写audio track的线程
    /**
     * With 16-bit mono samples at this rate, one second of audio is 32000 bytes.
     */
    private int sampleRate = 16000; // 音频的采样率
    /**
     * Bound to playThread's looper; it is also the monitor on which the play thread waits while
     * paused and which resume notifies.
     */
    Handler playHandler;
    AudioTrack audioTrack = null;

    /**
     * Minimum track buffer from AudioTrack.getMinBufferSize; the play thread reads each chunk in
     * pieces of this size and the track is given twice this much.
     */
    int bufferSize = 0;


    /**
     * start and release reset it to zero; in cloud mode it also numbers the cached mp3 files.
     */
    int pendingChunks; // 正在播放的音频块数量

    private CloudPlayer cloudPlayer = null;

    // cloud 模式下缓存mp3 音频数据
    private ByteArrayOutputStream buffer;

    /**
     * Its state gates the play thread's pause wait, and its finished flag decides when playback
     * ends; the play thread also sets its state to stopped at the end.
     */
    TTSPlayer ttsPlayer;

    /**
     * onPlayEnd is posted here so the listener runs on this handler's looper rather than on the
     * play thread.
     */
    Handler callbackHandler;

    public AudioPlayer(Context context, TTSPlayer ttsPlayer, Handler callbackHandler) {
        this.context = context;
        this.ttsPlayer = ttsPlayer;
        this.callbackHandler = callbackHandler;
    }

    /**
     * Must follow setMode, since the mode picks the backend; a second native start releases the
     * old track and quits the old thread, which discards any chunks still queued on it.
     */
    public final void start() {
        if ("native".equals(playMode)) {
            if (audioTrack != null) {
                release();
            }
            // 音频播放器
            bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            Logger.d(tag, "min AudioTrack Buffer size = " + bufferSize);
            // The track buffer is twice the minimum, e.g. a 1280-byte minimum gives a 2560-byte
            // track buffer.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize << 1, AudioTrack.MODE_STREAM);

            // 写入Audio播放的线程
            if (playThread != null) {
                playThread.quit();
                playThread = null;
            }
            playThread = new HandlerThread("TTSPlayThread");
            playThread.start();
            playHandler = new Handler(playThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // writeData never posts an empty chunk, so this early return does not lower
                    // pendingChunks.
                    byte[] data = (byte[]) msg.obj;
                    if (data == null || data.length == 0) {
                        return; // 数据出错
                    }
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                    byte[] buffer = new byte[bufferSize];
                    int len;
                    AudioTrack track = null;
                    try {
                        // Each chunk is copied out in bufferSize pieces, e.g. a 6000-byte chunk
                        // with a 2560-byte buffer gives reads of 2560, 2560 and 880 bytes; len,
                        // not buffer.length, bounds each write.
                        while ((len = inputStream.read(buffer)) != -1) {
                            // The field is reread for every piece, so a release on another thread,
                            // which nulls it, ends this loop.
                            track = audioTrack;
                            if (track == null) {
                                return;
                            }
                            switch (track.getPlayState()) {
                                case AudioTrack.PLAYSTATE_PAUSED:
                                case AudioTrack.PLAYSTATE_STOPPED:
                                    // While the track is paused or stopped, this thread blocks on
                                    // playHandler until the TTSPlayer state is IDLE again;
                                    // TTSPlayer.resume sets IDLE before AudioPlayer.resume calls
                                    // notify, so the loop exits on that wakeup.
                                    synchronized (playHandler) {
                                        while (ttsPlayer.getState() != TTSPlayer.IDLE_STATE) {
                                            try {
                                                playHandler.wait();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                case AudioTrack.PLAYSTATE_PLAYING:
                                    track.write(buffer, 0, len);
                                    break;
                            }
                        }
                        // pendingChunks is raised on the caller thread in writeData and lowered
                        // here on the play thread, both under the AudioPlayer lock. End of playback
                        // is reported only when the count drops to zero and synthesis has finished.
                        int remaining;
                        synchronized (AudioPlayer.this) {
                            remaining = --pendingChunks;
                        }
                        // Example: three chunks posted and the third finishes here with remaining
                        // 0; if synthesis is not yet finished, the end waits for a later chunk
                        // that brings the count to zero after isFinished turns true.
                        if (remaining <= 0 && ttsPlayer.isFinished()) {// 播放队列的片段结束
                            if (listener != null) {
                                callbackHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onPlayEnd();
                                    }
                                });

                            }
                            // A stopped TTSPlayer ignores pause and resume and drops any late
                            // engine results.
                            ttsPlayer.state = TTSPlayer.stopedState;
                            track.stop();
                            pendingChunks = 0;
                        }
                    } catch (IOException | IllegalStateException e1) {
                        e1.printStackTrace();
                    }
                }

            };
            // onPlayStart runs on the caller's thread, before the track starts playing.
            if (listener != null) {
                listener.onPlayStart();
            }
            audioTrack.play();
            pendingChunks = 0;

        } else if ("cloud".equals(playMode)) {
            // Cloud mode creates a new CloudPlayer on every start.
            cloudPlayer = new CloudPlayer(ttsPlayer, listener);
            pendingChunks = 0;
        }
    }

    public final void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public final void setMode(String mode) {
        this.playMode = mode;
    }

    /**
     * Receives one whole sentence of audio per call from TTSPlayer's final engine result.
     */
    public final void writeData(byte[] data) {

        if ("native".equals(playMode)) {
            if (playHandler == null || data == null || data.length == 0) {
                return;
            }
            synchronized (this) {
                // Counted before posting, so the play thread never sees fewer pending chunks than
                // are still queued.
                pendingChunks++;
            }
            try {
                Message.obtain(playHandler, 0, data).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cloud".equals(playMode)) {
            if (data == null || data.length == 0) {
                return;
            }
            if (buffer == null) {
                buffer = new ByteArrayOutputStream();
            }
            pendingChunks++;
            // File names follow the count, e.g. the third chunk of a session becomes 3.mp3 in the
            // cache directory; start resets the count, so later sessions reuse the names.
            File mp3File = new File(context.getCacheDir(), pendingChunks + ".mp3");

            try {
                // The chunk passes through the reusable buffer into the file in one write; the
                // finally block empties the buffer whether or not the write succeeded.
                buffer.write(data);
                OutputStream output = new FileOutputStream(mp3File);
                try {
                    buffer.writeTo(output);
                } finally {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    buffer.reset();
                    buffer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Without a prior cloud-mode start, the file is only written, not played.
            if (cloudPlayer != null) {
                cloudPlayer.playFile(mp3File);
            }

        }
    }

    /**
     * Only a paused track is restarted and its waiting play thread woken; a stopped track stays
     * stopped and is only logged.
     */
    public final void resume() {
        if ("native".equals(playMode)) {
            if (playHandler != null) {
                try {
                    if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                        audioTrack.play();
                        synchronized (playHandler) {
                            try {
                                playHandler.notify();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                        Logger.i(tag, "player is stoped");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("cloud".equals(playMode)) {
            if (cloudPlayer != null) {
                cloudPlayer.resume();
            }
        }
    }

    /**
     * Native mode reports the AudioTrack play state, or STOPPED when no track exists.
     */
    public final int getState() {
        if ("native".equals(playMode)) {
            if (audioTrack == null) {
                return AudioTrack.PLAYSTATE_STOPPED;
            }
            return audioTrack.getPlayState();
        } else if ("cloud".equals(playMode)) {

        }
        return 0;
    }

    /**
     * Only a playing track is paused; the play thread sees the paused state at its next piece and
     * waits.
     */
    public final void pause() {
        if ("native".equals(playMode)) {
            try {
                if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cloud".equals(playMode)) {
            if (cloudPlayer != null) {
                cloudPlayer.pause();
            }
        }
    }

    /**
     * Stops the track and quits the play looper, discarding queued chunks, but keeps both objects;
     * the next start releases the track and replaces the thread.
     */
    public final void stop() {
        if ("native".equals(playMode)) {
            try {
                if (audioTrack != null) {
                    audioTrack.stop();
                    if (playThread != null) {
                        playThread.getLooper().quit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cloud".equals(playMode)) {
            try {
                if (cloudPlayer != null && cloudPlayer.isPlaying()) {
                    cloudPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike stop, this frees the native track and drops the thread, so a later start builds both
     * anew; a play thread still running sees the null track and returns.
     */
    public final void release() {
        if ("native".equals(playMode)) {
            try {
                if (audioTrack != null) {
                    audioTrack.stop();
                    audioTrack.release();
                    audioTrack = null;
                    pendingChunks = 0;
                    if (playThread != null) {
                        playThread.quit();
                        playThread = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cloud".equals(playMode)) {
            if (cloudPlayer != null) {
                cloudPlayer.release();
            }
        }
    }
}
