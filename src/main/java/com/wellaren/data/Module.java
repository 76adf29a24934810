/*
 * Wraps one JSON object of the module list and reads each setting from it on demand. The getters
 * use org.json's opt methods, so a missing string gives an empty string, a missing boolean false
 * and a missing pageSize 10. Only htmlSettings is copied into config, once, at construction.
 */
package com.wellaren.data;

import org.json.JSONObject;

/**
 * One entry of the modules data file (assets/modules.json): a screen of the app and its settings.
 */
public class Module {

	private final JSONObject json;
	public final ModuleConfig config = new ModuleConfig();

	public Module(JSONObject json) {
		this.json = json;
		// config.htmlSettings stays null when there is no htmlSettings object, and ExtraHTMLHeader
		// is null when that key is missing.
		JSONObject html = json.optJSONObject("htmlSettings");
		if (html != null) {
			config.htmlSettings = new ModuleConfig.HtmlSettings();
			config.htmlSettings.ExtraHTMLHeader = html.optString("ExtraHTMLHeader", null);
		}
	}

	public String getModuleId() {
		return json.optString("id");
	}

	public String getName() {
		return json.optString("name");
	}

	/** forum, disqus, youtube or downloads. */
	public String getType() {
		return json.optString("type");
	}

	/** The forum's address, the comments page or the video id. */
	public String getUrl() {
		return json.optString("url");
	}

	public String getTopicId() {
		return json.optString("topic");
	}

	/** The signed-in session's cookie for the forum. */
	public String getCookie() {
		return json.optString("cookie");
	}

	public int getPageSize() {
		return json.optInt("pageSize", 10);
	}

	public boolean getIsViewImageOnTouch() {
		return json.optBoolean("viewImageOnTouch");
	}

	public boolean getIsTextRTL() {
		return json.optBoolean("textRtl");
	}

	public boolean getIsOpenLinkExtBrowser() {
		return json.optBoolean("openLinkExtBrowser");
	}
}
