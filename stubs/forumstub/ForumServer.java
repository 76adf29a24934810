package forumstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the forum server, which can't be had here: HTTP on 127.0.0.1 at the port of the
 * forum module's address (assets/modules.json). It keeps a forum in memory, seeded from seed.json
 * beside it, answers each ForumManager call (form fields POSTed to /ACTION, a JSON answer) from that
 * state and changes it, refusing what can't be done with a message. /files/NAME serves the
 * attachments in this folder. Every request needs the signed-in account's session cookie.
 */
public class ForumServer implements HttpHandler {

	static final File DIR = new File("stubs/forumstub");
	private final HttpServer server;
	private final JSONObject account;
	private final Map<String, JSONObject> topics = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> posts = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> topicOfPost = new HashMap<String, JSONObject>();

	private ForumServer(int port) throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), "UTF-8"));
		account = seed.getJSONObject("account");
		JSONArray topicList = seed.getJSONArray("topics");
		for (int i = 0; i < topicList.length(); i++) {
			JSONObject topic = topicList.getJSONObject(i);
			topics.put(topic.getString("id"), topic);
			JSONArray postList = topic.getJSONArray("posts");
			for (int j = 0; j < postList.length(); j++) {
				JSONObject post = postList.getJSONObject(j);
				posts.put(post.getString("id"), post);
				topicOfPost.put(post.getString("id"), topic);
				JSONArray attachments = post.optJSONArray("attachments");
				for (int k = 0; attachments != null && k < attachments.length(); k++) {
					JSONObject attachment = attachments.getJSONObject(k);
					attachment.put("path", "files/" + attachment.getString("fileName"))
							.put("size", new File(DIR, attachment.getString("fileName")).length());
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static ForumServer start(int port) throws Exception {
		return new ForumServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			respond(exchange);
		} catch (JSONException exception) {
			throw new IOException(exception);
		}
	}

	private void respond(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		byte[] body;
		int status = 200;
		if (cookie == null || !cookie.contains("session=" + account.getString("session"))) {
			status = 403;
			body = fail("Not signed in").toString().getBytes("UTF-8");
		} else if (path.startsWith("files/") && new File(DIR, path.substring(6)).isFile()) {
			body = Files.readAllBytes(new File(DIR, path.substring(6)).toPath());
		} else {
			Map<String, String> form = new HashMap<String, String>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				String[] pair = field.split("=", 2);
				form.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
			}
			synchronized (this) {
				body = answer(path, form).toString().getBytes("UTF-8");
			}
		}
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("success", false).put("message", message);
	}

	private static int indexOf(JSONArray names, String name) throws JSONException {
		for (int i = 0; i < names.length(); i++) {
			if (names.getString(i).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private JSONObject answer(String action, Map<String, String> form) throws JSONException {
		JSONObject ok = new JSONObject().put("success", true);
		String me = account.getString("name");
		JSONObject topic = topics.get(form.get("topic"));
		JSONObject post = posts.get(form.get("post"));
		if (action.endsWith("Topic") || action.equals("posts") || action.equals("submitPost")) {
			if (topic == null) {
				return fail("No such topic");
			}
		} else if (post == null || post.optBoolean("deleted")) {
			return fail("No such post");
		}
		boolean mine = post != null && post.getString("authorId").equals(account.getString("id"));
		boolean on = "1".equals(form.get("mode"));
		switch (action) {
		case "posts":
			return page(topic, Integer.parseInt(form.get("page")), Integer.parseInt(form.get("size")));
		case "likePost":
		case "thankPost":
			JSONArray names = post.getJSONArray(action.equals("likePost") ? "likedBy" : "thankedBy");
			if (mine || indexOf(names, me) >= 0) {
				return fail(mine ? "That is your own post" : "Already done for this post");
			}
			names.put(me);
			return ok;
		case "unlikePost":
			int index = indexOf(post.getJSONArray("likedBy"), me);
			if (index < 0) {
				return fail("You don't like this post");
			}
			post.getJSONArray("likedBy").remove(index);
			return ok;
		case "favoriteTopic":
			topic.put("favorite", on);
			return ok;
		case "notifyTopic":
			topic.put("notify", on);
			return ok;
		case "watchTopic":
			topic.put("watch", on);
			return ok;
		case "enableTopic":
		case "disableTopic":
			topic.put("enabled", action.equals("enableTopic"));
			return ok;
		case "setReadState":
			post.put("read", on);
			return ok;
		case "submitPost":
			return submit(topic, form.get("subject"), form.get("message"));
		case "verifyPost":
			if (!mine || !account.getString("password").equals(form.get("password"))) {
				return fail(mine ? "Wrong password" : "That is not your post");
			}
			post.put("deleted", true);
			return ok;
		default:
			return fail("Unknown call " + action);
		}
	}

	/** An edit when the subject is the id of the account's own post in the topic, else a new post. */
	private JSONObject submit(JSONObject topic, String subject, String message) throws JSONException {
		JSONObject post = posts.get(subject);
		if (message == null || message.trim().isEmpty() || topic.getBoolean("closed")) {
			return fail(topic.getBoolean("closed") ? "The topic is closed" : "The message is empty");
		}
		if (post != null && topicOfPost.get(subject) == topic) {
			if (!post.getString("authorId").equals(account.getString("id"))) {
				return fail("That is not your post");
			}
			post.put("text", message);
		} else {
			String id = topic.getString("id") + "_" + (posts.size() + 1);
			post = new JSONObject().put("id", id).put("authorId", account.getString("id")).put("authorName", account.getString("name"))
					.put("time", System.currentTimeMillis()).put("read", true).put("text", message)
					.put("likedBy", new JSONArray()).put("thankedBy", new JSONArray());
			topic.getJSONArray("posts").put(post);
			posts.put(id, post);
			topicOfPost.put(id, topic);
		}
		return new JSONObject().put("success", true);
	}

	private JSONObject page(JSONObject topic, int page, int size) throws JSONException {
		JSONArray all = topic.getJSONArray("posts");
		JSONArray list = new JSONArray();
		String me = account.getString("name");
		for (int i = page * size; i < Math.min(all.length(), (page + 1) * size); i++) {
			JSONObject post = all.getJSONObject(i);
			boolean mine = post.getString("authorId").equals(account.getString("id"));
			boolean thanked = indexOf(post.getJSONArray("thankedBy"), me) >= 0;
			String text = post.getString("text");
			String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replaceAll("\\[quote=([^\\]]*)\\]", "<blockquote><b>$1</b>: ").replace("[/quote]", "</blockquote>");
			list.put(new JSONObject(post.toString()).put("rawContent", text).put("content", html).put("canEdit", mine)
					.put("canDelete", mine).put("canLike", !mine).put("liked", indexOf(post.getJSONArray("likedBy"), me) >= 0)
					.put("thanked", thanked).put("canThank", !mine && !thanked));
		}
		JSONObject topicState = new JSONObject(topic, new String[] { "id", "closed", "favorite", "notify", "watch", "enabled" })
				.put("postCount", all.length());
		JSONObject accountState = new JSONObject(account,
				new String[] { "id", "name", "canPost", "canLike", "canSendPrivateMessage", "canSendConversation", "reportEnabled" });
		return new JSONObject().put("success", true).put("topic", topicState).put("account", accountState).put("posts", list);
	}
}
