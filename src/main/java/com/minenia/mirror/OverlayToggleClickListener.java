package com.minenia.mirror;

import android.view.View;

class OverlayToggleClickListener implements View.OnClickListener
{
    final MainActivity        activity;

    OverlayToggleClickListener (MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick (View view)
    {
        // Showing the overlay opens its colour arc, and hiding it returns to the shutter.
        if (activity.lightImage.getVisibility() == View.VISIBLE)
        {
            activity.lightImage.setVisibility(View.GONE);
            activity.showSeekControl(activity.shutterButton);
        } else {
            activity.lightImage.setVisibility(View.VISIBLE);
            activity.showSeekControl(activity.lightSeek);
        }
    }
}
