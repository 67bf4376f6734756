package com.minenia.mirror;

import android.view.View;

/**
 * Forwards a Star button click with its dialog id to the bound rate listener. With no listener
 * bound, the click is ignored.
 */
class StarClickListener implements View.OnClickListener{
	final RatePromptDialogFragment host;
	
	private final int index;
	
	StarClickListener(RatePromptDialogFragment dialog, int index){
		host = dialog;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		if (host.listener != null) {
			host.listener.onStarClicked(index);
		}
	}
}
