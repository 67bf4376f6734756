package com.minenia.mirror;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.common.ad.AdMessageDialog;

/**
 * 完成按鈕Click事件
 *
 */
class SaveDoneClickListener implements View.OnClickListener {

	final MainActivity activity;
	SaveDoneClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Uri imageUri = activity.saveBitmap(activity.bitmap);
		if (imageUri != null) {
			activity.saveButton.setEnabled(false);
			
			// Reuses a dialog already registered under this tag rather than building a second one.
			// It uses the same store and disable step as ShareClickListener.
			AdMessageDialog some = (AdMessageDialog) activity.getFragmentManager().findFragmentByTag("AD_MSG_DLG_SAVE_DONE");
			if (some == null) {
				some = AdMessageDialog.newInstance(300, activity.getString(R.string.msg_save_done), AppConstants.AD_UNIT_SAVE_DONE);
			}
			some.show(activity.getFragmentManager(), "AD_MSG_DLG_SAVE_DONE");
		} else {
			// 發生錯誤
			Toast.makeText(activity.getApplicationContext(),
					R.string.msg_save_error, Toast.LENGTH_LONG).show();
		}

	}

}
