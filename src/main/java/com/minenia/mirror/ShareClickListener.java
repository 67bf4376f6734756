/*
 * Stores the current bitmap, then opens the share dialog with the stored image's URI. It shows an
 * error toast instead when saving returns no URI.
 */
package com.minenia.mirror;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * 分享按鈕Click事件
 *
 */
class ShareClickListener implements View.OnClickListener {

	final MainActivity activity;

	ShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri imageUri = activity.saveBitmap(activity.bitmap);
		if (imageUri != null) {
			// Save is turned off only after a successful store; a failed save leaves it enabled
			// for another try.
			activity.saveButton.setEnabled(false);
			activity.showShareDialog(imageUri);
		} else {
			// 發生錯誤
			Toast.makeText(activity.getApplicationContext(),
					R.string.msg_save_error, Toast.LENGTH_LONG).show();
		}
	}

}
