/*
 * Resolves the download folder for each StorageLocation, then lists or creates the folder the
 * settings choose. The setting is an int that getDirectory() uses as an index into
 * StorageLocation.values(), so 0 means INTERNAL, 1 EXTERNAL and 2 CUSTOM, matching
 * Preferences.getDownloadStorage.
 */
package com.wellaren.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The download folder: one per storage location, the current one chosen in the settings.
 */
public class FileManager {

	private final Context context;
	private final Preferences preferences;

	public FileManager(Context context, Preferences preferences) {
		this.context = context;
		this.preferences = preferences;
	}

	public File getDirectory(StorageLocation location) {
		switch (location) {
		case INTERNAL:
			return new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
		case EXTERNAL:
			return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		default:
			return new File(preferences.getCustomDownloadPath());
		}
	}

	private File getDirectory() {
		// A stored value outside 0..2 throws ArrayIndexOutOfBoundsException.
		return getDirectory(StorageLocation.values()[preferences.getDownloadStorage()]);
	}

	public List<File> getDownloadedFiles(StorageLocation location) {
		// listFiles gives null when the folder is missing or unreadable; that case yields an empty
		// list.
		File[] files = getDirectory(location).listFiles();
		List<File> list = new ArrayList<File>();
		if (files != null) {
			// Sorted by path, so names come out in lexicographic order, e.g. photo.png before
			// song.mp3.
			Arrays.sort(files);
			for (File file : files) {
				// Subfolders are left out.
				if (file.isFile()) {
					list.add(file);
				}
			}
		}
		return list;
	}

	public void prepareDownloadDirectory() {
		// mkdirs also creates missing parent folders, and does nothing if the folder already
		// exists.
		getDirectory().mkdirs();
	}

	public Uri getDownloadUri(String fileName) {
		return Uri.fromFile(new File(getDirectory(), fileName));
	}
}
