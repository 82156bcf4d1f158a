/*
 * Shows a camera preview that decodes barcodes and returns the text to the caller as the "result"
 * extra with RESULT_OK; onSure lets the user type a code instead. The camera opens only once a
 * preview surface exists: onResume either uses a surface that still exists or registers for
 * surfaceCreated. onPause stops the decode handler and closes the camera driver, so the next
 * resume starts fresh. A successful decode also vibrates, and it plays a short sound only when the
 * ringer is in normal mode.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalnevel.kdjl.R;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.zxing.camera.CameraManager;
import com.jalnevel.sale.zxing.decoding.CaptureActivityHandler;
import com.jalnevel.sale.zxing.decoding.InactivityTimer;
import com.jalnevel.sale.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * MipcaActivityCapture类提供调用摄像头服务功能。初始化了CaptureActivityHandler，ViewfinderView;
 * 蜂鸣与震动等功能。
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private EditText inputField;
	/**
	 * Attached to the media player in initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new RewindOnCompletionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		setContentView(R.layout.activity_capture);

		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// Starts false, so the first onResume registers for surfaceCreated instead of opening the
		// camera.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		inputField = (EditText) findViewById(R.id.et_no);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn the sound off for this resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Runs after playBeep is decided, so no player is built when the sound is off.
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// Set to null after quitting, so initCamera builds a new handler on the next resume.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			// Released here because the player lives across resumes and is created only once.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * 处理扫描结果
	 * 
	 * @param result
	 * @param barcode
	 *            需要图片时
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		// An empty result only shows a toast and sets no result, so the caller gets the default
		// cancelled result.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
		}
		// Finishes in both cases, so each successful decode ends the scan.
		finish();
	}

	/**
	 * 初始化camera
	 * 
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException ioe) {
			// If the driver fails to open, no handler is created, and getHandler keeps returning
			// null.
			return;
		}

		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice when onResume has already done it for an
		// existing surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		// Null until initCamera has opened the camera, and again after onPause.
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// Built once and reused; skipped when playBeep is false.
		if (playBeep && mediaPlayer == null) {
			// 设置音量
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.wet);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Plays at one tenth volume on both channels.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A null player makes playBeepAndVibrate skip the sound but still vibrate.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms.
			vibrator.vibrate(200);
		}
	}

	public void onSure(View view) {
		String result = inputField.getText().toString().trim();
		// The input is trimmed; a blank entry finishes without setting any result.
		if (!TextUtils.isEmpty(result)) {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	public void onInput(View view) {
		// Hides only the clicked view.
		view.setVisibility(View.GONE);
	}

}
