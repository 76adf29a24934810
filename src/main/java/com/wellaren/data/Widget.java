/*
 * Records which module a home-screen widget shows and its position, as plain fields with getters
 * and setters. Every field starts at zero or null until it is set.
 */
package com.wellaren.data;

/**
 * A home-screen widget and the module it shows.
 */
public class Widget {

	private long widgetId;
	private String moduleId;
	private long position;

	public long getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(long widgetId) {
		this.widgetId = widgetId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}
}
