/*
 * Click handler that toggles the activity's zoom slider. If the slider is hidden, showSeekControl
 * gets the slider; otherwise it gets the shutter button.
 */
package com.minenia.mirror;

import android.view.View;

class ZoomToggleListener implements View.OnClickListener{
	final MainActivity activity;

	ZoomToggleListener(MainActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(View view) {
	    if (activity.zoomSeek.getVisibility() != View.VISIBLE) {
	        activity.showSeekControl(activity.zoomSeek);
	    } else {
	        activity.showSeekControl(activity.shutterButton);
	    }
	}
}
