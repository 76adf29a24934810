/*
 * Builds the shared objects once per process, and every screen reaches them by casting
 * getApplicationContext. onCreate creates them in dependency order: preferences first, then the
 * theme and file managers that take them, the module list, the database, and one ForumState given
 * to the forum manager and read by the thread screen. isRtl records whether the layout runs right
 * to left.
 */
package com.wellaren.context;

import android.app.Application;
import android.view.View;

import com.wellaren.data.Module;
import com.wellaren.manager.DatabaseManager;
import com.wellaren.manager.FileManager;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ForumState;
import com.wellaren.manager.ModuleManager;
import com.wellaren.manager.Preferences;
import com.wellaren.manager.ThemeManager;

/**
 * The application: holds the settings, the modules and the managers every screen uses.
 */
public class ApplicationContext extends Application {

	public Preferences preferences;
	public ThemeManager themeManager;
	public ModuleManager moduleManager;
	public FileManager fileManager;
	public DatabaseManager databaseManager;
	public ForumState forumState;
	public ForumManager forumManager;
	public boolean isRtl;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = new Preferences(this);
		themeManager = new ThemeManager(preferences);
		// Without the modules the app has no screens, so a read failure ends start-up with an
		// IllegalStateException that carries the cause.
		try {
			moduleManager = new ModuleManager(this);
		} catch (Exception exception) {
			throw new IllegalStateException("assets/modules.json can't be read", exception);
		}
		fileManager = new FileManager(this, preferences);
		databaseManager = new DatabaseManager(this);
		forumState = new ForumState();
		// Each forum module replaces forumManager, so with several forum modules only the last one
		// listed is kept, and with none it stays null.
		for (Module module : moduleManager.getModules()) {
			if (module.getType().equals("forum")) {
				forumManager = new ForumManager(module, forumState);
			}
		}
		isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}
}
