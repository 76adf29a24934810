/*
 * Renders each downloaded file as a list row showing its name, last-modified date, size and a type
 * icon, with text colours following the dark or light theme. Rows are recycled through a
 * FileViewHolder stored as the view tag, so the findViewById lookups run once per inflated row.
 * Each row's menu icon gets a FileMenuClickListener bound to that row's position, which reaches
 * the activity through this adapter's activity field.
 */
package com.wellaren.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.util.DateFormatter;
import com.wellaren.util.ExceptionLogger;
import com.wellaren.util.MimeTypeUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

final class FileListAdapter extends ArrayAdapter<File> {

	/**
	 * Read by FileMenuClickListener to reach the activity, and used here for the size unit
	 * strings.
	 */
	final DownloadActivity activity;
	private ApplicationContext appContext;
	
    public FileListAdapter(DownloadActivity downloadactivity, Context context, int resource, List<File> files) {
        super(context, resource, files);
    	activity = downloadactivity;
        this.appContext = (ApplicationContext)context.getApplicationContext();
    }

    /**
     * Any exception while binding is logged, and the row is returned in whatever state binding
     * reached.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		FileViewHolder rowViewHolder;
		LayoutInflater inflater;
		try {
			if (convertView != null) {
				row = convertView;
				// Recycled rows were inflated by this adapter, so their tag is the holder set in
				// the branch below.
				rowViewHolder = (FileViewHolder) row.getTag();
			} else {
				if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
					inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// With a null parent the root layout params of the row layout are not applied.
					row = inflater.inflate(R.layout.listview_item_row_download_file_dark, null);
				} else {
					inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					row = inflater.inflate(R.layout.listview_item_row_download_file_light, null);
				}
				rowViewHolder = new FileViewHolder(activity);
				rowViewHolder.titleView = (TextView) row.findViewById(R.id.textView_title);
				rowViewHolder.pubDateView = (TextView) row.findViewById(R.id.textView_pubdate);
				rowViewHolder.fileSizeView = (TextView) row.findViewById(R.id.textView_filesize);
				rowViewHolder.iconView = (ImageView) row.findViewById(R.id.imageView_icon);
				row.setTag(rowViewHolder);
			}

			// The listener is rebuilt on every bind, since a recycled row may now stand for
			// another position.
			ImageView imageView_menu = (ImageView) row.findViewById(R.id.imageView_menu);
			imageView_menu.setOnClickListener(new FileMenuClickListener(this, position));

			File file = getItem(position);
			// Colours are set on every bind, not only at inflation, so a recycled row matches the
			// theme in effect now.
			if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				rowViewHolder.titleView.setTextColor(appContext.getResources().getColor(R.color.TextColorPrimaryDarkTheme));
				rowViewHolder.pubDateView.setTextColor(appContext.getResources().getColor(R.color.TextColorSecondaryDarkTheme));
				rowViewHolder.fileSizeView.setTextColor(appContext.getResources().getColor(R.color.TextColorSecondaryDarkTheme));
			} else {
				rowViewHolder.titleView.setTextColor(appContext.getResources().getColor(R.color.TextColorPrimary));
				rowViewHolder.pubDateView.setTextColor(appContext.getResources().getColor(R.color.TextColorSecondary));
				rowViewHolder.fileSizeView.setTextColor(appContext.getResources().getColor(R.color.TextColorSecondary));
			}

			String title = file.getName();
			rowViewHolder.titleView.setText(title);

			String pubdate = DateFormatter.formatDate(appContext, new Date(file.lastModified()), null);
			rowViewHolder.pubDateView.setText(pubdate);

			// "#.#" drops a trailing zero, so 2097152 bytes reads "2 MB" rather than "2.0 MB".
			DecimalFormat decimalformat = new DecimalFormat("#.#");
			String filesize;
			// Sizes above 1048576 bytes show in MB and above 1024 in KB, with one decimal at most.
			// For example, 1572864 bytes reads "1.5 MB" and 1536 reads "1.5 KB". Exactly 1024
			// bytes stays "1024 B", as both checks are strictly greater.
			if (file.length() > 1048576) {
				// Formatting with "%s" returns its single argument unchanged.
				filesize = String.format("%s", new Object[] { decimalformat.format(file.length() / 1048576.0) + " " + activity.getString(R.string.mb) });
			} else if (file.length() > 1024.0) {
				filesize = String.format("%s", new Object[] { decimalformat.format(file.length() / 1024.0) + " " + activity.getString(R.string.kb) });
			} else {
				filesize = String.format("%s", new Object[] { decimalformat.format(file.length()) + " " + activity.getString(R.string.b)});
			}
			rowViewHolder.fileSizeView.setText(filesize);

			// The icon is chosen by a substring of the MIME type, so "video/mp4" gets the camera
			// icon; any other or null type gets the save icon, and every branch applies the same
			// tint.
			String mimeType = MimeTypeUtils.getMimeType(file.getPath());
			if (mimeType != null) {
				if (mimeType.contains("video")) {
					rowViewHolder.iconView.setImageResource(R.drawable.ic_videocam_black_24dp);
					rowViewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
				} else if (mimeType.contains("audio")) {
					rowViewHolder.iconView.setImageResource(R.drawable.ic_mic_black_24dp);
					rowViewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
				} else if (mimeType.contains("image")) {
					rowViewHolder.iconView.setImageResource(R.drawable.ic_photo_black_24dp);
					rowViewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
				} else {
					rowViewHolder.iconView.setImageResource(R.drawable.ic_save_black_24dp);
					rowViewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
				}
			} else {
				rowViewHolder.iconView.setImageResource(R.drawable.ic_save_black_24dp);
				rowViewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
			}
			return row;
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
		
		return row;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
