package com.minenia.mirror;

import android.view.View;

class WhiteBalanceToggleListener implements View.OnClickListener
{
    final MainActivity        activity;

    WhiteBalanceToggleListener (MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick (View view)
    {
        // A list in any other state is shown; a visible list hands back to the shutter button.
        if (activity.whiteBalanceList.getVisibility() != View.VISIBLE)
        {
            activity.showSeekControl(activity.whiteBalanceList);
        } else {
            activity.showSeekControl(activity.shutterButton);
        }
    }
}
