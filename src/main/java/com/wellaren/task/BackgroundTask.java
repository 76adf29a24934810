/*
 * AsyncTask with no parameters or progress and a plain Object result. onTaskComplete receives that
 * result on the main thread after runTask returns on a worker thread.
 */
package com.wellaren.task;

import android.os.AsyncTask;

/**
 * Runs work off the main thread. Subclasses override either onPreExecute / doInBackground /
 * onPostExecute / onCancelled or onTaskStart / runTask / onTaskComplete / onTaskCancelled; the
 * first set calls the second by default.
 */
public abstract class BackgroundTask extends AsyncTask<Void, Void, Object> {

	@Override
	protected void onPreExecute() {
		onTaskStart();
	}

	@Override
	protected final Object doInBackground(Void... params) {
		// Final so that subclasses override the no-argument doInBackground, which can wrap
		// runTask.
		return doInBackground();
	}

	protected Object doInBackground() {
		return runTask();
	}

	@Override
	protected void onPostExecute(Object result) {
		onTaskComplete(result);
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after a cancel, so onTaskComplete does not
		// run for a cancelled task.
		onTaskCancelled();
	}

	protected void onTaskStart() {
	}

	protected Object runTask() {
		return null;
	}

	protected void onTaskComplete(Object result) {
	}

	protected void onTaskCancelled() {
	}
}
