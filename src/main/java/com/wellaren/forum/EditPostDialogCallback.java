/*
 * Handles the edit-post dialog's buttons. Confirm runs SubmitEditRunnable and then closes the
 * dialog only when the pwd_text field shows no error, so a refused input keeps the dialog open for
 * correcting.
 */
package com.wellaren.forum;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wellaren.R;

/**
 * The edit-post dialog's confirm button: submits the text, and closes the dialog unless it was
 * refused.
 */
final class EditPostDialogCallback extends MaterialDialog.ButtonCallback {
	final EditPostDialogRunnable source;

	EditPostDialogCallback(EditPostDialogRunnable source) {
		this.source = source;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		// The check runs after the submit, so an error left on the field by the submit keeps the
		// dialog open.
		new SubmitEditRunnable(this, dialog).run();
		dismissUnlessRefused(dialog);
	}

	/** Cancel closes the dialog, which doesn't close itself (autoDismiss is off). */
	@Override
	public void onNegative(MaterialDialog dialog) {
		dialog.dismiss();
	}

	/** Closes the dialog unless its input was refused. */
	static void dismissUnlessRefused(MaterialDialog dialog) {
		if (((EditText) dialog.findViewById(R.id.pwd_text)).getError() == null) {
			dialog.dismiss();
		}
	}
}
