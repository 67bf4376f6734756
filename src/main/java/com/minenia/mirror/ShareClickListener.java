package com.minenia.mirror;

import android.view.View;

/**
 * 分享按鈕Click事件
 *
 */
class ShareClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	ShareClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Shares whatever bitmap was captured last.
		activity.share(activity.bitmap);
	}
	
}
