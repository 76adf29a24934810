/*
 * HTTP client for the forum module. Every request goes through call, which posts URL-encoded form
 * fields with the module's cookie to baseUrl plus an action name, then parses the reply body as a
 * JSON object. getPosts also writes the reply's topic and account sections into the shared
 * ForumState, so screens reading that state see the latest page load. The action methods go
 * through result, which copies the reply's success flag and message into a fresh result object.
 * Any exception becomes a message there, so these methods never throw.
 */
package com.wellaren.manager;

import com.wellaren.data.Module;
import com.wellaren.data.forum.Account;
import com.wellaren.data.forum.Attachment;
import com.wellaren.data.forum.ForumPost;
import com.wellaren.data.forum.Topic;
import com.wellaren.util.ExceptionLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's client of the forum: each call is an HTTP POST of form fields to the forum module's
 * address with the session cookie, answered with JSON. Failures carry the server's message.
 */
public class ForumManager {

	/**
	 * Action names and attachment paths are appended to this with no separator.
	 */
	private final String baseUrl;
	/**
	 * Sent unchanged as the Cookie header on every request.
	 */
	private final String cookie;
	/**
	 * Shared state whose topic and account objects getPosts overwrites in place.
	 */
	private final ForumState state;

	public ForumManager(Module forum, ForumState state) {
		this.baseUrl = forum.getUrl();
		this.cookie = forum.getCookie();
		this.state = state;
	}

