/*
 * Plays one audio file synchronously on the calling thread. The player is released and the handler
 * gets message 0 when playback ends, when the thread is interrupted, or when an exception is
 * thrown.
 */
package com.lorsavio.lib.im.utils.audio;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.File;

/**
 * 播放一段语音：play 在调用线程上播放到结束（或线程被中断），然后通知 handler
 */
public class AudioPlayer {
    private final File file;
    private final Handler handler;

    public AudioPlayer(File file, Handler handler) {
        this.file = file;
        this.handler = handler;
    }

    public void play() throws Exception {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
            // The interrupt check catches a stop that comes between sleeps. A stop during a sleep
            // ends with InterruptedException.
            while (player.isPlaying() && !Thread.currentThread().isInterrupted()) {
                Thread.sleep(100L);
            }
        } catch (InterruptedException e) {
            // stopped by AudioPlayerHandler.stop
        } finally {
            player.release();
            handler.sendEmptyMessage(0);
        }
    }
}
