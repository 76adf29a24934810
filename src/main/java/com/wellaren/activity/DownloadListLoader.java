/*
 * Loads the downloaded files and shows them in DownloadActivity in the task's three phases:
 * onPreExecute shows the progress view, doInBackground reads files from the storage location
 * chosen in preferences, and onPostExecute hides progress and shows either a themed
 * FileListAdapter list or the empty view.
 */
package com.wellaren.activity;

import android.view.View;

import com.wellaren.R;
import com.wellaren.util.ExceptionLogger;
import com.wellaren.task.BackgroundTask;
import com.wellaren.manager.StorageLocation;

import java.io.File;
import java.util.List;

final class DownloadListLoader extends BackgroundTask {

	final DownloadActivity activity;
	DownloadListLoader(DownloadActivity downloadactivity) {
		super();
		activity = downloadactivity;
	}

	/**
	 * Maps the storage preference 0, 1 and 2 to the internal, external and custom locations. Any
	 * other value, or an exception while reading, yields null, which onPostExecute treats like an
	 * empty list.
	 */
	private List<File> loadFiles() {
		try {
			if (activity.appContext.preferences.getDownloadStorage() == 0) {
				return activity.appContext.fileManager.getDownloadedFiles(StorageLocation.INTERNAL);
			}
			if (activity.appContext.preferences.getDownloadStorage() == 1) {
				return activity.appContext.fileManager.getDownloadedFiles(StorageLocation.EXTERNAL);
			}
			if (activity.appContext.preferences.getDownloadStorage() == 2) {
				return activity.appContext.fileManager.getDownloadedFiles(StorageLocation.CUSTOM);
			}
		} catch (Exception exception) {
			ExceptionLogger.log(exception);
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		List<File> list = (List<File>) obj;
		super.onPostExecute(list);
		activity.progressView.setVisibility(View.GONE);
		if (list != null && list.size() > 0) {
			// Picks the row layout by theme; FileListAdapter.getView also inflates its rows by
			// theme on its own.
			if (activity.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				activity.fileAdapter = new FileListAdapter(activity, activity, R.layout.listview_item_row_download_file_dark, list);
			} else {
				activity.fileAdapter = new FileListAdapter(activity, activity, R.layout.listview_item_row_download_file_light, list);
			}
			activity.listView.setAdapter(activity.fileAdapter);
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final Object doInBackground() {
		return loadFiles();
	}
}
