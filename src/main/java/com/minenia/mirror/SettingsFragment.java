/*
 * Hosts the settings screen. It loads the preference layout, sends taps on the rating entry to
 * RateAppClickListener, and keeps the side preference's summary and MirrorApp.uiSide in step with
 * the stored value. The summary is refreshed on every resume and, while resumed, on each change of
 * that key.
 */
package com.minenia.mirror;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.common.util.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	MirrorApp mirrorApp;

	/**
	 * Maps each stored side value to its display label, built from two parallel resource arrays.
	 */
	Map<String, String> sideLabels = new HashMap<String, String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mirrorApp = (MirrorApp) activity.getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		
		String[] sideKeys = getResources().getStringArray(R.array.ui_side_keys);
		String[] sideValues = getResources().getStringArray(R.array.ui_side_values);
		// The loop runs over the labels array, so the values array must be at least as long. Equal
		// lengths keep every label paired with its value.
		for (int i = 0; i < sideKeys.length; i++) {
			sideLabels.put(sideValues[i], sideKeys[i]);
		}

		PreferenceScreen prefStar = (PreferenceScreen) findPreference(AppConstants.PREF_KEY_STAR);
		prefStar.setOnPreferenceClickListener(new RateAppClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
    public void onResume() {
        super.onResume();
        // Refreshed before registering, because changes made while paused were not heard.
        updateSummary(getPreferenceManager().getSharedPreferences());
        
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so changes are heard only while the screen is
		// in front.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		DebugLog.log(getClass().getSimpleName(), "★onSharedPreferenceChanged key:" + key);
		SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

		if (key.equals(AppConstants.PREF_KEY_UI_SIDE)) {
			updateSummary(prefs);
		}
	}
	
	private void updateSummary(SharedPreferences prefs){
		// An unset preference falls back to SIDE_LEFT. A value absent from sideLabels gives a null
		// summary.
		String side = prefs.getString(AppConstants.PREF_KEY_UI_SIDE, AppConstants.SIDE_LEFT);
		mirrorApp.uiSide = side;
		String sideLabel = sideLabels.get(side);
		findPreference(AppConstants.PREF_KEY_UI_SIDE).setSummary(sideLabel);
	}
	
}
