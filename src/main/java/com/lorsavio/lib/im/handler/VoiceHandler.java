/*
 * Records one clip per run. The caller sets recording to true, runs this object on a worker
 * thread, and later calls setRecording(false), which stamps the end time and ends the loop. The
 * worker then stops and releases the recorder and gives the path to the callback. On a recorder
 * error it only logs, and the callback is not called. getDuration can be read both during and
 * after recording.
 */
package com.lorsavio.lib.im.handler;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.lorsavio.utils.DebugLog;

/**
 * 语音录制：在后台线程上录到文件，录制中每100毫秒向 handler 报音量（what=1，arg1 为振幅），
 * 满50秒起报剩余秒数（what=2，arg1）；setRecording(false) 后结束录制并回调文件路径
 */
public class VoiceHandler implements Runnable {
    private static final String TAG = "VoiceHandler";
    private final String path;
    private final Handler handler;
    private final ObjectCallback callback;
    /**
     * Volatile because the UI thread writes it and the recording thread reads it on each loop.
     */
    private volatile boolean recording;
    private long startTime;
    private long endTime;

    public VoiceHandler(String path, Handler handler, ObjectCallback callback) {
        this.path = path;
        this.handler = handler;
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        // The end time is stamped only on a change from recording to stopped, so repeated stops
        // keep the first time.
        if (this.recording && !recording) {
            endTime = System.currentTimeMillis();
        }
        this.recording = recording;
    }

    /**
     * 录音时长（秒）
     */
    public float getDuration() {
        long end = recording ? System.currentTimeMillis() : endTime;
        // For example, a start at 1000 ms and an end at 4500 ms give 3.5 seconds. Before run
        // starts it returns 0.
        return startTime == 0 ? 0 : (end - startTime) / 1000f;
    }

    @Override
    public void run() {
        MediaRecorder recorder = new MediaRecorder();
        startTime = System.currentTimeMillis();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            boolean countdown = false;
            // The loop only runs while recording is true, so the flag must be set before the
            // thread starts, or the recorder stops at once.
            while (recording) {
                int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (!countdown && seconds >= 50) {
                    countdown = true;
                    // The countdown flag limits this to a single message. For example, it sends 10
                    // when 50 seconds is first seen.
                    handler.sendMessage(Message.obtain(handler, 2, 60 - seconds, 0));
                }
                handler.sendMessage(Message.obtain(handler, 1, recorder.getMaxAmplitude(), 0));
                SystemClock.sleep(100L);
            }
            recorder.stop();
        } catch (Exception e) {
            DebugLog.error(TAG, "录音失败:" + e.getMessage());
            return;
        } finally {
            // After an error, or when no stop was requested, the end time is stamped here so that
            // getDuration stays finite.
            if (recording || endTime == 0) {
                endTime = System.currentTimeMillis();
            }
            recording = false;
            recorder.release();
        }
        callback.callback(path);
    }
}
