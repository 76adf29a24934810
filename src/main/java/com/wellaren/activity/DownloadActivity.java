/*
 * Lists the files of the download folder and tells, for any row, whether the system
 * DownloadManager is still writing into that file. onCreate binds the list, progress and empty
 * views and starts a DownloadListLoader. The row actions call loadFiles again after a delete or
 * cancel. isDownloading and the row actions read fileAdapter, so it must be set before a row is
 * used.
 */
package com.wellaren.activity;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.wellaren.R;
import com.wellaren.context.ApplicationContext;

import java.io.File;

/**
 * The downloads screen: the files in the download folder of the chosen storage.
 */
public class DownloadActivity extends AppCompatActivity {

	ApplicationContext appContext;
	ListView listView;
	View progressView;
	View emptyView;
	FileListAdapter fileAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		appContext = (ApplicationContext) getApplicationContext();
		listView = (ListView) findViewById(R.id.listView);
		progressView = findViewById(R.id.progress);
		emptyView = findViewById(R.id.empty);
		loadFiles();
	}

	void loadFiles() {
		new DownloadListLoader(this).execute();
	}

	/**
	 * A row counts as downloading when getDownloadId finds a pending or running download for its
	 * file; -1 means there is none.
	 */
	boolean isDownloading(int position) {
		return getDownloadId(fileAdapter.getItem(position)) >= 0;
	}

	/** The id of the system download still pending or running into this file, or -1. */
	long getDownloadId(File file) {
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		String uri = Uri.fromFile(file).toString();
		// Every download the system knows is queried with no filter and scanned here, and
		// try-with-resources closes the cursor even on the early return.
		try (Cursor cursor = downloadManager.query(new DownloadManager.Query())) {
			while (cursor.moveToNext()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if ((status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING)
						&& uri.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)))) {
					return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
				}
			}
		}
		return -1;
	}
}
