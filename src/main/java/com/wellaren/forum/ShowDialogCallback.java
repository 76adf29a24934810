package com.wellaren.forum;

import android.widget.EditText;

import com.afollestad.materialdialogs.ButtonCallback;
import com.afollestad.materialdialogs.j;
import com.wellaren.R;

/**
 * The delete-post dialog's confirm button: sends the password for verification, and closes the
 * dialog unless it was refused.
 */
final class ShowDialogCallback implements ButtonCallback {
	final ShowDialogRunnable source;

	ShowDialogCallback(ShowDialogRunnable source) {
		this.source = source;
	}

	@Override
	public void onPositive(j dialog) {
		new SubmitInputRunnable(this, dialog).run();
		if (((EditText) dialog.findViewById(R.id.pwd_text)).getError() == null) {
			dialog.dismiss();
		}
	}
}
