/*
 * Camera preview surface that opens the device camera when its surface appears and starts the
 * preview when the surface is sized. The SurfaceHolder callbacks drive the order: surfaceCreated
 * opens and configures the camera, surfaceChanged starts the preview, surfaceDestroyed drops the
 * reference. setCameraOptions binds the preview to this view's holder, sets JPEG output and picks
 * the picture and preview sizes with getBestSize.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rennevan.autumn.main.Resources;

import java.io.IOException;
import java.util.List;

// ----------------------------------------------------------------------
/**
 * in which the application can see what object the camara  is pointing to  
 *
 */

public class Preview extends SurfaceView implements SurfaceHolder.Callback
{
	private SurfaceHolder holder=null;
	public Camera camera;
	public Preview(Context context) 
	{
		super(context);
		  holder = getHolder();
		holder.addCallback(this);
		
        // Push buffers lets the camera write preview frames straight to the surface.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	public void surfaceCreated(SurfaceHolder holder)
	{
		  // The camera is opened only once per surface; surfaceDestroyed clears the field so the
		  // next surface opens it again.
		  if (camera == null)
			  {
				camera = Camera.open();
				setCameraOptions(camera);
			  }
	}
	public void setCameraOptions(Camera _camera) {
	    	try {
				camera=_camera;
				// If binding the holder throws IOException, the parameters below are skipped and
				// the camera keeps its defaults.
				camera.setPreviewDisplay(holder);
				Camera.Parameters params=camera.getParameters();
				   params.setJpegQuality(75);
				params.setPictureFormat(ImageFormat.JPEG);
				// setParameters throws a RuntimeException for sizes the device does not support,
				// so both sizes are picked from the supported ones.
				Camera.Size pictureSize=getBestSize(Resources.getResources().getWidth(),Resources.getResources().getHight(),params.getSupportedPictureSizes());
				if (pictureSize != null)
					params.setPictureSize(pictureSize.width,pictureSize.height);
				// Preview size is matched against a 230 by 229 target rather than the screen.
				Camera.Size previewSize=getBestSize(230,229,params.getSupportedPreviewSizes());
				if (previewSize != null)
					params.setPreviewSize(previewSize.width,previewSize.height);
				camera.setParameters(params);
				camera.setPreviewCallback(new Camera.PreviewCallback() {
		            
		            public void onPreviewFrame(byte[] data, Camera camera) {
		                // Each preview frame redraws this view.
		                invalidate();
		            }
		        });
				
			} catch (IOException e) {
				e.printStackTrace();
			}

	    }

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		
		  // Needs surfaceCreated to have set camera first.
		  camera.startPreview();
		
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		  
		
		  camera = null;
	}
	// picks the size closest to the target height among those within 0.1 of the target aspect ratio
	public Camera.Size getBestSize(int w,int h,List<Camera.Size> sizes){
        Camera.Size ret = null;
        if (sizes == null)
            return null;
 
        // Example: with a 230 by 229 target the ratio is about 1.004; a 320x240 size (ratio 1.333)
        // is skipped, while 240x240 (ratio 1.0, height 11 away) is accepted.
        double targetRatio = (double) w / h;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;
 
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1)
 
                continue;
            // The strict comparison keeps the earliest size on a tie; if no size fits the ratio,
            // null is returned and the caller leaves that size unset.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                ret = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
 
      return ret;
	  
	}
	
}
