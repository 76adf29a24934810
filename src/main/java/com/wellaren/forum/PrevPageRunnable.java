/*
 * When run, tells the bridge's posts fragment to go to the page numbered one below its current
 * page.
 */
package com.wellaren.forum;

/**
 * Moves the thread to its prev page.
 */
final class PrevPageRunnable implements Runnable {
	final PostWebInterface bridge;

	PrevPageRunnable(PostWebInterface bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		PostsFragment fragment = bridge.fragment;
		fragment.goToPage(fragment.currentPage - 1);
	}
}
