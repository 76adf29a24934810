/*
 * Before each test it starts a ForumServer on the port of the forum module's configured URL and
 * makes AsyncTasks run on the calling thread. After each test it stops the server.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.wellaren.context.ApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import forumstub.ForumServer;

/** Runs the app under Robolectric with the forum stand-in started from seed.json; background tasks run at once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApplicationContext app;
	private ForumServer server;

	@Before
	public void startForum() throws Exception {
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// Taking the port from the module's URL means the app's requests reach this server with
		// the module list unchanged.
		server = ForumServer.start(Uri.parse(app.moduleManager.getModule("forum").getUrl()).getPort());
		// The background part of a task finishes before execute returns; work posted to the main
		// looper still waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopForum() {
		// Stopping the server frees the port for the next test.
		server.stop();
	}

	protected static void idle() {
		// Runs every task queued on the main looper, such as posted task results and dialog
		// updates.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
