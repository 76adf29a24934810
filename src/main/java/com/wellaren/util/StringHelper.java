/*
 * Looks up a string resource whose name is given as text at run time, and falls back to that text.
 */
package com.wellaren.util;

import com.wellaren.context.ApplicationContext;

/**
 * Turns a name from the data files into the text a person reads: a string resource of that name
 * when the app has one, else the name itself.
 */
public final class StringHelper {

	private StringHelper() {
	}

	public static String getDisplayText(ApplicationContext appContext, String name) {
		int id = appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
		// getIdentifier returns 0 when no string resource has that name, and then the name itself
		// is shown.
		return id != 0 ? appContext.getString(id) : name;
	}
}
