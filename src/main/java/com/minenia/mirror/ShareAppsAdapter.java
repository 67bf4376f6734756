/*
 * Feeds a grid of share targets. The constructor drops entries that belong to this app, finds up
 * to three entries matching the recent paths, and moves them to the front in recent-path order.
 * Rows are drawn from a reused layout with cached views and show each entry's label and icon. The
 * list handed in is edited in place, so the caller's list ends up in the same order.
 */
package com.minenia.mirror;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class ShareAppsAdapter extends ArrayAdapter<ResolveInfo> {

	private List<ResolveInfo> apps;
	private LayoutInflater inflater;
	private PackageManager packageManager;
	private ResolveInfo currentInfo;
	/**
	 * Slot j holds the list index matching recentPaths[j], or -1 when nothing matched.
	 */
	private int pinnedIndices[] = new int[] { -1, -1, -1 };
	private ResolveInfo pinnedInfos[] = new ResolveInfo[3];

	@Override
	public ResolveInfo getItem(int position) {
		return getAppAt(position);
	}

	public ShareAppsAdapter(Context context, List<ResolveInfo> apps, String[] recentPaths) {
		super(context, 0, apps);
		packageManager = context.getPackageManager();

		this.apps = apps;

		int count = 0;
		if (this.apps != null) {
			count = this.apps.size();
			for (int i = 0; i < count; i++) {

				String packageName = this.apps.get(i).activityInfo.packageName;

				if (!context.getPackageName().equals(packageName)) {

					// Built as package, separator, activity class name, which must match how
					// recentPaths entries are formed. recentPaths needs at least three elements
					// once any entry comes from another app.
					String appPath = packageName
							+ File.separator
							+ this.apps.get(i).activityInfo.name;

					for (int j = 0; j < 3; j++) {
						if (recentPaths[j] != null
								&& pinnedIndices[j] == -1
								&& recentPaths[j].equals(appPath)) {
							pinnedIndices[j] = i;
							// Stopping at the first free matching slot gives each entry at most
							// one slot. An entry matching only already-filled slots stays
							// unpinned.
							break;
						}
					}

				} else {
					// i steps back so the entry that slid into this index is checked next.
					this.apps.remove(i);
					count--;
					i--;
				}
			}

			// move the recently used apps to the front, shifting indices moved past earlier removals
			if (pinnedIndices[2] >= 0) {
				pinnedInfos[2] = this.apps.get(pinnedIndices[2]);
				this.apps.remove(pinnedIndices[2]);
				this.apps.add(0, pinnedInfos[2]);
			}
			if (pinnedIndices[1] >= 0) {
				int removal = pinnedIndices[1];
				if (pinnedIndices[1] < pinnedIndices[2]) {
					removal++;
				}
				pinnedInfos[1] = this.apps.get(removal);
				this.apps.remove(removal);
				this.apps.add(0, pinnedInfos[1]);
			}
			if (pinnedIndices[0] >= 0) {
				int removal = pinnedIndices[0];
				if (pinnedIndices[0] < pinnedIndices[2]) {
					removal++;
				}
				if (pinnedIndices[0] < pinnedIndices[1]) {
					removal++;
				}
				pinnedInfos[0] = this.apps.get(removal);
				this.apps.remove(removal);
				this.apps.add(0, pinnedInfos[0]);
			}
		}

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = null;

		// Inflates only when no recycled row is given, storing both child views in the tag for
		// later reuse.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.layout_app_item, parent, false);
			holder = new AppViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txtAppName);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		currentInfo = getAppAt(position);
		holder.nameView.setText(currentInfo.loadLabel(packageManager)
				.toString());
		holder.iconView.setImageDrawable(currentInfo.loadIcon(packageManager));

		return convertView;
	}

	public ResolveInfo getAppAt(int position) {
		if (apps == null) {
			return null;
		} else {
			// A position outside the list throws IndexOutOfBoundsException.
			return apps.get(position);
		}
	}

	@Override
	public int getCount() {
		return (apps == null) ? 0 : apps.size();
	}
}
