/*
 * Runs a share picker. The image URI arrives through the arguments and survives recreation through
 * saved state. The dialog is built in onCreateDialog, and each onStart queries the apps again and
 * fills the grid with a new ShareAppsAdapter, which puts the recent picks first. A grid tap
 * reaches onAppChosen through ShareItemClickListener, which hands off the image and closes the
 * dialog.
 */
package com.minenia.mirror;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.common.util.log.DebugLog;

import java.util.List;

/**
 * Lists apps that accept an image ACTION_SEND and sends the image URI to the one picked. The
 * choice is recorded through pushRecentPath even when there is no URI.
 */
public class ShareDialogFragment extends DialogFragment {

	private TextView titleView;
	private GridView appsGrid;

	private Uri sharedUri;

	ShareAppsAdapter appAdapter;

	/**
	 * Set in onAttach. It is used for the package query, the recent paths and recording each pick.
	 */
	private MirrorApp app;

	public static ShareDialogFragment newInstance(Uri uri) {
		Bundle args = new Bundle();
		args.putParcelable("URI", uri);

		ShareDialogFragment frag = new ShareDialogFragment();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		app = (MirrorApp) activity.getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// After recreation the URI comes from saved state, where onSaveInstanceState stored it.
		if (savedInstanceState == null) {
			sharedUri = getArguments().getParcelable("URI");
		} else {
			sharedUri = savedInstanceState.getParcelable("URI");
		}

		ContextThemeWrapper theme = new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Holo_Dialog_NoActionBar);

		Dialog dialog = new Dialog(theme);

		// This request has to come before setContentView, or the window rejects it.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.layout_apps_grid);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		titleView = (TextView) dialog.findViewById(R.id.txtDialogTitle);
		titleView.setText(R.string.share_title);

		appsGrid = (GridView) dialog.findViewById(R.id.grdApps);
		// appsGrid is assigned here and gets its adapter in onStart, which runs after the dialog
		// is created.
		appsGrid.setOnItemClickListener(new ShareItemClickListener(this));

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The query and adapter are rebuilt on each start, so the list reflects the currently
		// installed apps and the latest recent picks.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		List<ResolveInfo> appInfos = app
				.getPackageManager().queryIntentActivities(shareIntent, 0);

		appAdapter = new ShareAppsAdapter(app.getApplicationContext(),
				appInfos, app.recentPaths);
		appsGrid.setAdapter(appAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("URI", sharedUri);
	}

	void onAppChosen(ResolveInfo info) {
		// A null URI skips only the sending; recording and dismissal still happen.
		if (sharedUri != null) {
			shareToApp(sharedUri,
					info.activityInfo.packageName, info.activityInfo.name);
		}
		app.pushRecentPath(info.activityInfo.packageName, info.activityInfo.name);
		dismiss();
	}

	/*
	 * 分享
	 */
	private void shareToApp(Uri uri, String appPackage, String appActivity) {
		DebugLog.log(getClass().getSimpleName(), appPackage + " / " + appActivity);
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		// The read grant lets the target open the content URI, and NEW_TASK starts it in its own
		// task.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// Setting an explicit component sends the image straight to the chosen activity, with no
		// system chooser.
		share.setClassName(appPackage, appActivity);
		startActivity(share);
	}

}
