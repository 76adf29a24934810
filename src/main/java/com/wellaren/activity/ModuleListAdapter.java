/*
 * Lists modules for widget configuration, one text row per module, showing the module name run
 * through StringHelper.getDisplayText with the activity's appContext.
 */
package com.wellaren.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellaren.R;
import com.wellaren.util.ExceptionLogger;
import com.wellaren.data.Module;
import com.wellaren.util.StringHelper;

import java.util.List;

final class ModuleListAdapter extends ArrayAdapter<com.wellaren.data.Module> {

	final WidgetConfigureActivity activity;
	/**
	 * Kept for the inflater lookup in getView.
	 */
	private Context context;
	
    public ModuleListAdapter(WidgetConfigureActivity widgetconfigureactivity, Context context, List objects) {
        super(context, R.layout.listview_item_row, objects);
    	activity = widgetconfigureactivity;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.listview_item_row, null);
		} else {
			row = convertView;
		}

		try {
			Module module = getItem(position);
			// The inflated row layout is itself the TextView; a layout with another root type
			// would throw here, and the logged exception leaves the row unfilled.
			TextView textView = (TextView ) row;
			textView.setText(StringHelper.getDisplayText(activity.appContext, module.getName()));
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
        return row;
    }
}
