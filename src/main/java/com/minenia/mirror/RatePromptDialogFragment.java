/*
 * Shows a full-width, non-cancelable rating prompt with Star and Later buttons. The dialog id and
 * an optional fragment tag travel in the arguments. On attach, the fragment looks for a
 * RatePromptListener: first the activity, then the fragment registered under that tag. Each button
 * reports its click, with the dialog id, to that listener.
 */
package com.minenia.mirror;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class RatePromptDialogFragment extends DialogFragment {

	RatePromptListener listener;

	public static RatePromptDialogFragment newInstance(int id) {
		// With no tag, only an activity that implements RatePromptListener can receive the clicks.
		return newInstance(id, null);
	}

	public static RatePromptDialogFragment newInstance(int id, String tag) {
		RatePromptDialogFragment frag = new RatePromptDialogFragment();
		Bundle args = new Bundle();
		args.putInt("DIALOG_ID", id);
		args.putString("TAG", tag);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		bindListener(activity);
	}

	@Override
	@SuppressLint("InflateParams")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int index = getArguments().getInt("DIALOG_ID", 0);
		ContextThemeWrapper theme = new ContextThemeWrapper(getActivity(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

		Dialog dialog = new Dialog(theme);

		// Window features must be requested before setContentView, so this call has to come first.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.layout_star);
		// A zero colour is fully transparent, so only the layout's own drawing shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(false);
		// Together with the line above, this means neither back nor an outside touch closes the
		// prompt; it closes only when dismissed in code.
		setCancelable(false);

		Button btnStar = (Button) dialog.findViewById(R.id.btnStar);
		Button btnLater = (Button) dialog.findViewById(R.id.btnLater);

		btnStar.setOnClickListener(new StarClickListener(this, index));
		btnLater.setOnClickListener(new LaterClickListener(this, index));

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {

			// Run in onStart, once the dialog exists, so the window spans the full width and takes
			// the content's height.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Tries to bind the provided activity as a listener.
	 * 
	 * @param activity
	 *            activity to bind
	 * @return true if the binding was successful
	 */
	private boolean bindListener(Activity activity) {
		// Each failed case sets listener to null, and the buttons null-check it, so their clicks
		// then do nothing. For example, an activity that is not a listener plus a tag naming an
		// absent fragment returns false.
		boolean bound;
		if (activity == null) {
			bound = false;
			listener = null;
		} else if (activity instanceof RatePromptListener) {
			bound = true;
			listener = (RatePromptListener) activity;
		} else {
			String tag = getArguments().getString("TAG");
			if (tag != null) {
				Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
				if (fragment instanceof RatePromptListener) {
					bound = true;
					listener = (RatePromptListener) fragment;
				} else {
					bound = false;
					listener = null;
				}
			} else {
				bound = false;
				listener = null;
			}
		}
		return bound;
	}

}
