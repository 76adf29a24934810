/*
 * Builds the action menu for one download row: share, then cancel or delete depending on whether
 * the file at this position is still downloading, then open-as. The chosen item index is handed
 * with the action keys to FileActionClickListener.
 */
package com.wellaren.activity;

import android.view.View;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import java.util.ArrayList;
import java.util.List;

final class FileMenuClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;
	
	FileMenuClickListener(FileListAdapter filelistadapter, int i) {
		adapter = filelistadapter;
		position = i;
	}

	public final void onClick(View view) {
		DownloadActivity downloadActivity = adapter.activity;
		// The position was captured when the row was bound, not read at click time.
		int filePosition = position;
		List<String> labels = new ArrayList<>();
		// Kept parallel to labels so a chosen item index maps to its action key; both lists must
		// grow in the same order.
		List<String> actions = new ArrayList<>();
		labels.add(downloadActivity.getResources().getString(2131165658));
		actions.add("SHARE");
		// a file still being downloaded can only be cancelled, a finished one deleted
		if (downloadActivity.isDownloading(filePosition)) {
			labels.add(downloadActivity.getResources().getString(2131165287));
			actions.add("CANCEL_DOWNLOAD");
		} else {
			labels.add(downloadActivity.getResources().getString(2131165354));
			actions.add("DELETE");
		}
		labels.add(downloadActivity.getResources().getString(2131165570));
		actions.add("OPEN_AS");
		String[] items = new String[labels.size()];
		labels.toArray(items);

		AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(downloadActivity);
		String title = downloadActivity.getString(2131165296);
		builder.setTitle(title);
		FileActionClickListener listener = new FileActionClickListener(downloadActivity, actions, filePosition);
		builder.setItems(items, listener);
		builder.show();
	}
}
