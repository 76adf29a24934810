/*
 * Asks for a page number and moves the thread there. The number is entered counting from 1 and
 * turned into goToPage's 0-based page. When goToPage refuses, or the text isn't a number, a toast
 * names the page count.
 */
package com.wellaren.forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaren.R;

/**
 * Asks for a page number and moves the thread there; a number out of range, or no number, is
 * refused.
 */
final class GoToPageRunnable implements Runnable {
	final PostWebInterface bridge;

	GoToPageRunnable(PostWebInterface bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		final PostsFragment fragment = bridge.fragment;
		final EditText input = new EditText(fragment.getActivity());
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The count is read once as the dialog opens, so the title and the error toast show the
		// same number.
		final int pageCount = fragment.getPageCount();
		new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.getString(R.string.go_to_page, pageCount)).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Example: with 3 pages, typing 3 asks for page 2 and is accepted,
							// while 4 or 0 asks for page 3 or -1 and is refused.
							if (fragment.goToPage(Integer.parseInt(input.getText().toString().trim()) - 1)) {
								return;
							}
						} catch (NumberFormatException exception) {
							// not a number: refused below
						}
						Toast.makeText(fragment.appContext, fragment.getString(R.string.error_page_number, pageCount), Toast.LENGTH_LONG).show();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
