/*
 * Maps user drags on an arc control to an opaque tint on the activity's overlay image, and returns
 * to the shutter button when the drag ends. Red stays 255 while green and blue move linearly
 * within three progress bands.
 */
package com.minenia.mirror;

import android.graphics.Color;

import com.triggertrap.seekarc.SeekArc;

class SeekArcColorListener implements SeekArc.OnSeekArcChangeListener
{
    final MainActivity        activity;

    SeekArcColorListener (MainActivity activity)
    {
        this.activity = activity;
    }

    public void onStopTrackingTouch(SeekArc seekArc) {
        activity.showSeekControl(activity.shutterButton);
    }

    // Blends the overlay tint across three colour ranges of the arc
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            int color;
            float fraction;
            if (progress < 34)
            {
                // Progress 0 gives white (255,255,255), and 33 gives green 216, blue 172, where
                // the next band starts.
                fraction = progress / 33.0F;
                color = Color.argb(255, 255, (int)(255.0F - 39.0F * fraction), (int)(255.0F - fraction * 83.0F));
            }
            else if (progress < 67)
            {
                // Blue rises here while green falls; progress 66 reaches green 158, blue 194, the
                // third band's start.
                fraction = (progress - 34) / 32.0F;
                color = Color.argb(255, 255, (int)(216.0F - 58.0F * fraction), (int)(fraction * 22.0F + 172.0F));
            }
            else
            {
                // Progress 100 ends at green 68, blue 68.
                fraction = (progress - 67) / 33.0F;
                color = Color.argb(255, 255, (int)(158.0F - 90.0F * fraction), (int)(194.0F - fraction * 126.0F));
            }
            activity.lightImage.setColorFilter(color);
        }
    }

    public void onStartTrackingTouch(SeekArc seekArc) {
    }
}
