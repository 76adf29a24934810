/*
 * Looks up a MIME type through the platform MimeTypeMap from the extension at the end of a path.
 */
package com.wellaren.util;

import android.webkit.MimeTypeMap;

/**
 * Guesses a file's MIME type from its extension; null when unknown.
 */
public final class MimeTypeUtils {

	private MimeTypeUtils() {
	}

	public static String getMimeType(String path) {
		// Spaces are replaced first because getFileExtensionFromUrl can return an empty extension
		// for a name with spaces, such as "my song.mp3".
		String extension = MimeTypeMap.getFileExtensionFromUrl(path.replace(' ', '_'));
		// Lower-casing lets an upper-case name such as SONG.MP3 match.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
	}
}
