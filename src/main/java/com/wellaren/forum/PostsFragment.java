/*
 * Shows one page of a forum thread in a WebView and runs the thread's paging, options and post
 * links. onCreate reads the module's settings and the shared ForumState's topic and account, then
 * registers on the event bus. onCreateView sets up the WebView with the WellaRen script bridge and
 * its link handling, and loadPage starts a ThreadHtmlTask. Paging only changes currentPage and
 * reloads, and a MessageEvent or the reloadRequired flag also reloads. The post helpers look posts
 * up in posts, the list for the loaded page.
 */
package com.wellaren.forum;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellaren.R;
import com.wellaren.activity.ImageViewerActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.MessageEvent;
import com.wellaren.data.Module;
import com.wellaren.data.ModuleConfig;
import com.wellaren.data.forum.Account;
import com.wellaren.data.forum.ForumPost;
import com.wellaren.data.forum.Topic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The open thread's screen: a page of its posts in a WebView, the page links, the post menus and
 * the thread's options.
 */
public class PostsFragment extends Fragment {

	ApplicationContext appContext;
	/**
	 * showNames posts through this handler so its dialog is built on the main thread, whichever
	 * thread calls it, such as the script bridge's.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	WebView webView;
	View progressView;
	View emptyView;
	String moduleId;
	Module module;
	ModuleConfig moduleConfig;
	String baseUrl;
	/**
	 * 0-based index of the page shown; goToPage sets it only after checking it is in range.
	 */
	int currentPage;
	int pageSize;
	/**
	 * Posts of the loaded page; findPost searches only these, so the post helpers need a page
	 * loaded first.
	 */
	List<ForumPost> posts;
	Topic topic;
	String topicId;
	Account account;
	String cookieDomain;
	String cookieString;
	/**
	 * Addresses collected by wrapImages. A link to one of them opens the image viewer instead of
	 * loading in the WebView.
	 */
	final ArrayList<String> imageUrls = new ArrayList<String>();
	boolean isViewImageOnTouch;
	boolean isTextRtl;
	boolean isOpenLinkExtBrowser;

