package com.base.lib.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Replacement for the maker's device helpers: display sizes, file names, JPEG files and the
 * media store.
 */
public final class DeviceUtils {
	private static long lastNameTime;

	private DeviceUtils() {
	}

	/** The whole display, system bars included. */
	public static Point getRealDisplaySize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(size);
		return size;
	}

	/** The part of the display that the app may use. */
	public static Point getDisplaySize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	/** A name from the time to the millisecond; two calls never get the same one. */
	public static synchronized String createFileName(String ext) {
		lastNameTime = Math.max(System.currentTimeMillis(), lastNameTime + 1);
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(lastNameTime))
				+ "." + ext;
	}

	/** Writes the bitmap as a JPEG; false when it can't. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try (OutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		}
	}

	/** Adds the JPEG file to the media store's images; its content Uri, or null. */
	public static Uri registerImage(ContentResolver resolver, String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
