package com.minenia.mirror;

import android.view.View;

/**
 * 翻轉按鈕Click事件
 *
 */
class InverseClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	InverseClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Mirrors the captured bitmap left-right and shows it.
		activity.mirrorBitmap(activity.bitmap);
	}
	
}
