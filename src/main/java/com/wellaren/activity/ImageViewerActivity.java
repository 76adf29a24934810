/*
 * Shows one image picked from a list of links passed in the intent. onCreate reads the link at
 * SELECTED_POSITION of IMAGE_LINKS and the cookie string, and titles the screen with the link's
 * last path segment. A BackgroundTask then fetches and decodes the image, and onTaskComplete puts
 * it in the ImageView.
 */
package com.wellaren.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ExceptionLogger;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;

/**
 * Shows the picked image (SELECTED_POSITION) of IMAGE_LINKS, fetched with the forum's cookie.
 */
public class ImageViewerActivity extends AppCompatActivity {

	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		setContentView(imageView);
		// SELECTED_POSITION defaults to 0, the first link, and IMAGE_LINKS must be present and
		// hold that index.
		final String link = getIntent().getStringArrayListExtra("IMAGE_LINKS").get(getIntent().getIntExtra("SELECTED_POSITION", 0));
		final String cookie = getIntent().getStringExtra("COOKIE_STRING");
		setTitle(Uri.parse(link).getLastPathSegment());
		new BackgroundTask() {
			@Override
			protected Object runTask() {
				try {
					URLConnection connection = new URL(link).openConnection();
					// The cookie string is sent so that images behind the forum's sign-in can be
					// fetched.
					connection.setRequestProperty("Cookie", cookie);
					try (InputStream in = connection.getInputStream()) {
						return BitmapFactory.decodeStream(in);
					}
				} catch (Exception exception) {
					// Any failure is logged and gives null, and setImageBitmap(null) leaves the
					// view empty; a stream that can't be decoded also yields null.
					ExceptionLogger.log(exception);
					return null;
				}
			}

			@Override
			protected void onTaskComplete(Object bitmap) {
				imageView.setImageBitmap((Bitmap) bitmap);
			}
		}.execute();
	}
}
