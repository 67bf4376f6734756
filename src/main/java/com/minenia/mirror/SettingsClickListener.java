/*
 * Click handler that opens SettingActivity. REORDER_TO_FRONT brings an existing settings instance
 * in the task forward instead of stacking a new one, and the right-in/left-out transition is the
 * reverse of the one SettingActivity uses on exit.
 */
package com.minenia.mirror;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener{
	
	final MainActivity activity;
	
	SettingsClickListener(MainActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(View view) {
		Intent settings = new Intent(activity.getApplicationContext(), SettingActivity.class);
		settings.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(settings);
		activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
	}
}
