/*
 * Owns one MediaPlayer, made on the first load and reused through reset for later files. It posts
 * itself as a Runnable on the caller's handler to report the position. Every path that stops
 * playback removes that Runnable first, and resume removes it before posting, so at most one tick
 * chain runs at a time. load must come before playAt or resume; after release, the next load
 * builds a new player.
 */
package com.privetia.englishprimary.second;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

/**
 * Plays one local audio file for a player screen. While playing it posts message 201 (obj = the
 * position in ms as an Integer) every 200 ms, and 202 when the file ends without looping.
 */
public class PlayerController implements MediaPlayer.OnCompletionListener, Runnable {
	private static final int TICK_MS = 200;

	private final Handler handler;
	private MediaPlayer mediaPlayer;
	private boolean loop;

	public PlayerController(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/** First load; does not start playback. */
	public void load(String path, boolean loop) {
		this.loop = loop;
		load(path);
	}

	/** Loads another file with the same loop setting; does not start playback. */
	public void load(String path) {
		// Stops the old file's ticks before the player is reset.
		handler.removeCallbacks(this);
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
		} else {
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.setLooping(loop);
			mediaPlayer.prepare();
		} catch (Exception e) {
			Log.e("PlayerController", "cannot load " + path, e);
		}
	}

	/** Seeks to ms and plays. */
	public void playAt(int ms) {
		if (mediaPlayer == null)
			return;
		mediaPlayer.seekTo(ms);
		resume();
	}

	public void pause() {
		handler.removeCallbacks(this);
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	/** Starts or continues playback. */
	public void resume() {
		if (mediaPlayer == null)
			return;
		mediaPlayer.start();
		// Removing before posting keeps a second resume from starting a second 200 ms chain.
		handler.removeCallbacks(this);
		handler.post(this);
	}

	public void release() {
		handler.removeCallbacks(this);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Set to null so the other methods see no player and the next load builds a new one.
			mediaPlayer = null;
		}
	}

	public void setAutoPlay(boolean loop) {
		this.loop = loop;
		if (mediaPlayer != null)
			mediaPlayer.setLooping(loop);
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void run() {
		// The chain ends by itself once the player stops playing, so a leftover post sends
		// nothing.
		if (isPlaying()) {
			handler.obtainMessage(201, Integer.valueOf(mediaPlayer.getCurrentPosition())).sendToTarget();
			handler.postDelayed(this, TICK_MS);
		}
	}

	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(this);
		if (!loop)
			handler.sendEmptyMessage(202);
	}
}
