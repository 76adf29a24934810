/*
 * Lets the user pick the module a home-screen widget shows. The widget id comes from the launching
 * intent and ModuleListAdapter lists the modules. WidgetModuleClickListener handles the pick,
 * reading this activity's fields.
 */
package com.wellaren.activity;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.wellaren.context.ApplicationContext;

/**
 * Set-up of a home-screen widget: the module picked is saved for the widget and drawn on it.
 */
public class WidgetConfigureActivity extends AppCompatActivity {

	ApplicationContext appContext;
	int appWidgetId;
	ModuleListAdapter moduleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Backing out before a pick leaves the widget unplaced.
		setResult(RESULT_CANCELED);
		appContext = (ApplicationContext) getApplicationContext();
		// When the extra is missing, appWidgetId keeps INVALID_APPWIDGET_ID.
		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		moduleAdapter = new ModuleListAdapter(this, this, appContext.moduleManager.getModules());
		ListView listView = new ListView(this);
		listView.setAdapter(moduleAdapter);
		listView.setOnItemClickListener(new WidgetModuleClickListener(this));
		setContentView(listView);
	}
}
