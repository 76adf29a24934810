package com.afollestad.materialdialogs;

/**
 * Stand-in for the material-dialogs button callback: what a dialog's positive button runs.
 */
public interface ButtonCallback {
	void onPositive(j dialog);
}
