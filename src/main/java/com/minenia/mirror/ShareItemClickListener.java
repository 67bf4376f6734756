/*
 * Turns a tap on the share grid into onAppChosen with the adapter's entry at that position. The
 * adapter is assigned in the dialog's onStart, before any taps arrive.
 */
package com.minenia.mirror;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareDialogFragment dialog;

	ShareItemClickListener(ShareDialogFragment fragment) {
		dialog = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ResolveInfo info = dialog.appAdapter
				.getAppAt(position);
		dialog.onAppChosen(info);
	}
}
