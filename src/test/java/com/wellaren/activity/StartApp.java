/*
 * A runner, not a check: it builds the launcher activity, or the activity that
 * MainActivity.screenOf gives for the chosen module. It then prints the visible text of that
 * activity's view tree, and of any dialog still open, to standard output.
 */
package com.wellaren.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellaren.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on the launcher screen, or on the module named by -Dscreen=ID, and prints what the
 * screen shows: mvn -q test -Dtest=StartApp [-Dscreen=forum|comments|video|downloads]
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		String screen = System.getProperty("screen", "");
		// An empty property means the launcher. Otherwise the module id picks the activity class,
		// and the same id goes in as the moduleId extra.
		Class<? extends Activity> screenClass = screen.isEmpty() ? MainActivity.class : MainActivity.screenOf(app.moduleManager.getModule(screen));
		Activity activity = Robolectric.buildActivity(screenClass, new Intent(app, screenClass).putExtra("moduleId", screen)).setup().get();
		// Drains the main looper so that data loaded by background tasks is on screen before
		// printing.
		idle();
		System.out.println("== " + activity.getTitle());
		print(activity.getWindow().getDecorView());
		// Only the latest dialog is printed, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		// A view that is hidden or gone is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			// Uses HTML passed through loadDataWithBaseURL when there is any; otherwise it prints
			// the last loaded URL.
			String html = Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
					? Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL().data : Shadows.shadowOf((WebView) view).getLastLoadedUrl();
			// Rough HTML to text: drops the head, turns div, section and br tags into line breaks
			// and other tags into spaces, decodes three entities and collapses blank lines.
			System.out.println(String.valueOf(html).replaceAll("(?s)<head>.*</head>", "").replaceAll("<(div|section|br)[^>]*>", "\n")
					.replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("\n\\s*\n+", "\n"));
		} else if (view instanceof AdapterView) {
			// Checked before TextView and ViewGroup so that every adapter row is printed through
			// the adapter, not just the rows attached as children.
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list));
			}
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
