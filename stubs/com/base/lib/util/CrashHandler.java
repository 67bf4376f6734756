package com.base.lib.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;

/**
 * Replacement for the maker's crash reporter: the stack trace of an uncaught exception goes to a
 * file in the app's files folder, then to the handler that was the default before. The report is
 * logged and deleted at the next start.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String REPORT = "crash_report.txt";

	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	public CrashHandler(Context context) {
		this.context = context;
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), REPORT)))) {
			error.printStackTrace(out);
		} catch (IOException e) {
			Log.e("CrashHandler", "report not written", e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, error);
		}
	}

	public static void handlePendingReport(Activity activity) {
		File report = new File(activity.getFilesDir(), REPORT);
		if (report.exists()) {
			try {
				Log.e("CrashHandler", new String(Files.readAllBytes(report.toPath())));
			} catch (IOException e) {
				Log.e("CrashHandler", "report not read", e);
			}
			report.delete();
		}
	}
}
