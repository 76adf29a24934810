/*
 * Moves the thread one page on; on the last page goToPage refuses the move and nothing changes.
 */
package com.wellaren.forum;

/**
 * Moves the thread to its next page.
 */
final class NextPageRunnable implements Runnable {
	final PostWebInterface bridge;

	NextPageRunnable(PostWebInterface bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		PostsFragment fragment = bridge.fragment;
		fragment.goToPage(fragment.currentPage + 1);
	}
}
