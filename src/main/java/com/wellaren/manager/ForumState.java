/*
 * Holds the single Topic and Account objects that ForumManager fills in place, plus a reload flag
 * callers can set.
 */
package com.wellaren.manager;

import com.wellaren.data.forum.Account;
import com.wellaren.data.forum.Topic;

/**
 * The forum's state on this device: the open thread and the signed-in account.
 */
public class ForumState {
	public final Topic topic = new Topic();
	public final Account account = new Account();
	public boolean reloadRequired;
}
