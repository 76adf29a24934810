/*
 * Reads settings from the default SharedPreferences, with a fixed default for each key; nothing
 * here writes them.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings.
 */
public class Preferences {

	/**
	 * Package-visible so that ThemeManager can read the theme key directly.
	 */
	final SharedPreferences prefs;

	public Preferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** 0 internal, 1 external, 2 the custom folder. */
	public int getDownloadStorage() {
		// The default, 1, selects EXTERNAL when FileManager indexes StorageLocation.values().
		return prefs.getInt("download_storage", 1);
	}

	public String getCustomDownloadPath() {
		// Null when the user has never set a path.
		return prefs.getString("custom_download_path", null);
	}

	/** 0 extra small to 4 extra large. */
	public int getArticleFontSize() {
		return prefs.getInt("article_font_size", 2);
	}

	public boolean isDownloadOverWifiOnly() {
		return prefs.getBoolean("download_wifi_only", false);
	}
}
