/*
 * Logs a caught exception at error level, with its stack trace, under one tag.
 */
package com.wellaren.util;

import android.util.Log;

/**
 * Writes caught exceptions to the log.
 */
public final class ExceptionLogger {

	private ExceptionLogger() {
	}

	public static void log(Exception exception) {
		// String.valueOf turns a null message into the text "null", so an exception without a
		// message still logs.
		Log.e("WellaRen", String.valueOf(exception.getMessage()), exception);
	}
}
