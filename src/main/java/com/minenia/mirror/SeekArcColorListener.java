package com.minenia.mirror;

import android.graphics.Color;

import com.triggertrap.seekarc.SeekArc;
import com.triggertrap.seekarc.f;

class SeekArcColorListener implements f
{
    final MainActivity        activity;

    SeekArcColorListener (MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    public void a (SeekArc paramSeekArc) {
        activity.showSeekControl(activity.shutterButton);
    }

    // Blends the overlay tint across three colour ranges of the arc
    public void a (SeekArc paramSeekArc, int paramInt, boolean paramBoolean)
    {
        if (paramBoolean)
        {
            int i;
            float f;
            if (paramInt < 34)
            {
                f = paramInt / 33.0F;
                i = Color.argb(255, 255, (int)(255.0F - 39.0F * f), (int)(255.0F - f * 83.0F));
            }
            else if (paramInt < 67)
            {
                f = (paramInt - 34) / 32.0F;
                i = Color.argb(255, 255, (int)(216.0F - 58.0F * f), (int)(f * 22.0F + 172.0F));
            }
            else
            {
                f = (paramInt - 67) / 33.0F;
                i = Color.argb(255, 255, (int)(158.0F - 90.0F * f), (int)(194.0F - f * 126.0F));
            }
            activity.lightImage.setColorFilter(i);
        }
    }

    public void b(SeekArc paramSeekArc) {
    }
}
