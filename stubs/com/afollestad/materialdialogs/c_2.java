package com.afollestad.materialdialogs;

import android.content.DialogInterface;

/**
 * Stand-in for the material-dialogs list callback: hands a tapped item's index on to the list
 * builder's listener.
 */
public class c_2 implements DialogInterface.OnClickListener {
	final b_2 builder;

	public c_2(b_2 builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		builder.e.onClick(dialog, which);
	}
}
