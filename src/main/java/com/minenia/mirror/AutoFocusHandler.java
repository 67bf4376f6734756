package com.minenia.mirror;

import android.hardware.Camera;

import com.common.util.log.DebugLog;

class AutoFocusHandler implements Camera.AutoFocusCallback
{
    final MainActivity        activity;

    AutoFocusHandler (MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    public void onAutoFocus (boolean paramBoolean, Camera paramCamera)
    {
        DebugLog.log(getClass().getSimpleName(), "★ onAutoFocus");
        // The next step registers the one-shot preview callback.
        paramCamera.autoFocus(null);
        paramCamera.setOneShotPreviewCallback(activity.previewCallback);
        // Cleared last, after both camera calls have been issued.
        activity.preview.previewing = false;
    }
}
