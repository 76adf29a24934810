/*
 * Hosts the forum thread screen: a PostsFragment for the module named by the moduleId extra is
 * added to the frames container.
 */
package com.wellaren.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.R;
import com.wellaren.forum.PostsFragment;

/**
 * The forum module's screen: the thread of its topic.
 */
public class ForumActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		// Only on first creation: after a recreate the fragment manager restores the fragment, and
		// adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frames, PostsFragment.newInstance(getIntent().getStringExtra("moduleId"))).commit();
		}
	}
}
