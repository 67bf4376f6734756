package com.common.ad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Replacement for the maker's message dialog: it shows the message with one button that closes
 * it. The ad unit is kept in the arguments only; no ad is shown.
 */
public class AdMessageDialog extends DialogFragment {

	public static AdMessageDialog newInstance(int id, String message, String adUnitId) {
		Bundle args = new Bundle();
		args.putInt("DIALOG_ID", id);
		args.putString("MESSAGE", message);
		args.putString("AD_UNIT_ID", adUnitId);
		AdMessageDialog dialog = new AdMessageDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString("MESSAGE"))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
