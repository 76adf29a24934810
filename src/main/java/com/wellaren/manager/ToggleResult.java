package com.wellaren.manager;

/**
 * The forum's answer to a call that switches something on or off.
 */
public class ToggleResult extends ThreadTaskResult {
}
