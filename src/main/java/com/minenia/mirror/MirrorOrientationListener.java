/*
 * Converts device tilt angles into one of four orientation codes stored on the activity, and asks
 * the activity to reload its rotated thumbnail whenever the code changes. The angle bands map to
 * different codes depending on whether the display is at its natural rotation.
 */
package com.minenia.mirror;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

class MirrorOrientationListener extends OrientationEventListener
{
    final MainActivity        activity;

    MirrorOrientationListener (MainActivity activity, Context context, int rate)
    {
        super(context, rate);
        this.activity = activity;
    }

    // Maps the sensor angle to one of four orientation codes, depending on the display's current rotation
    public void onOrientationChanged (int angle)
    {
        int previous = activity.orientation;

        if (((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_0)
        {
            // At natural rotation, 225 to 314 gives 3, 135 to 224 gives 2, and 46 to 134 gives 4;
            // angles below 45, including the -1 reported for an unknown orientation, or from 315
            // up give 1.
            if ((angle < 315) && (angle >= 45))
            {
                if ((angle < 315) && (angle >= 225))
                {
                    if (activity.orientation != 3)
                        activity.orientation = 3;
                }
                else if ((angle < 225) && (angle >= 135))
                {
                    if (activity.orientation != 2)
                        activity.orientation = 2;
                }
                else if ((angle < 135) && (angle > 45) && (activity.orientation != 4))
                {
                    activity.orientation = 4;
                }
            }
            else if (activity.orientation != 1)
            {
                activity.orientation = 1;
            }
        }
        else if ((angle < 315) && (angle >= 45))
        {
            if ((angle < 315) && (angle >= 225))
            {
                if (activity.orientation != 2)
                    activity.orientation = 2;
            }
            else if ((angle < 225) && (angle >= 135))
            {
                if (activity.orientation != 4)
                    activity.orientation = 4;
            }
            else if ((angle < 135) && (angle > 45) && (activity.orientation != 1))
            {
                activity.orientation = 1;
            }
        }
        else if (activity.orientation != 3)
        {
            activity.orientation = 3;
        }

        // Reloads only on a change, handing the activity both the new and the previous code.
        if (previous != activity.orientation)
        {
            activity.loadRotatedThumbnail(activity.orientation, previous);
        }
    }
}
