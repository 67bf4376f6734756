/*
 * Turns one camera preview frame into the captured picture. It stops the preview, decodes the NV21
 * frame into a bitmap, rotates it for the activity's orientation, mirrors it horizontally and
 * crops away the border beyond the zoom. It then shows the result and updates the controls. The
 * finished bitmap replaces activity.bitmap, which the save and share handlers read.
 */
package com.minenia.mirror;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.common.util.log.DebugLog;

import java.io.ByteArrayOutputStream;

class PreviewFrameCallback implements Camera.PreviewCallback{

	final MainActivity activity;
	
	PreviewFrameCallback(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		DebugLog.log(getClass().getSimpleName(), "CALLED onPreviewFrame");
		// Stopping the preview here freezes the shot, so no later frames overwrite
		// activity.bitmap.
		activity.camera.stopPreview();

		Camera.Parameters params = camera.getParameters();
		
    	float ratio = 1;
    	
    	if (params.isZoomSupported()){
    		// Zoom ratios are stored in hundredths, so an entry of 200 gives a ratio of 2.0.
    		ratio = params.getZoomRatios().get(params.getZoom()) / 100f;
    	}
    	DebugLog.log(getClass().getSimpleName(), "★ZOOM RATIO:" + ratio);
    	
		int width = params.getPreviewSize().width;
		int height = params.getPreviewSize().height;

		activity.bitmap = yuvToBitmap(data, width, height);

		// rotation for the activity's current orientation mode
		int rotateDeg = 0;
		// For orientations 1 and 2 the flipped flag swaps 90 and 270 degrees. Unknown values leave
		// the frame unrotated.
		switch (activity.orientation) {
		case 1:
			rotateDeg = (!activity.flipped) ? 270 : 90;
			break;
		case 2:
			rotateDeg = (!activity.flipped) ? 90 : 270;
			break;
		case 3:
			rotateDeg = 0;
			break;
		case 4:
			rotateDeg = 180;
			break;
		default:
			rotateDeg = 0;
			break;
		}

		Matrix sideInverseMatrix = new Matrix();

		// 旋轉
		sideInverseMatrix.postRotate(rotateDeg);

		// 翻轉 (只允許XY翻轉，不翻轉XZ，否則圖像上下顛倒)
		sideInverseMatrix.postScale(-1f * ratio, 1f * ratio);

		int bw = activity.bitmap.getWidth();
		int bh = activity.bitmap.getHeight();

		// The crop keeps the centre 1/ratio of the frame, and the scaled matrix enlarges it back.
		// For example, a 1280x720 frame at ratio 2 keeps 640x360 starting at offset 320,180.
		int croppedW = (int) (bw / ratio);
		int croppedH = (int) (bh / ratio);

		// With filtering on, rotation, mirroring and zoom scaling are applied in one pass over the
		// cropped region.
		activity.bitmap = Bitmap.createBitmap(activity.bitmap, (bw - croppedW) / 2,
				(bh - croppedH) / 2, croppedW, croppedH,
				sideInverseMatrix, true);
		
		activity.previewImage.setImageBitmap(activity.bitmap);

		activity.updateControls(1, true);
	}
	
	/**
	 * Converts through an in-memory JPEG at quality 80 because YuvImage only compresses to JPEG.
	 * BitmapFactory returns null if decoding fails.
	 */
	public Bitmap yuvToBitmap(byte[] data, int width, int height){
		  YuvImage yuvimage=new YuvImage(data, ImageFormat.NV21, width, height, null);
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  yuvimage.compressToJpeg(new Rect(0, 0, width, height), 80, baos);
		  byte[] rawImage = baos.toByteArray();
		  BitmapFactory.Options options = new BitmapFactory.Options();
		  options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		  return BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
	}
}