	/**
	 * Fields come as name, value pairs; names are written as given and only values are
	 * URL-encoded. For example, call("posts", "topic", "7", "page", "0") sends topic=7&page=0. An
	 * odd number of fields throws ArrayIndexOutOfBoundsException at the last name.
	 */
	private JSONObject call(String action, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			// The ampersand goes before every pair except the first.
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + action).openConnection();
		connection.setRequestProperty("Cookie", cookie);
		// setDoOutput makes HttpURLConnection send a body, which switches its method from GET to
		// POST.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// For status 400 and above, getInputStream would throw. Reading the error stream instead
		// lets the server's JSON error message reach the caller.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		}
		// A body that is not a JSON object throws JSONException, which every caller catches.
		return new JSONObject(bytes.toString("UTF-8"));
	}

	/**
	 * The caller supplies the result object, so one helper fills both ThreadTaskResult and
	 * ToggleResult.
	 */
	private <T extends ThreadTaskResult> T result(T result, String action, String... fields) {
		try {
			JSONObject json = call(action, fields);
			// optBoolean gives false when the key is missing, so a reply without a success flag
			// counts as failure.
			result.isSuccess = json.optBoolean("success");
			// Gives null, not an empty string, when the reply has no message.
			result.message = json.optString("message", null);
		} catch (Exception exception) {
			ExceptionLogger.log(exception);
			// After any network, stream or JSON failure, isSuccess stays false and the message is
			// the exception's class name and text.
			result.message = exception.toString();
		}
		return result;
	}

	/** A page of the topic's posts (page counts from 0); the topic and the account are updated too. */
	public List<ForumPost> getPosts(String moduleId, String topicId, int page, int pageSize) {
		try {
			// Page and size go as decimal strings.
			JSONObject json = call("posts", "topic", topicId, "page", String.valueOf(page), "size", String.valueOf(pageSize));
			if (!json.optBoolean("success")) {
				// A reply with success false returns null, just as an exception does.
				return null;
			}
			// Topic and account are written before the posts are parsed. A post that fails to
			// parse therefore still leaves the state updated, while the method returns null.
			readTopic(json.getJSONObject("topic"), state.topic);
			readAccount(json.getJSONObject("account"), state.account);
			List<ForumPost> posts = new ArrayList<ForumPost>();
			JSONArray array = json.getJSONArray("posts");
			for (int i = 0; i < array.length(); i++) {
				posts.add(readPost(array.getJSONObject(i)));
			}
			return posts;
		} catch (Exception exception) {
			ExceptionLogger.log(exception);
			return null;
		}
	}

	/**
	 * Overwrites every field of the shared Topic. A missing key becomes an empty string, 0 or
	 * false rather than keeping the old value.
	 */
	private static void readTopic(JSONObject json, Topic topic) {
		topic.topicId = json.optString("id");
		topic.postCount = json.optInt("postCount");
		topic.isClosed = json.optBoolean("closed");
		topic.isFavorite = json.optBoolean("favorite");
		topic.isNotified = json.optBoolean("notify");
		topic.isWatched = json.optBoolean("watch");
		// The reply's enabled key is stored as isToggled.
		topic.isToggled = json.optBoolean("enabled");
	}

	private static void readAccount(JSONObject json, Account account) {
		account.user.id = json.optString("id");
		account.user.name = json.optString("name");
		account.post = json.optBoolean("canPost");
		account.like = json.optBoolean("canLike");
		account.privateMessage = json.optBoolean("canSendPrivateMessage");
		account.conversation = json.optBoolean("canSendConversation");
		// A new Config is built on each read, so anything still holding the old Config keeps the
		// old value.
		account.config = new Account.Config();
		// When the key is missing, the value is the string "0".
		account.config.reportEnabled = json.optString("reportEnabled", "0");
	}

	/**
	 * Not static because attachment URLs are built from baseUrl.
	 */
	private ForumPost readPost(JSONObject json) {
		ForumPost post = new ForumPost();
		post.id = json.optString("id");
		post.authorId = json.optString("authorId");
		post.authorName = json.optString("authorName");
		post.authorAvatarUrl = json.optString("avatar");
		post.isAuthorOnline = json.optBoolean("online");
		// The time is milliseconds since the epoch; a missing key gives 0, which is the epoch
		// itself.
		post.postTime = new Date(json.optLong("time"));
		post.content = json.optString("content");
		post.rawContent = json.optString("rawContent");
		post.isDeleted = json.optBoolean("deleted");
		post.isRead = json.optBoolean("read");
		post.canEdit = json.optBoolean("canEdit");
		post.canLike = json.optBoolean("canLike");
		post.isLiked = json.optBoolean("liked");
		post.canThank = json.optBoolean("canThank");
		post.isThanked = json.optBoolean("thanked");
		post.canDelete = json.optBoolean("canDelete");
		readNames(json.optJSONArray("likedBy"), post.likedBy);
		readNames(json.optJSONArray("thankedBy"), post.thankedBy);
		// Counts come from the name lists, not from a count field in the reply; a likedBy list of
		// three names gives likeCount 3.
		post.likeCount = post.likedBy.size();
		post.thankCount = post.thankedBy.size();
		JSONArray attachments = json.optJSONArray("attachments");
		// A missing attachments array adds nothing to the post's list.
		for (int i = 0; attachments != null && i < attachments.length(); i++) {
			JSONObject item = attachments.optJSONObject(i);
			Attachment attachment = new Attachment();
			attachment.id = item.optString("id");
			attachment.url = baseUrl + item.optString("path");
			attachment.fileName = item.optString("fileName");
			attachment.contentType = item.optString("contentType");
			attachment.size = item.optLong("size");
			post.attachments.add(attachment);
		}
		return post;
	}

	/**
	 * A null array adds nothing, and names are appended after whatever the list already holds.
	 */
	private static void readNames(JSONArray names, List<String> list) {
		for (int i = 0; names != null && i < names.length(); i++) {
			list.add(names.optString(i));
		}
	}

	/**
	 * likePost, unlikePost and thankPost each send only the post id under their own action name.
	 */
	public ToggleResult likePost(String moduleId, String postId) {
		return result(new ToggleResult(), "likePost", "post", postId);
	}

	public ToggleResult unlikePost(String topicId, String postId) {
		return result(new ToggleResult(), "unlikePost", "post", postId);
	}

	public ToggleResult thankPost(String topicId, String postId) {
		return result(new ToggleResult(), "thankPost", "post", postId);
	}

	/** Mode 1 adds the topic to the favorites, 2 removes it; likewise notifyTopic and watchTopic. */
	public ThreadTaskResult favoriteTopic(String moduleId, String topicId, int mode) {
		return result(new ThreadTaskResult(), "favoriteTopic", "topic", topicId, "mode", String.valueOf(mode));
	}

	public ThreadTaskResult notifyTopic(String moduleId, String topicId, int mode) {
		return result(new ThreadTaskResult(), "notifyTopic", "topic", topicId, "mode", String.valueOf(mode));
	}

	public ThreadTaskResult watchTopic(String moduleId, String topicId, int mode) {
		return result(new ThreadTaskResult(), "watchTopic", "topic", topicId, "mode", String.valueOf(mode));
	}

	/**
	 * Enabling and disabling are separate actions rather than one action with a mode.
	 */
	public ToggleResult enableTopic(String moduleId, String topicId) {
		return result(new ToggleResult(), "enableTopic", "topic", topicId);
	}

	public ToggleResult disableTopic(String moduleId, String topicId) {
		return result(new ToggleResult(), "disableTopic", "topic", topicId);
	}

	/** Mode 1 marks the post read, 2 unread. */
	public ThreadTaskResult setReadState(String topicId, String postId, int mode) {
		return result(new ThreadTaskResult(), "setReadState", "post", postId, "mode", String.valueOf(mode));
	}

	/** A new post in the topic; a subject that is the id of the account's own post edits that post. */
	public ThreadTaskResult submitPost(String topicId, String subject, String message) {
		// All three values are URL-encoded, so a message containing & or = arrives intact.
		return result(new ThreadTaskResult(), "submitPost", "topic", topicId, "subject", subject, "message", message);
	}

	/** Deletes the post once the account's password is verified. */
	public ToggleResult verifyPost(String topicId, String postId, String password) {
		// The password travels as a form field in the POST body, not in the URL.
		return result(new ToggleResult(), "verifyPost", "topic", topicId, "post", postId, "password", password);
	}
}
