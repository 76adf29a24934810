package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the material-dialogs dialog (not served under this name): an AlertDialog built
 * from an o; g() is its custom view.
 */
public class j {
	final AlertDialog dialog;
	final View view;

	j(final o builder) {
		view = builder.view;
		AlertDialog.Builder alert = new AlertDialog.Builder(builder.context,
				builder.theme == ai.a ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle(builder.title).setView(view);
		if (builder.items != null) {
			alert.setItems(builder.items, builder.itemCallback);
		}
		if (builder.positive) {
			alert.setPositiveButton(android.R.string.ok, null);
		}
		if (builder.negative) {
			alert.setNegativeButton(android.R.string.cancel, null);
		}
		dialog = alert.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface shown) {
				if (builder.positive && builder.callback != null) {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View button) {
							builder.callback.onPositive(j.this);
						}
					});
				}
				if (builder.showListener != null) {
					builder.showListener.onShow(shown);
				}
			}
		});
	}

	public View g() {
		return view;
	}

	public View findViewById(int id) {
		return dialog.findViewById(id);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
