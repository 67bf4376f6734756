/*
 * Caches an app row's name and icon views so rebinding skips lookups.
 */
package com.minenia.mirror;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
	TextView nameView;
	ImageView iconView;
}
