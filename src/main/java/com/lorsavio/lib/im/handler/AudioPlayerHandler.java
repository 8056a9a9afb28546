/*
 * Plays an audio file on a background thread through a shared singleton. play builds an
 * AudioPlayer and starts a thread that runs it. stop interrupts that thread and forgets it, and
 * isPlaying reports whether it is still alive.
 */
package com.lorsavio.lib.im.handler;

import android.os.Handler;

import com.lorsavio.lib.im.utils.audio.AudioPlayer;

import java.io.File;

public class AudioPlayerHandler {

	public AudioPlayer player = null;
	public class RecordPlayThread extends Thread {
		private RecordPlayThread() {}

		@Override
		public void run() {
			try {
				if(player!=null)
					player.play();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	};
	
	public boolean isPlaying(){
		return playThread != null && playThread.isAlive();
	}

	/**
	 * playThread is static and shared by all instances, while player belongs to each instance.
	 */
	public static Thread playThread;
	
	public static AudioPlayerHandler instance = new AudioPlayerHandler();
	
	public static synchronized AudioPlayerHandler getInstance(){
		return instance;
	}
	
	public void play(File file ,Handler handler) {
		try {
			player = new AudioPlayer(file ,handler);
			RecordPlayThread rpt = new RecordPlayThread();
			// A thread still in the NEW state is reused and started. Otherwise a new Thread
			// wrapping the RecordPlayThread runnable is created, since a started thread cannot be
			// started again.
			if(playThread == null || playThread.getState() != Thread.State.NEW)
				playThread = new Thread(rpt);
			playThread.start(); 
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void stop() {
		try {
			if(playThread != null){
				playThread.interrupt();
				// Clearing the reference makes isPlaying return false at once, even while the
				// interrupted thread may still be finishing.
				playThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
