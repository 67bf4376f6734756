/*
 * Receives Star and Later clicks from RatePromptDialogFragment, each with its dialog id.
 */
package com.minenia.mirror;

public interface RatePromptListener {
	void onStarClicked(int index);
	void onLaterClicked(int index);
}
