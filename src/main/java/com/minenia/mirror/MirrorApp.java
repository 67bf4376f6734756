/*
 * Application subclass that loads saved user state once in onCreate and keeps it in fields the
 * rest of the app reads. That state is three recent share targets, three pick paths, the chosen
 * camera id, the UI side and the rated flag. Each setter updates its field and writes the same
 * value to the default shared preferences with apply(). prefs is only assigned in onCreate, so
 * setters must run after it. Analytics trackers are created on first request and cached per
 * TrackerType.
 */
package com.minenia.mirror;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.HashMap;

public class MirrorApp extends Application {
	private SharedPreferences prefs;
	public static int launchCount = 0;
	HashMap<TrackerType, Tracker> trackers;
	String[] recentPaths = new String[3];
	String[] backupPaths = new String[3];
	int cameraId;
	String uiSide; // left/right
	boolean rated;

	public MirrorApp() {
        super();
        trackers = new HashMap<TrackerType, Tracker>();
    }

	/**
	 * Synchronized, so that concurrent first calls for one type create a single tracker. Any type
	 * other than APP_TRACKER and GLOBAL_TRACKER falls through to the ecommerce configuration.
	 */
	synchronized public Tracker getTracker(TrackerType trackerName) {
		Tracker t;
		if (!trackers.containsKey(trackerName)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			if (trackerName == TrackerType.APP_TRACKER) {
                t = analytics.newTracker(AppConstants.ANALYTICS_TRACKING_ID);
			} else if (trackerName == TrackerType.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
			} else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			trackers.put(trackerName, t);
		}
		return trackers.get(trackerName);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		recentPaths[0] = prefs.getString(AppConstants.PREF_KEY_LAST_SHARE1, null);
        recentPaths[1] = prefs.getString(AppConstants.PREF_KEY_LAST_SHARE2, null);
        recentPaths[2] = prefs.getString(AppConstants.PREF_KEY_LAST_SHARE3, null);
        backupPaths[0] = prefs.getString(AppConstants.PREF_KEY_LAST_PICK1, null);
		backupPaths[1] = prefs.getString(AppConstants.PREF_KEY_LAST_PICK2, null);
		backupPaths[2] = prefs.getString(AppConstants.PREF_KEY_LAST_PICK3, null);
        // Defaults to -1 when no id has been stored.
        cameraId = prefs.getInt(AppConstants.KEY_CURRENT_CAMERA, -1);
        uiSide = prefs.getString(AppConstants.PREF_KEY_UI_SIDE, AppConstants.SIDE_LEFT);
        rated = prefs.getBoolean(AppConstants.PREF_KEY_STAR, false);
	}
	public void setCameraId(int id) {
		cameraId = id;
		prefs.edit().putInt(AppConstants.KEY_CURRENT_CAMERA, id).apply();
	}
	/**
	 * Shifts the three slots down, dropping the oldest, and stores package and activity joined by
	 * the file separator in slot 0. Pushing a then b leaves [b, a, previous first]. Pushing a path
	 * that is already stored adds a second copy of it.
	 */
	public void pushRecentPath(String packageName, String activityName) {
		recentPaths[2] = recentPaths[1];
		recentPaths[1] = recentPaths[0];
		recentPaths[0] = packageName + File.separator + activityName;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(AppConstants.PREF_KEY_LAST_SHARE1, recentPaths[0]);
		editor.putString(AppConstants.PREF_KEY_LAST_SHARE2, recentPaths[1]);
		editor.putString(AppConstants.PREF_KEY_LAST_SHARE3, recentPaths[2]);
		editor.apply();
	}
	public void setRated(boolean rated) {
		this.rated = rated;
		prefs.edit().putBoolean(AppConstants.PREF_KEY_STAR, rated).apply();
	}
}
