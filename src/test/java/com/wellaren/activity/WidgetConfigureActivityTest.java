/*
 * Drives the widget configuration activity through a module pick and checks every place the choice
 * lands: the stored widget row, the activity result, the drawn widget and the activity finishing.
 * A second launch for the same widget id then shows that a new pick replaces the stored module and
 * redraws the title.
 */
package com.wellaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.AppTestBase;
import com.wellaren.R;
import com.wellaren.provider.WidgetProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetConfigureActivityTest extends AppTestBase {

	@Test
	public void pickingAModuleSavesTheWidgetDrawsItAndReturnsOk() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget);
		Intent intent = new Intent(app, WidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		WidgetConfigureActivity activity = Robolectric.buildActivity(WidgetConfigureActivity.class, intent).setup().get();
		// Before any pick the result is RESULT_CANCELED, so leaving the screen without choosing
		// tells the widget host that setup was cancelled.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Comments", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		shadowOf(list).performItemClick(1);
		assertEquals("comments", app.databaseManager.getWidget(widgetId).getModuleId());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result must carry the widget id back, and the default of -1 makes a missing extra
		// fail this check.
		assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertEquals("Comments", ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_title)).getText().toString());
		assertTrue(activity.isFinishing());
		// The same intent and widget id make this a reconfiguration of the existing widget, not a
		// new one.
		activity = Robolectric.buildActivity(WidgetConfigureActivity.class, intent).setup().get();
		list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(list).performItemClick(0);
		assertEquals("forum", app.databaseManager.getWidget(widgetId).getModuleId());
		assertEquals("Forum", ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_title)).getText().toString());
	}
}
