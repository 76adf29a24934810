/*
 * Positive-button handling for the delete-post dialog: it runs a SubmitInputRunnable with the
 * dialog, then leaves the dismiss decision to EditPostDialogCallback.
 */
package com.wellaren.forum;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The delete-post dialog's confirm button: sends the password for verification, and closes the
 * dialog unless it was refused.
 */
final class ShowDialogCallback extends MaterialDialog.ButtonCallback {
	final ShowDialogRunnable source;

	ShowDialogCallback(ShowDialogRunnable source) {
		this.source = source;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		// Called directly rather than posted, so the submission starts before the dismiss check.
		new SubmitInputRunnable(this, dialog).run();
		EditPostDialogCallback.dismissUnlessRefused(dialog);
	}

	/** Cancel closes the dialog, which doesn't close itself (autoDismiss is off). */
	@Override
	public void onNegative(MaterialDialog dialog) {
		dialog.dismiss();
	}
}
