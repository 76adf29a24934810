package com.afollestad.materialdialogs;

/**
 * Stand-in for the material-dialogs theme: a is dark, b is light.
 */
public enum ai {
	a, b
}
