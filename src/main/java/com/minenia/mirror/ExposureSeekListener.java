package com.minenia.mirror;

import android.hardware.Camera;

import com.triggertrap.seekarc.SeekArc;
import com.triggertrap.seekarc.f;

class ExposureSeekListener implements f
{
    final MainActivity        activity;

    ExposureSeekListener (MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    public void a (SeekArc paramSeekArc) {
        activity.showSeekControl(activity.shutterButton);
    }

    public void a (SeekArc paramSeekArc, int paramInt, boolean paramBoolean)
    {
        if (paramBoolean)
        {
            // Linear map from minExposure to maxExposure. For example, min -12, max 12 and
            // progress 25 give -12 + 24*25/100 = -6.
            int i = activity.minExposure + (activity.maxExposure - activity.minExposure) * paramInt / 100;
            Camera.Parameters localParameters = activity.camera.getParameters();
            localParameters.setExposureCompensation(i);
            activity.camera.setParameters(localParameters);
        }
    }

    public void b(SeekArc paramSeekArc) {
    }
}
