package com.common.util.log;

import android.util.Log;

/**
 * Replacement for the maker's debug logger: one debug line to android.util.Log.
 */
public final class DebugLog {
	private DebugLog() {
	}

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
