/*
 * Holds shared keys and identifiers: preference keys with their allowed values, keys for the three
 * recent share and pick entries, a key for the current camera, and tracking and ad unit
 * identifiers. All members are package-private, so only classes in this package read them.
 */
package com.minenia.mirror;

public final class AppConstants {
	static final int INITIAL_VALUE = 0;
	
	static final String PREF_KEY_STAR = "pref_star";
	
	static final String PREF_KEY_UI_SIDE = "pref_ui_side";
	/**
	 * SettingsFragment falls back to SIDE_LEFT when PREF_KEY_UI_SIDE is unset. A side value gets a
	 * label only if it also appears in the ui_side_values resource array.
	 */
	static final String SIDE_LEFT = "left";
	static final String SIDE_RIGHT = "right";
	
	static final String PREF_KEY_PREVIEW_MIRROR = "pref_preview_mirror";
	static final String VALUE_MIRROR = "mirror";
	static final String VALUE_REAL = "real";
	
	static final String PREF_KEY_LAST_SHARE1 = "pref_last_share1";
	static final String PREF_KEY_LAST_SHARE2 = "pref_last_share2";
	static final String PREF_KEY_LAST_SHARE3 = "pref_last_share3";
	
	static final String PREF_KEY_LAST_PICK1 = "pref_last_pick1";
	static final String PREF_KEY_LAST_PICK2 = "pref_last_pick2";
	static final String PREF_KEY_LAST_PICK3 = "pref_last_pick3";
	
	static final String KEY_CURRENT_CAMERA = "CURRENT_CAMERA";
	
    static final String ANALYTICS_TRACKING_ID = "UA-00000000-0";
    
	static final String AD_UNIT_BANNER = "ca-app-pub-0000000000000000/0000000001";
	static final String AD_UNIT_SAVE_DONE = "ca-app-pub-0000000000000000/0000000002";
	static final String AD_UNIT_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000003";
}
