package com.minenia.mirror;

import android.hardware.Camera;

import com.triggertrap.seekarc.SeekArc;
import com.triggertrap.seekarc.f;

class ZoomSeekListener implements f
{
    final MainActivity        activity;

    ZoomSeekListener (MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    public void a(SeekArc paramSeekArc) {
        activity.showSeekControl(activity.shutterButton);
    }

    public void a (SeekArc paramSeekArc, int paramInt, boolean paramBoolean)
    {
        if (paramBoolean)
        {
            // Multiplying before dividing keeps precision. For example, maxZoom 30 at 50 gives 15,
            // and at 3 it gives 0 because of truncation.
            int i = activity.maxZoom * paramInt / 100;
            Camera.Parameters localParameters = activity.camera.getParameters();
            localParameters.setZoom(i);
            activity.camera.setParameters(localParameters);
        }
    }

    public void b(SeekArc paramSeekArc) {
    }
}
