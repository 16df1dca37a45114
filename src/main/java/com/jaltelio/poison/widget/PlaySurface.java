/*
 * Plays the looping video asset back.mp4 on its own surface, with sound on the music stream. Each
 * constructor registers the view as its holder's callback and creates the MediaPlayer, and
 * surfaceCreated starts playback once a surface exists to draw into. The view does not stop or
 * release the player itself; getPlayer hands it out so the owner can.
 */
package com.jaltelio.poison.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PlaySurface extends SurfaceView implements SurfaceHolder.Callback{

	private SurfaceHolder mHolder;
	private MediaPlayer mediaPlayer;
	private Context context;
	
	public PlaySurface(Context context,  AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHolder = getHolder();
		mHolder.addCallback(this);
		this.context = context;
		mediaPlayer = new MediaPlayer();
	}

	public PlaySurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHolder = getHolder();
		mHolder.addCallback(this);
		this.context = context;
		mediaPlayer = new MediaPlayer();
	}

	public PlaySurface(Context context) {
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
		this.context = context;
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs again each time the surface is recreated, restarting the asset from its start.
		play(context);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	private void play(Context context){
		AssetFileDescriptor fileDescriptor = null;
		try {
			fileDescriptor = context.getAssets().openFd("back.mp4");
			// reset returns a player that has already played to its idle state so the source can
			// be set again.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置音频流
			// The display is attached before prepare and start so the video has a surface to
			// render into.
			mediaPlayer.setDisplay(mHolder);
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
			mediaPlayer.setLooping(true);  //循环播放			
			// prepare is synchronous, so the asset is loaded on the calling UI thread; any failure
			// is only printed and nothing plays.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The descriptor is closed here once the player has its source, and also when opening
			// or setup failed partway.
			if (fileDescriptor != null) {
				try {
					fileDescriptor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	public MediaPlayer getPlayer(){
		return mediaPlayer;
	}

}
