/*
 * When the edit-post dialog appears, focuses its pwd_text field and puts the cursor after the last
 * character, so typing carries on from the existing text.
 */
package com.wellaren.forum;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.wellaren.R;

/**
 * When the edit-post dialog shows, puts the cursor at the end of the post's text.
 */
final class EditPostDialogListener implements DialogInterface.OnShowListener {
	final EditPostDialogRunnable source;

	EditPostDialogListener(EditPostDialogRunnable source) {
		this.source = source;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		EditText editText = (EditText) ((Dialog) dialog).findViewById(R.id.pwd_text);
		editText.requestFocus();
		// length() is one past the last index, which is the position after the text.
		editText.setSelection(editText.length());
	}
}
