/*
 * Maps user drags on an arc control to a camera zoom step, and returns to the shutter button when
 * the drag ends.
 */
package com.minenia.mirror;

import android.hardware.Camera;

import com.triggertrap.seekarc.SeekArc;

class ZoomSeekListener implements SeekArc.OnSeekArcChangeListener
{
    final MainActivity        activity;

    ZoomSeekListener (MainActivity activity)
    {
        this.activity = activity;
    }

    public void onStopTrackingTouch(SeekArc seekArc) {
        activity.showSeekControl(activity.shutterButton);
    }

    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            // Progress 0 to 100 scales to steps 0 to maxZoom, truncating: with maxZoom 30,
            // progress 50 gives 15 and progress 3 gives 0.
            int zoom = activity.maxZoom * progress / 100;
            Camera.Parameters params = activity.camera.getParameters();
            params.setZoom(zoom);
            activity.camera.setParameters(params);
        }
    }

    public void onStartTrackingTouch(SeekArc seekArc) {
    }
}
