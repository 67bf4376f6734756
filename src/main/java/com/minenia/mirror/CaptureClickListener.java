/*
 * Handles the capture control. With an open, previewing camera it takes a picture; otherwise it
 * restarts the preview, opening the camera first when none is open.
 */
package com.minenia.mirror;

import android.view.View;

/**
 * 拍攝Click事件
 *
 */
class CaptureClickListener implements View.OnClickListener {

	final MainActivity activity;

	CaptureClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.camera != null) {
			if (activity.preview.previewing) {
				// While the shutter button is hidden, this control cannot take a shot.
				if (activity.shutterButton.getVisibility() == View.VISIBLE) {
					activity.takePicture();
				}
			} else {
				activity.startCameraMode();
			}
		} else {
			if (activity.openCamera(activity.app.cameraId)) {
				activity.startCameraMode();
			}
		}
	}

}
