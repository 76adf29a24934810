/*
 * Holds a module's parsed page settings; htmlSettings is null when the module has none.
 */
package com.wellaren.data;

/**
 * A module's page settings.
 */
public class ModuleConfig {

	public HtmlSettings htmlSettings;

	public static class HtmlSettings {
		public String ExtraHTMLHeader;
	}
}
