/*
 * Loads the module list from the modules.json asset once, at construction, and finds modules by id
 * with a linear scan.
 */
package com.wellaren.manager;

import android.content.Context;

import com.wellaren.data.Module;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's modules, read from assets/modules.json.
 */
public class ModuleManager {

	private final List<Module> modules = new ArrayList<Module>();

	public ModuleManager(Context context) throws Exception {
		try (InputStream in = context.getAssets().open("modules.json")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// file as one token. An empty file throws NoSuchElementException.
			JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			for (int i = 0; i < array.length(); i++) {
				modules.add(new Module(array.getJSONObject(i)));
			}
		}
	}

	public List<Module> getModules() {
		// Returns the internal list itself, so changes made by a caller affect later lookups.
		return modules;
	}

	public Module getModule(String id) {
		for (Module module : modules) {
			// The first module with an equal id wins; an unknown id returns null.
			if (module.getModuleId().equals(id)) {
				return module;
			}
		}
		return null;
	}
}
