package com.minenia.mirror;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

class MirrorOrientationListener extends OrientationEventListener
{
    final MainActivity        activity;

    MirrorOrientationListener (MainActivity paramMainActivity, Context paramContext, int paramInt)
    {
        super(paramContext, paramInt);
        activity = paramMainActivity;
    }

    // Maps the sensor angle to one of four orientation codes, depending on the display's current rotation
    public void onOrientationChanged (int paramInt)
    {
        // Previous code, kept so the thumbnail is reloaded only when the mapping actually changes.
        int i = activity.orientation;

        // Rotation 0 is the display's natural orientation; any other rotation uses a shifted
        // mapping of the same angle bands.
        if (((WindowManager)activity.getSystemService("window")).getDefaultDisplay().getRotation() == 0)
        {
            // Angles from 315 through 44, and the -1 reported when the device lies flat, take the
            // else branch.
            if ((paramInt < 315) && (paramInt >= 45))
            {
                if ((paramInt < 315) && (paramInt >= 225))
                {
                    if (activity.orientation != 3)
                        activity.orientation = 3;
                }
                else if ((paramInt < 225) && (paramInt >= 135))
                {
                    if (activity.orientation != 2)
                        activity.orientation = 2;
                }
                else if ((paramInt < 135) && (paramInt > 45) && (activity.orientation != 4))
                {
                    activity.orientation = 4;
                }
            }
            else if (activity.orientation != 1)
            {
                activity.orientation = 1;
            }
        }
        else if ((paramInt < 315) && (paramInt >= 45))
        {
            if ((paramInt < 315) && (paramInt >= 225))
            {
                if (activity.orientation != 2)
                    activity.orientation = 2;
            }
            else if ((paramInt < 225) && (paramInt >= 135))
            {
                if (activity.orientation != 4)
                    activity.orientation = 4;
            }
            else if ((paramInt < 135) && (paramInt > 45) && (activity.orientation != 1))
            {
                activity.orientation = 1;
            }
        }
        else if (activity.orientation != 3)
        {
            activity.orientation = 3;
        }

        if (i != activity.orientation)
        {
            // Called with the new code first, then the old one.
            activity.loadRotatedThumbnail(activity.orientation, i);
        }
    }
}
