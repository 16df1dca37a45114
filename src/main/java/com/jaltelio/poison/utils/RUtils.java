/*
 * Drives hold-to-talk voice recording and simple playback through one shared instance. init
 * attaches a touch listener to a view and prepares the recorder, wake lock and microphone frames.
 * Pressing builds and shows a popup with a countdown and starts recording, and moving above the
 * view switches the hint to cancel. Releasing either discards the recording or stops it and hands
 * its length and file path to the registered OnStopListener; the countdown ending takes the same
 * stop path. Playback keeps one MediaPlayer that toggleVoice starts or stops and that completion
 * or stopPlay releases.
 */
package com.jaltelio.poison.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.util.VoiceRecorder;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.chat.VoicePlayClickListener;
import com.jaltelio.poison.utils.chat.CommonUtils;
import com.jaltelio.poison.view.TimerButton;

import java.io.File;

@SuppressLint({"HandlerLeak","ClickableViewAccessibility","Wakelock"})
public class RUtils {
	private static final String GEN_RECORD_KEY = "curr_record";
	private MediaPlayer mMediaPlayer;
	private PowerManager.WakeLock wakeLock;
	private VoiceRecorder voiceRecorder;
	
	private ImageView micImage;
	private Drawable[] micImages;
	
	private TextView recordingHint;
	private View popView;
	private TimerButton timerBtn;
	// Countdown length for the TimerButton, read in initPop, so a change through setRecordTime
	// applies from the next press onward.
	private int recordTime = 99;
	
	private OnStopListener onStopListener;
	
	private MyApplication context;
	private static RUtils instance;
	
	// Creates the shared instance on the first call and returns that same object on every later
	// call.
	public static RUtils newInstance(){
		if(instance==null){
			instance = new RUtils();
		}
		return instance;
	}
	
	private RUtils(){
		context = MyApplication.getInstance();
	}
	
	public interface OnStopListener{
		void onStop(int time,String path);
	}
	
	// Must run before any touch event or onPause, since it creates the recorder and wake lock that
	// those paths use without null checks. The recorder reports microphone levels to
	// micImageHandler. Returns the shared instance so it can be chained after newInstance().
	public RUtils init(View touchView){
		touchView.setOnTouchListener(new PressToSpeakListen());
		voiceRecorder = new VoiceRecorder(micImageHandler);
		// mic images
		micImages = new Drawable[] {
				getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_14), };
		
