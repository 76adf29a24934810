/*
 * Tests the downloads list against files written into the EXTERNAL download folder. It covers the
 * empty view when there are no files, and rows ordered by name with their size text and type icon.
 * It also covers the row menu, which deletes a finished file or cancels a download that
 * DownloadManager reports as running.
 */
package com.wellaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wellaren.AppTestBase;
import com.wellaren.R;
import com.wellaren.manager.StorageLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadActivityTest extends AppTestBase {

	/**
	 * Writes the given number of zero bytes into the EXTERNAL folder, which the default storage
	 * setting selects, so the activity lists the file.
	 */
	private File write(String name, int size) throws Exception {
		File dir = app.fileManager.getDirectory(StorageLocation.EXTERNAL);
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	private DownloadActivity start() {
		// A new activity for each call, so the folder is read again.
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		// Drains the main looper so that loading work posted to it has finished.
		idle();
		return activity;
	}

	/**
	 * Clicks the row's menu icon and returns the texts of the dialog's items, in order.
	 */
	private List<CharSequence> openMenu(DownloadActivity activity, int position) {
		activity.fileAdapter.getView(position, null, activity.listView).findViewById(R.id.imageView_menu).performClick();
		ListAdapter adapter = menu().getListView().getAdapter();
		List<CharSequence> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((CharSequence) adapter.getItem(i));
		}
		return items;
	}

	private MaterialDialog menu() {
		// The most recently shown dialog, taken to be the menu the last click opened.
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	private void click(int position) {
		ListView list = menu().getListView();
		// performItemClick needs a view, so one is built from the adapter for that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void listsTheFilesWithSizeAndIconOrTheEmptyView() throws Exception {
		// Before any file exists, the empty view is shown.
		assertEquals(View.VISIBLE, start().emptyView.getVisibility());
		write("song.mp3", 1536);
		write("photo.png", 1024);
		DownloadActivity activity = start();
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		// Index 1 is song.mp3 because files are sorted by name: photo.png first, then song.mp3.
		View row = activity.fileAdapter.getView(1, null, activity.listView);
		assertEquals("song.mp3", ((TextView) row.findViewById(R.id.textView_title)).getText().toString());
		// 1536 bytes is 1536 / 1024 = 1.5 KB, while the 1024-byte file below stays "1024 B".
		assertEquals("1.5 KB", ((TextView) row.findViewById(R.id.textView_filesize)).getText().toString());
		// An mp3 file gets the microphone icon.
		assertEquals(R.drawable.ic_mic_black_24dp, shadowOf(((ImageView) row.findViewById(R.id.imageView_icon)).getDrawable()).getCreatedFromResId());
		row = activity.fileAdapter.getView(0, null, activity.listView);
		assertEquals("1024 B", ((TextView) row.findViewById(R.id.textView_filesize)).getText().toString());
	}

	@Test
	public void deleteRemovesTheFileAndARunningDownloadIsCancelledInstead() throws Exception {
		File done = write("a.txt", 10);
		File running = write("b.txt", 10);
		DownloadManager downloads = app.getSystemService(DownloadManager.class);
		// The download is enqueued with b.txt as its destination so the activity can match that
		// file to it.
		long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("https://example.org/b.txt")).setDestinationUri(Uri.fromFile(running)));
		// Marking the request as running is what turns b.txt's menu into one that offers Cancel
		// download.
		shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
		DownloadActivity activity = start();
		List<CharSequence> items = openMenu(activity, 0);
		assertEquals(Arrays.asList("Share", "Delete", "Open as"), items);
		// Item 1 is Delete, and row 0 is a.txt, which sorts first.
		click(1);
		idle();
		assertFalse(done.exists());
		// Only b.txt is left in the list.
		assertEquals(1, activity.fileAdapter.getCount());
		items = openMenu(activity, 0);
		assertTrue(items.contains("Cancel download"));
		// For the running file, item 1 cancels the download, which removes its request from
		// DownloadManager.
		click(1);
		assertEquals(0, shadowOf(downloads).getRequestCount());
	}
}
