/*
 * Reads the theme setting once, at construction, into the Theme holder; the default is the string
 * LIGHT.
 */
package com.wellaren.manager;

/**
 * The app's colour theme, LIGHT or DARK, from the settings.
 */
public class ThemeManager {

	public final Theme theme = new Theme();

	public ThemeManager(Preferences preferences) {
		theme.PrimaryBgColor = preferences.prefs.getString("theme", "LIGHT");
	}

	public static class Theme {
		public String PrimaryBgColor;
	}
}