		// A screen-dim wake lock keeps the screen awake while the button is held; it is acquired
		// on press and released on release, on setup failure and in onPause.
		wakeLock = ((PowerManager) context.getSystemService(context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		
		return instance;
	}
	
	// A new popup is inflated on every press, so the countdown always starts from the current
	// recordTime.
	private void initPop(){
		popView = LayoutInflater.from(context).inflate(R.layout.layout_record_frame, null);
 		
		micImage = (ImageView) popView.findViewById(R.id.mic_image);
		recordingHint = (TextView) popView.findViewById(R.id.recording_hint);
		timerBtn = (TimerButton) popView.findViewById(R.id.time);
		timerBtn.setLen(recordTime);
		timerBtn.setPreText("录音剩余时间：");
		timerBtn.setOnStopListener(new TimerButton.OnStopListener() {
			
			@Override
			public void onStop() {
				// Countdown expiry stops and reports exactly as a normal release does, so a
				// recording that reaches the limit is still delivered; the release branch then
				// skips its own stop when the recorder no longer reports recording.
				int vLength = voiceRecorder.stopRecoding();
				String path = voiceRecorder.getVoiceFilePath();
				// A positive length is reported, -1011 shows the no-permission message, and zero
				// or any other negative value counts as too short.
				if (vLength > 0) {
					if (onStopListener != null) {
						onStopListener.onStop(vLength, path);
					}
				} else if (vLength == -1011) {
					T.showShort(R.string.Recording_without_permission);
				} else {
					T.showShort(R.string.The_recording_time_is_too_short);
				}
				dismiss();
			}
		});
		pop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}
	
	
	// Returning true for down and move keeps the rest of the gesture coming to this listener;
	// returning false on a failed press stops later events for that gesture.
	private class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Without external storage the press is refused before anything is acquired, so
				// nothing needs undoing.
				if (!CommonUtils.isExitsSdcard()) {
					String st = getResources().getString(
							R.string.Send_voice_need_sdcard_support);
					T.showShort(st);
					return false;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// Any chat voice message that is playing is stopped first so playback and
					// recording do not overlap.
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentPlayListener.stopPlayVoice();
					
					show();
					recordingHint.setText(R.string.move_up_to_cancel);
					recordingHint.setBackgroundColor(Color.TRANSPARENT);

					voiceRecorder.startRecording(null, GEN_RECORD_KEY, context.getApplicationContext());
					timerBtn.startTimer();
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					dismiss();
					T.showShort(R.string.recoding_fail);
					return false;
				}
				return true;
			case MotionEvent.ACTION_MOVE: {
				// Y is relative to the touched view, so a negative value means the finger is above
				// its top edge and releasing there will cancel.
				if (event.getY() < 0) {
					recordingHint.setText(R.string.release_to_cancel);
					recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(R.string.move_up_to_cancel);
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				dismiss();
				if (wakeLock.isHeld())
					wakeLock.release();
				// Three outcomes: the countdown has already stopped the recorder, a release above
				// the view discards, or a release inside stops and reports.
				if (!voiceRecorder.isRecording()) {
					// already finished when the countdown ended.
				} else if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();

				} else {
					// stop recording and send voice file
					try {
						int vLength = voiceRecorder.stopRecoding();
						String path = voiceRecorder.getVoiceFilePath();
						if (vLength > 0) {
							if (onStopListener != null) {
								onStopListener.onStop(vLength, path);
							}
						} else if (vLength == -1011) {
							T.showShort(R.string.Recording_without_permission);
						} else {
							T.showShort(R.string.The_recording_time_is_too_short);
						}
					} catch (Exception e) {
						T.showShort(R.string.Recording_without_permission);
					}

				}
				return true;
			// Other actions, such as a cancelled gesture, hide the popup and throw the recording
			// away.
			default:
				dismiss();
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}
	}
	
	
	// The message's what value is used directly as an index into the 14 frames, so only 0 to 13
	// are valid, and micImage exists only after a popup has been built.
	private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			micImage.setImageDrawable(micImages[msg.what]);
		}
	};

	
	
	private PopupWindow pop;
	private Resources getResources(){
		return context.getResources();
	}

	
	public String getVoicePath(){
		return voiceRecorder.getVoiceFilePath();
	}
	
	// The popup is centred over the content view of the application's current activity, so an
	// activity must be in front when recording starts.
	private void show(){
		initPop();
		pop.showAtLocation((View) context.getCurrentActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
	}
	
	// Relies on pop having been built by show, and stops the countdown together with the popup.
	private void dismiss(){
		pop.dismiss();
		timerBtn.stopTimer();
	}
	
	
	public void setOnStopListener(OnStopListener onStopListener){
		this.onStopListener = onStopListener;
	}
	
	public void toggleVoice(File file){
		toggleVoice(file.getAbsolutePath());
	}
	
	// Toggles on whether a player exists. With no player, the file is started; a playing player is
	// stopped; an existing but idle player is left alone. A null path or a failure to open
	// releases the new player at once so the next call starts fresh. For example, two calls during
	// one playback first play and then stop, and a call with another path while playing stops
	// rather than switching.
	public void toggleVoice(String filePath) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			if (filePath != null) {
				try {
					mMediaPlayer.setDataSource(filePath);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
			} else {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} else {
			if (mMediaPlayer.isPlaying()) {
				stopPlay();
			}
		}
	}
	
	public void stopPlay() {
		if (mMediaPlayer != null)
			try {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	// Releasing on completion clears mMediaPlayer, so the next toggleVoice plays again instead of
	// finding an idle player and doing nothing.
	private OnCompletionListener onCompletionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			stopPlay();
		}
	};
	
	public void onPause(){
		if (wakeLock.isHeld())
			wakeLock.release();
		// stop play voice
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
		// stop recording voice
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				dismiss();
			}
		} catch (Exception e) {
		}
	}
	
	public void setRecordTime(int len) {
		this.recordTime = len;
	}
	
	// Releases only the player; the wake lock and recorder are not touched here.
	public void onDestry(){
		stopPlay();
	}
}
