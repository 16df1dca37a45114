// Stand-in for the Easemob chat SDK (not served by any registry): records a voice message from the
// microphone into an AMR file with the platform's MediaRecorder.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

	/** What stopRecoding answers when the microphone gave no sound, e.g. without permission. */
	private static final int NO_SOUND = -1011;

	private final Handler micHandler;
	private volatile MediaRecorder recorder;
	private File file;
	private long startTime;

	/** micHandler receives the loudness as what = 0..13 every 100 ms while recording. */
	public VoiceRecorder(Handler micHandler) {
		this.micHandler = micHandler;
	}

	/**
	 * Starts recording into dir (the app's cache directory when null), in a file named after key
	 * and the time. Returns the file's path.
	 */
	public String startRecording(String dir, String key, Context context) throws IOException {
		File folder = dir != null ? new File(dir) : context.getCacheDir();
		file = new File(folder, key + System.currentTimeMillis() + ".amr");
		final MediaRecorder r = new MediaRecorder();
		r.setAudioSource(MediaRecorder.AudioSource.MIC);
		r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		r.setOutputFile(file.getAbsolutePath());
		r.prepare();
		r.start();
		recorder = r;
		startTime = System.currentTimeMillis();
		new Thread() {
			@Override
			public void run() {
				try {
					while (recorder == r) {
						micHandler.sendEmptyMessage(r.getMaxAmplitude() * 13 / 0x7FFF);
						Thread.sleep(100);
					}
				} catch (Exception e) {
					// the recorder was released meanwhile
				}
			}
		}.start();
		return file.getAbsolutePath();
	}

	public boolean isRecording() {
		return recorder != null;
	}

	/** Stops and returns the length in seconds, or -1011 when nothing was recorded. */
	public int stopRecoding() {
		MediaRecorder r = recorder;
		recorder = null;
		try {
			r.stop();
		} catch (RuntimeException e) {
			r.release();
			return NO_SOUND;
		}
		r.release();
		if (!file.exists() || file.length() == 0) {
			return NO_SOUND;
		}
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	/** Stops without keeping anything: the file is deleted. */
	public void discardRecording() {
		MediaRecorder r = recorder;
		recorder = null;
		if (r != null) {
			try {
				r.stop();
			} catch (RuntimeException e) {
				// nothing was recorded
			}
			r.release();
		}
		if (file != null) {
			file.delete();
			file = null;
		}
	}

	/** The file of the last recording, null when it was discarded. */
	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}
}
