package com.minenia.mirror;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener
{
    final MainActivity        activity;

    PanelToggleClickListener (MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    public void onClick (View paramView)
    {
        // 0 is View.VISIBLE. A list in any other state is shown; a visible list hands back to the
        // shutter button.
        if (activity.whiteBalanceList.getVisibility() != 0)
        {
            activity.showSeekControl(activity.whiteBalanceList);
        } else {
            activity.showSeekControl(activity.shutterButton);
        }
    }
}
