/*
 * Checks that the launcher screen lists four modules with their display names and that tapping one
 * starts that module's activity with its id.
 */
package com.wellaren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

	@Test
	public void listsTheModulesAndOpensTheTappedOne() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The list is found as the first child of the content view.
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Forum", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// getItem gives the display text: "Downloads" at index 3.
		assertEquals("Downloads", list.getAdapter().getItem(3));
		// Position 2 is the video module, whose activity must start with moduleId set to video.
		shadowOf(list).performItemClick(2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(YouTubePlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("video", started.getStringExtra("moduleId"));
	}
}
