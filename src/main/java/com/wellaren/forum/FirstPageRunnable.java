/*
 * Moves the bridge's thread screen to page 0 through goToPage, which loads that page.
 */
package com.wellaren.forum;

/**
 * Moves the thread to its first page.
 */
final class FirstPageRunnable implements Runnable {
	final PostWebInterface bridge;

	FirstPageRunnable(PostWebInterface bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		PostsFragment fragment = bridge.fragment;
		fragment.goToPage(0);
	}
}
