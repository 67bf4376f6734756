/*
 * Full-screen preference screen whose entire content is a SettingsFragment. Both the action-bar up
 * arrow and the back key call finish() and then apply a left-in/right-out transition.
 */
package com.minenia.mirror;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.WindowManager;

public class SettingActivity extends PreferenceActivity  {
	private SettingsFragment settingsFragment;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		settingsFragment = new SettingsFragment();
		getFragmentManager()
		.beginTransaction()
		.replace(android.R.id.content, settingsFragment)
		.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		boolean result = false;
		if(item.getItemId() == android.R.id.home){
			finish(); 
			// overridePendingTransition after finish() replaces the default exit animation with
			// this one.
			overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
			result = true;
		} else result = super.onOptionsItemSelected(item);
		return result;
	}  

	@Override
	public void onBackPressed() {
		finish(); 
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}
}