	public static PostsFragment newInstance(String moduleId) {
		PostsFragment fragment = new PostsFragment();
		Bundle arguments = new Bundle();
		arguments.putString("moduleId", moduleId);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getString("moduleId");
		Module forum = appContext.moduleManager.getModule(moduleId);
		moduleConfig = forum.config;
		baseUrl = forum.getUrl();
		pageSize = forum.getPageSize();
		// topic and account are references to the shared ForumState objects, so changes made
		// through them are seen wherever that state is read.
		topic = appContext.forumState.topic;
		// The module's topic id is written into the shared topic as well as kept in topicId here.
		topic.topicId = topicId = forum.getTopicId();
		account = appContext.forumState.account;
		cookieString = forum.getCookie();
		// The host part of baseUrl; it is null when baseUrl has no host.
		cookieDomain = Uri.parse(baseUrl).getHost();
		// Registered for the fragment's whole life and matched by unregister in onDestroy, so the
		// bus doesn't keep holding the fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_posts, container, false);
		progressView = view.findViewById(R.id.progress);
		emptyView = view.findViewById(R.id.empty);
		webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach PostWebInterface under the name WellaRen, the same name the like and
		// thank links call.
		webView.addJavascriptInterface(new PostWebInterface(this, getActivity()), "WellaRen");
		webView.setWebChromeClient(new FullscreenVideoClient(this, (AppCompatActivity) getActivity()));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				hideProgress();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link to a collected image opens ImageViewerActivity at that image's index,
				// with the cookie, instead of navigating.
				if (imageUrls.contains(url)) {
					startActivity(new Intent(getActivity(), ImageViewerActivity.class).putStringArrayListExtra("IMAGE_LINKS", imageUrls)
							.putExtra("SELECTED_POSITION", imageUrls.indexOf(url)).putExtra("COOKIE_STRING", cookieString));
					return true;
				}
				// When the module asks for it, other links open outside the app; returning false
				// lets the WebView load the link itself.
				if (isOpenLinkExtBrowser) {
					ContextMenuClickListener.open(PostsFragment.this, url);
					return true;
				}
				return false;
			}
		});
		// The first load starts here because webView only exists once the view is built.
		loadPage();
		return view;
	}

	/** Back on the thread after a post was sent: the page is fetched again. */
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the reload so a later resume doesn't load the page again.
		if (appContext.forumState.reloadRequired) {
			appContext.forumState.reloadRequired = false;
			loadPage();
		}
	}

	void loadPage() {
		new ThreadHtmlTask(this, webView).execute();
	}

	/** The read state changed: the page and its counts are fetched again. */
	@Subscribe
	public void onMessageEvent(MessageEvent event) {
		loadPage();
	}

	int getPageCount() {
		// Ceiling of postCount / pageSize by integer division. 25 posts at 10 a page give 24 / 10
		// + 1 = 3, and 0 posts give -1 / 10 + 1 = 1 because the division truncates toward zero.
		// pageSize must not be 0.
		return (topic.postCount - 1) / pageSize + 1;
	}

	/** Shows the page (from 0) if the thread has it. */
	boolean goToPage(int page) {
		// Pages outside 0 to count minus one are rejected without touching currentPage, so callers
		// can report the refusal.
		if (page < 0 || page >= getPageCount()) {
			return false;
		}
		currentPage = page;
		loadPage();
		return true;
	}

	void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Item ids 1 to 4 are the same ids that onPrepareOptionsMenu and onOptionsItemSelected
		// match.
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_favorite).setCheckable(true);
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_notify).setCheckable(true);
		menu.add(Menu.NONE, 3, Menu.NONE, R.string.menu_watch).setCheckable(true);
		menu.add(Menu.NONE, 4, Menu.NONE, R.string.menu_enabled).setCheckable(true);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The check marks are read from the shared topic each time the menu is prepared.
		menu.findItem(1).setChecked(topic.isFavorite);
		menu.findItem(2).setChecked(topic.isNotified);
		menu.findItem(3).setChecked(topic.isWatched);
		menu.findItem(4).setChecked(topic.isToggled);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each option starts its own task; the check marks aren't changed here and are read from
		// topic the next time the menu is prepared.
		switch (item.getItemId()) {
		case 1:
			new FavoriteThreadTask(this, topicId).execute();
			return true;
		case 2:
			new NotifyThreadTask(this, topicId).execute();
			return true;
		case 3:
			new WatchThreadTask(this, topicId).execute();
			return true;
		case 4:
			new ToggleThreadTask(this).execute();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	ForumPost findPost(String postId) {
		// Searches the loaded page in order and returns null for an id that isn't on it.
		for (ForumPost post : posts) {
			if (post.id.equals(postId)) {
				return post;
			}
		}
		return null;
	}

	/**
	 * The id a post's element has in the page, so post 42 becomes post_42; updatePost uses it to
	 * find the frame.
	 */
	static String toElementId(String postId) {
		return "post_" + postId;
	}

	/** Links each image of the content to itself and collects its address in imageUrls. */
	static String wrapImages(String content, List<String> imageUrls) {
		// Matches each img tag with a double-quoted src, where group 1 is the address and group 0
		// the whole tag; a single-quoted or unquoted src is not matched.
		Matcher matcher = Pattern.compile("<img[^>]*src=\"([^\"]+)\"[^>]*>").matcher(content);
		StringBuffer html = new StringBuffer();
		while (matcher.find()) {
			imageUrls.add(matcher.group(1));
			// $1 and $0 are replaced by the groups, so <img src="a.png"> becomes <a
			// href="a.png"><img src="a.png"></a>, and the address is also added to imageUrls.
			matcher.appendReplacement(html, "<a href=\"$1\">$0</a>");
		}
		// Copies the text after the last match, or all of the content when it has no image.
		matcher.appendTail(html);
		return html.toString();
	}

	String formatContent(String content) {
		// Newlines become <br/> so line breaks show in the HTML page.
		return content.replace("\n", "<br/>");
	}

	String buildSocialFrameHtml(ForumPost post) {
		// The links call the bridge with the post id, and the like and thank counts fill the
		// placeholders of the string resources.
		return "<a href=\"javascript:WellaRen.viewPostLikes('" + post.id + "');\">" + getString(R.string.likes, post.likeCount)
				+ "</a> <a href=\"javascript:WellaRen.viewPostThanks('" + post.id + "');\">" + getString(R.string.thanks, post.thankCount) + "</a>";
	}

	/** Redraws the post's like and thank frame in the page. */
	void updatePost(String postId) {
		// The post must be on the loaded page, because findPost returns null otherwise.
		String html = buildSocialFrameHtml(findPost(postId));
		// JSONObject.quote escapes the HTML into a JavaScript string literal, so quotes inside it
		// don't end the argument; the page's updateSocialFrame function then redraws the frame.
		webView.evaluateJavascript("updateSocialFrame('" + toElementId(postId) + "', " + JSONObject.quote(html) + ");", null);
	}

	void openAuthorProfile(String postId) {
		// Builds baseUrl, then member?id=, then the author's id, and opens it outside the app.
		ContextMenuClickListener.open(this, baseUrl + "member?id=" + findPost(postId).authorId);
	}

	void openPostLikes(String postId) {
		showNames(R.string.liked_by, findPost(postId).likedBy);
	}

	void openPostThanks(String postId) {
		showNames(R.string.thanked_by, findPost(postId).thankedBy);
	}

	private void showNames(final int title, final List<String> names) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The names are shown as a plain list with no click handler.
				new AlertDialog.Builder(getActivity()).setTitle(title).setItems(names.toArray(new String[0]), null).show();
			}
		});
	}
}
