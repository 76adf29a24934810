/*
 * Lists every module by display name and opens the screen of the one tapped. onCreate fetches the
 * modules once, maps their names through StringHelper and shows them in a ListView. A tap passes
 * the module's id as the moduleId extra to the activity that screenOf picks by type.
 */
package com.wellaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellaren.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: lists the app's modules and opens the screen of the one tapped.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		final List<Module> modules = appContext.moduleManager.getModules();
		List<String> names = new ArrayList<String>();
		for (Module module : modules) {
			names.add(StringHelper.getDisplayText(appContext, module.getName()));
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.listview_item_row, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions line up with modules because names was filled from modules in the same
				// order.
				Module module = modules.get(position);
				startActivity(new Intent(MainActivity.this, screenOf(module)).putExtra("moduleId", module.getModuleId()));
			}
		});
		setContentView(listView);
	}

	/**
	 * Maps a module type to its screen. Any type other than forum, disqus or youtube, including an
	 * empty one from a missing key, opens the downloads screen.
	 */
	static Class<? extends Activity> screenOf(Module module) {
		switch (module.getType()) {
		case "forum":
			return ForumActivity.class;
		case "disqus":
			return DisqusCommentActivity.class;
		case "youtube":
			return YouTubePlayerActivity.class;
		default:
			return DownloadActivity.class;
		}
	}
}
