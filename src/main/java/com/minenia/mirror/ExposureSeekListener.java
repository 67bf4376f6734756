/*
 * Turns user drags on an arc control into camera exposure compensation, and returns to the shutter
 * button when the drag ends.
 */
package com.minenia.mirror;

import android.hardware.Camera;

import com.triggertrap.seekarc.SeekArc;

class ExposureSeekListener implements SeekArc.OnSeekArcChangeListener
{
    final MainActivity        activity;

    ExposureSeekListener (MainActivity activity)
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
            // Scales progress 0 to 100 onto the activity's exposure range with integer division;
            // for a range of -12 to 12, progress 25 gives -12 + 24*25/100 = -6.
            int exposure = activity.minExposure + (activity.maxExposure - activity.minExposure) * progress / 100;
            Camera.Parameters params = activity.camera.getParameters();
            params.setExposureCompensation(exposure);
            activity.camera.setParameters(params);
        }
    }

    public void onStartTrackingTouch(SeekArc seekArc) {
    }
}
