/*
 * Renders each home-screen widget from its row in the widgets table and removes that row when the
 * widget is deleted. updateWidget reads the saved module id, looks the module up by id and shows
 * its display name. A widget with no saved row is left untouched.
 */
package com.wellaren.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.wellaren.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Widget;
import com.wellaren.util.StringHelper;

/**
 * The home-screen widget: shows the name of the module saved for it.
 */
public class WidgetProvider extends AppWidgetProvider {

	public static void updateWidget(Context context, AppWidgetManager manager, int appWidgetId, int position) {
		ApplicationContext appContext = (ApplicationContext) context.getApplicationContext();
		Widget widget = appContext.databaseManager.getWidget(appWidgetId);
		// Without a database row there is nothing to draw, so the widget keeps whatever it showed.
		if (widget != null) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
			String name = appContext.moduleManager.getModule(widget.getModuleId()).getName();
			// The name goes through StringHelper, so a string resource with that name is shown in
			// place of the raw name.
			views.setTextViewText(R.id.widget_title, StringHelper.getDisplayText(appContext, name));
			// Replaces the widget's whole view with this RemoteViews.
			manager.updateAppWidget(appWidgetId, views);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			// Each widget is redrawn from its database row.
			updateWidget(context, manager, appWidgetId, 0);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Deleting the row keeps the table in step with the widgets that still exist.
		for (int appWidgetId : appWidgetIds) {
			((ApplicationContext) context.getApplicationContext()).databaseManager.deleteWidget(appWidgetId);
		}
	}
}
