/*
 * SQLite helper for the single widgets table, at schema version 1, which maps each home-screen
 * widget id to a module id and a position. saveWidget writes a whole row, getWidget reads it back
 * into a Widget and deleteWidget removes it. Each call opens the database through the helper.
 */
package com.wellaren.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellaren.data.Widget;

/**
 * The app's database: the home-screen widgets and their modules.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	public DatabaseManager(Context context) {
		super(context, "wellaren.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE widgets (widget_id INTEGER PRIMARY KEY, module_id TEXT NOT NULL, position INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Saves the widget's row; a row with the same id is replaced. */
	public void saveWidget(Widget widget) {
		ContentValues values = new ContentValues();
		values.put("widget_id", widget.getWidgetId());
		values.put("module_id", widget.getModuleId());
		values.put("position", widget.getPosition());
		// CONFLICT_REPLACE deletes any row with the same widget_id before inserting. Saving the
		// same widget twice leaves one row with the latest values.
		getWritableDatabase().insertWithOnConflict("widgets", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public Widget getWidget(long widgetId) {
		// The try-with-resources closes the cursor on every return path, including the null one.
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT module_id, position FROM widgets WHERE widget_id = ?",
				new String[] { String.valueOf(widgetId) })) {
			// An id with no row gives null, so callers must check for it.
			if (!cursor.moveToFirst()) {
				return null;
			}
			Widget widget = new Widget();
			widget.setWidgetId(widgetId);
			widget.setModuleId(cursor.getString(0));
			widget.setPosition(cursor.getLong(1));
			return widget;
		}
	}

	public void deleteWidget(long widgetId) {
		getWritableDatabase().delete("widgets", "widget_id = ?", new String[] { String.valueOf(widgetId) });
	}
}
