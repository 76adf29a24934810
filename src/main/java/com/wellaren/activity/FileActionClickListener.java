/*
 * Turns the pick in a file row's action dialog into its effect. The dialog's item index selects an
 * entry of the actions list given at construction, so that list must be in the same order as the
 * dialog items. The file is read from the activity's adapter at the stored position. Delete and
 * cancel refresh the list through loadFiles, and any action not named opens a second dialog that
 * picks a type to open the file as.
 */
package com.wellaren.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.wellaren.R;
import com.wellaren.util.MimeTypeUtils;

import java.io.File;
import java.util.List;

/**
 * Runs the action picked in a file row's menu: share, delete, cancel its download, open as.
 */
final class FileActionClickListener implements DialogInterface.OnClickListener {

	final DownloadActivity activity;
	final List<String> actions;
	final int position;

	FileActionClickListener(DownloadActivity activity, List<String> actions, int position) {
		this.activity = activity;
		this.actions = actions;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final File file = activity.fileAdapter.getItem(position);
		// The file leaves the app as a content URI from the FileProvider authority, and each
		// intent below grants read permission on it.
		final Uri uri = FileProvider.getUriForFile(activity, "com.wellaren.fileprovider", file);
		switch (actions.get(which)) {
		case "SHARE":
			String type = MimeTypeUtils.getMimeType(file.getPath());
			Intent send = new Intent(Intent.ACTION_SEND).setType(type != null ? type : "*/*").putExtra(Intent.EXTRA_STREAM, uri)
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivity(Intent.createChooser(send, file.getName()));
			break;
		case "DELETE":
			// The list is reloaded afterwards so it shows the folder as it now is.
			file.delete();
			activity.loadFiles();
			break;
		case "CANCEL_DOWNLOAD":
			// The download id is looked up again at click time by matching the file's URI against
			// the system's current downloads.
			activity.getSystemService(DownloadManager.class).remove(activity.getDownloadId(file));
			activity.loadFiles();
			break;
		default:
			final String[] types = activity.getResources().getStringArray(R.array.open_as_types);
			new AlertDialog.Builder(activity).setTitle(file.getName()).setItems(types, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface typeDialog, int picked) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, types[picked] + "/*")
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
				}
			}).show();
		}
	}
}
