/*
 * Opens this app's store page through a market: URI when the rate preference is tapped.
 */
package com.minenia.mirror;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class RateAppClickListener implements Preference.OnPreferenceClickListener{
	
	final SettingsFragment settings;
	
	RateAppClickListener(SettingsFragment fragment){
		settings = fragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		try{
	        Uri uri = Uri.parse("market://details?id=" + settings.getActivity().getPackageName());
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        settings.startActivity(intent);
	        // Reached only if startActivity did not throw, so a device with no handler for market:
	        // URIs leaves the rated flag unchanged.
	        settings.mirrorApp.setRated(true);
		}catch(Exception e){
			
		}
        // Returning false leaves the click unconsumed by this listener.
        return false;
	}
}
