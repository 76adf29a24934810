/*
 * The declaration order matters because FileManager indexes values() with the stored int setting.
 */
package com.wellaren.manager;

/**
 * Where downloads are kept: the app's own storage, its external storage or a folder the user set.
 */
public enum StorageLocation {
	INTERNAL, EXTERNAL, CUSTOM
}
