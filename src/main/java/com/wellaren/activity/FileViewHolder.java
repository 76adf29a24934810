/*
 * Holds one file row's title, date, size and icon views along with the activity, so a row's views
 * are found once and then reused.
 */
package com.wellaren.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one downloaded file's row.
 */
final class FileViewHolder {

	final DownloadActivity activity;
	TextView titleView;
	TextView pubDateView;
	TextView fileSizeView;
	ImageView iconView;

	FileViewHolder(DownloadActivity activity) {
		this.activity = activity;
	}
}
