/*
 * Moves the thread to its last page, the page count minus one in goToPage's 0-based numbering.
 */
package com.wellaren.forum;

/**
 * Moves the thread to its last page.
 */
final class LastPageRunnable implements Runnable {
	final PostWebInterface bridge;

	LastPageRunnable(PostWebInterface bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		PostsFragment fragment = bridge.fragment;
		fragment.goToPage(fragment.getPageCount() - 1);
	}
}
