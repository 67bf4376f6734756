/*
 * Handles the end of a camera autofocus pass, whatever its success flag, by requesting one preview
 * frame for the activity's preview callback and clearing the preview's previewing flag.
 */
package com.minenia.mirror;

import android.hardware.Camera;

import com.common.util.log.DebugLog;

class AutoFocusHandler implements Camera.AutoFocusCallback
{
    final MainActivity        activity;

    AutoFocusHandler (MainActivity activity)
    {
        this.activity = activity;
    }

    public void onAutoFocus (boolean success, Camera camera)
    {
        DebugLog.log(getClass().getSimpleName(), "★ onAutoFocus");
        camera.autoFocus(null);
        camera.setOneShotPreviewCallback(activity.previewCallback);
        activity.preview.previewing = false;
    }
}
