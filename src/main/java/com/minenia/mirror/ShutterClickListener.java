/*
 * Handles the shutter button with the same three-way choice as CaptureClickListener but without
 * checking visibility: shoot while previewing, restart the preview when stopped, or open the
 * camera and start it when none is open.
 */
package com.minenia.mirror;

import android.view.View;

import com.common.util.log.DebugLog;

/**
 * 快門按鈕Click事件
 *
 */
class ShutterClickListener implements View.OnClickListener {
	final MainActivity activity;

	ShutterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DebugLog.log("shutter click", "★onClick");
		if (activity.camera != null) {
			if (activity.preview.previewing) {
				DebugLog.log("shutter click", "★shot call");
				activity.takePicture();
			} else {
				DebugLog.log("shutter click", "★restart");
				activity.startCameraMode();
			}
		} else {
			DebugLog.log("shutter click", "★mCamera = null");
			// startCameraMode runs only when openCamera reports success; on failure the click does
			// nothing more.
			if (activity.openCamera(activity.app.cameraId)) {
				activity.startCameraMode();
			}
		}
	}
}
