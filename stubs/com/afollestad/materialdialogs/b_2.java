package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the material-dialogs list-dialog builder: a builds the dialog, e gets the picked
 * item's index; b and c are the single and multiple choice callbacks.
 */
public class b_2 {
	public final o a;
	public Object b;
	public Object c;
	public DialogInterface.OnClickListener e;

	public b_2(Context context) {
		a = new o(context);
	}
}
