/*
 * ForumManager fills both fields. isSuccess starts false, so a failed call reports failure without
 * ever setting it.
 */
package com.wellaren.manager;

/**
 * The forum's answer to a call: success, or the server's message.
 */
public class ThreadTaskResult {
	public boolean isSuccess;
	public String message;
}
