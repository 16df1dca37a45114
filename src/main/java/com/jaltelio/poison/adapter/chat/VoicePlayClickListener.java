package com.jaltelio.poison.adapter.chat;

import android.media.MediaPlayer;
import android.view.View;

import java.io.IOException;

/**
 * Plays one voice message file when its view is clicked; a click on the message that is playing
 * stops it. One message plays at a time: currentPlayListener is the one playing while isPlaying.
 */
public class VoicePlayClickListener implements View.OnClickListener {

	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private final String filePath;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			boolean wasThis = currentPlayListener == this;
			currentPlayListener.stopPlayVoice();
			if (wasThis) {
				return;
			}
		}
		playVoice();
	}

	private void playVoice() {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
		} catch (IOException e) {
			// A missing or unreadable file plays nothing.
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			return;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayVoice();
			}
		});
		isPlaying = true;
		currentPlayListener = this;
		mediaPlayer.start();
	}

	/** Stops and releases the player, and clears the playing state. */
	public void stopPlayVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		currentPlayListener = null;
	}
}
