/*
 * Completes widget configuration when a module is picked: saves a Widget that links the activity's
 * appWidgetId to the chosen module at position zero, returns RESULT_OK, asks WidgetProvider to
 * redraw the widget and closes the activity. Any failure is logged and a toast is shown, and the
 * activity stays open.
 */
package com.wellaren.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.wellaren.util.ExceptionLogger;
import com.wellaren.data.Module;
import com.wellaren.data.Widget;
import com.wellaren.provider.WidgetProvider;

final class WidgetModuleClickListener implements AdapterView.OnItemClickListener {

	final WidgetConfigureActivity activity;
	
	WidgetModuleClickListener(WidgetConfigureActivity widgetconfigureactivity) {
		activity = widgetconfigureactivity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			Module module = activity.moduleAdapter.getItem(position);
			Widget widget = new Widget();
			widget.setWidgetId(activity.appWidgetId);
			widget.setModuleId(module.getModuleId());
			widget.setPosition(0L);
			activity.appContext.databaseManager.saveWidget(widget);
			Intent intent = new Intent();
			// The result has to carry the same appWidgetId with RESULT_OK, or the host treats
			// the configuration as not completed.
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
			activity.setResult(Activity.RESULT_OK, intent);
			WidgetProvider.updateWidget(activity.appContext, AppWidgetManager.getInstance(activity.appContext), activity.appWidgetId, 0);
			// The result set above reaches the widget host when the activity finishes.
			activity.finish();
		} catch (Exception exception) {
			ExceptionLogger.log(exception);
			Toast.makeText(activity.appContext, 2131165675, Toast.LENGTH_LONG).show();
		}
	}
}
