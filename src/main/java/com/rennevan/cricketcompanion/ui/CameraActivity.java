/*
 * Captures one photo with the camera from the Preview view and returns it to the caller as a JPEG
 * byte array. The take panel starts the capture, and the jpeg callback scales the picture to
 * 230x229 and recompresses it. The callback then swaps to the preview panel, where Done returns
 * the bytes, Retake restarts the preview and Cancel closes the screen. onPause and onDestroy
 * release the camera, which the preview opens once its surface exists.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Utils;

import java.io.ByteArrayOutputStream;

public class CameraActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra key under which Done returns the compressed JPEG bytes.
	 */
	public static final String IMAGE_TAKEN = "image_taken";
	public static final int CAMERA_PIC_REQUEST = 1;
	private Preview mPreview = null;
	private Button mTakePhoto, mCancel, mDone, mRetake, mCancelPreview;
	private LinearLayout mTakePanel, mPreviewPanel;
	/**
	 * Null until a capture is processed; Done sets a result only when it holds data.
	 */
	private byte[] imageBytes;
	private Camera mCamera;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_menu_activity);
		// Without the shared Resources singleton no views are wired and the app restarts through
		// Utils, leaving mPreview null, so onPause checks it.
		if(Resources.resources != null){
			mPreview = new Preview(this);
			((FrameLayout) findViewById(R.id.preview)).addView(mPreview);
			mTakePanel = (LinearLayout) findViewById(R.id.take_photo_panel);
			mTakePhoto = (Button) findViewById(R.id.take_photo);
			mCancel = (Button) findViewById(R.id.cancel);
			mPreviewPanel = (LinearLayout) findViewById(R.id.preview_photo_panel);
			mDone = (Button) findViewById(R.id.done);
			mRetake = (Button) findViewById(R.id.retake);
			mCancelPreview = (Button) findViewById(R.id.cancel_preview);
			mTakePhoto.setOnClickListener(this);
			mCancel.setOnClickListener(this);
			mDone.setOnClickListener(this);
			mRetake.setOnClickListener(this);
			mCancelPreview.setOnClickListener(this);
		}else{
			Utils.restartAppAfterProcessKilled(this);
		}
	}
	
	Camera.ShutterCallback shutter = new Camera.ShutterCallback() {
		public void onShutter() {
		}
	};

	/** Handles data for raw picture */
	Camera.PictureCallback raw = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};

	/** Handles data for jpeg picture */
	Camera.PictureCallback jpeg = new Camera.PictureCallback() {

		// Runs after takePicture with the JPEG data: it decodes, transforms, scales and
		// recompresses the picture into imageBytes.
		public void onPictureTaken(byte[] data, Camera camera) {
			mCamera = camera;
			Bitmap bitmap;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			try {
				Matrix matrix = new Matrix();
				matrix.setTranslate(bitmap.getWidth()/2, bitmap.getHeight()/2);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				// To resize the bitmap
				bitmap = getResizedBitmap(bitmap, 230, 229);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 75 on a 230x229 bitmap keeps the returned extra small.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				imageBytes = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The panels swap even if processing throws, so Retake stays reachable; imageBytes
				// then keeps any earlier value.
				mTakePanel.setVisibility(View.GONE);
				mPreviewPanel.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == mTakePhoto) {
			// The take panel hides before capture, and the preview panel appears only when the
			// jpeg callback runs.
			mTakePanel.setVisibility(View.GONE);
			mPreview.camera.takePicture(shutter, raw, jpeg);
		} else if (v == mCancel) {
			finish();
		} else if (v == mDone) {
			Intent returnIntent = new Intent();
			// Without image data no result is set, so the caller gets the default RESULT_CANCELED.
			if (imageBytes != null) {
				returnIntent.putExtra(IMAGE_TAKEN, imageBytes);
				setResult(RESULT_OK, returnIntent);
			}
			finish();
		} else if (v == mRetake) {
			// The camera stops its preview after takePicture, so Retake restarts it before showing
			// the take panel again.
			mPreview.camera.startPreview();
			mTakePanel.setVisibility(View.VISIBLE);
			mPreviewPanel.setVisibility(View.GONE);
		} else if (v == mCancelPreview) {
			finish();
		}
	}

	private Bitmap getResizedBitmap(Bitmap image, int bitmapWidth,
			int bitmapHeight) {
		// The target size is fixed and ignores aspect ratio: a 1920x1080 picture becomes 230x229.
		return Bitmap.createScaledBitmap(image, bitmapWidth, bitmapHeight, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The preview opens the camera once its surface exists, after onCreate; kept here so
		// onPause and onDestroy can release it.
		if (mPreview != null && mPreview.camera != null)
			mCamera = mPreview.camera;
		// Nulling after release stops onDestroy from releasing the same camera a second time.
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the camera only if onPause has not already released it.
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.release();
		}
	}
}
