/*
 * Click handler that toggles the activity's exposure slider. If the slider is not visible,
 * showSeekControl gets the slider; otherwise it gets the shutter button.
 */
package com.minenia.mirror;

import android.view.View;

class ExposureToggleListener implements View.OnClickListener{
	final MainActivity activity;

	ExposureToggleListener(MainActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(View view) {
	        if (activity.exposureSeek.getVisibility() != View.VISIBLE) {
	            activity.showSeekControl(activity.exposureSeek);

	        } else {
	            activity.showSeekControl(activity.shutterButton);
	        }
	}
}
