package com.minenia.mirror;

import android.view.View;

class OverlayToggleClickListener implements View.OnClickListener
{
    final MainActivity        activity;

    OverlayToggleClickListener (MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    public void onClick (View paramView)
    {
        // 0 is View.VISIBLE and 8 is View.GONE. Showing the overlay opens its colour arc, and
        // hiding it returns to the shutter.
        if (activity.lightImage.getVisibility() == 0)
        {
            activity.lightImage.setVisibility(8);
            activity.showSeekControl(activity.shutterButton);
        } else {
            activity.lightImage.setVisibility(0);
            activity.showSeekControl(activity.lightSeek);
        }
    }
}
