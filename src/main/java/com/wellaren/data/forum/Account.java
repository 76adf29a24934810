/*
 * Holds the signed-in forum account's user, config and permission flags. Each can method reads one
 * flag, and all of them are false until set.
 */
package com.wellaren.data.forum;

/**
 * The signed-in forum account and what it may do.
 */
public class Account {
	public final User user = new User();
	public Config config;
	public boolean post, like, privateMessage, conversation;

	public boolean canPost() {
		return post;
	}

	public boolean canLike() {
		return like;
	}

	public boolean canSendPrivateMessage() {
		return privateMessage;
	}

	public boolean canSendConversation() {
		return conversation;
	}

	public static class User {
		public String id;
		public String name;
	}

	public static class Config {
		public String reportEnabled;
	}
}
