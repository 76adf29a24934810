/*
 * Holds the open thread's id, post count and read position, and the states shown as checkable menu
 * items.
 */
package com.wellaren.data.forum;

/**
 * The open thread and its flags; isToggled is true while the thread is enabled.
 */
public class Topic {
	public String topicId;
	public int postCount;
	public int readPosition;
	public boolean isClosed;
	public boolean isFavorite;
	public boolean isNotified;
	public boolean isWatched;
	public boolean isToggled;
}
