package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for the material-dialogs builder (not served under this name): the members the app
 * calls, building a j that hands on to android.app.AlertDialog.
 */
public class o {
	final Context context;
	CharSequence title;
	CharSequence[] items;
	c_2 itemCallback;
	View view;
	boolean positive, negative;
	DialogInterface.OnShowListener showListener;
	ButtonCallback callback;
	ai theme = ai.b;

	public o(Context context) {
		this.context = context;
	}

	public o a(int titleRes) {
		return a(context.getString(titleRes));
	}

	public o a(CharSequence title) {
		this.title = title;
		return this;
	}

	public o a(CharSequence[] items) {
		this.items = items;
		return this;
	}

	/** The callback of a list's items. */
	public o a(c_2 itemCallback) {
		this.itemCallback = itemCallback;
		return this;
	}

	/** A custom view from a layout. */
	public o b(int layoutRes) {
		view = LayoutInflater.from(context).inflate(layoutRes, null);
		return this;
	}

	/** Adds the positive (OK) button. */
	public o f() {
		positive = true;
		return this;
	}

	/** Adds the negative (Cancel) button. */
	public o g() {
		negative = true;
		return this;
	}

	public o a(DialogInterface.OnShowListener showListener) {
		this.showListener = showListener;
		return this;
	}

	/** What the positive button runs; the dialog stays open until the callback dismisses it. */
	public o a(ButtonCallback callback) {
		this.callback = callback;
		return this;
	}

	public o c(ai theme) {
		this.theme = theme;
		return this;
	}

	/** Builds the dialog. */
	public j i() {
		return new j(this);
	}

	/** Builds and shows the dialog. */
	public j j() {
		j dialog = i();
		dialog.show();
		return dialog;
	}
}
