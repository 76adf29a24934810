/*
 * Connects a comment page's WebView to DisqusCommentActivity: load progress drives the activity's
 * progress bar, the page title becomes the activity title, pop-up window requests get a new
 * WebView, and HTML5 video full screen swaps the content layout for a full-screen layout.
 * onShowCustomView and onHideCustomView share customView, customViewCallback and the two layouts.
 * The layouts are looked up only in onShowCustomView, so hiding relies on an earlier show, which
 * the null check on customView guarantees. The activity field gets progress and title updates,
 * while hostActivity supplies views, window, action bar and orientation.
 */
package com.wellaren.activity;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.wellaren.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.util.ExceptionLogger;

final class CustomWebChromeClient extends WebChromeClient {

	/**
	 * The video view now shown full screen, or null when none is; it also serves as the flag that
	 * full-screen mode is active.
	 */
	private View customView;
	private CustomViewCallback customViewCallback;
	/**
	 * Shared by every custom view added to the full-screen layout, filling it and centring the
	 * content.
	 */
	private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	private FrameLayout contentLayout;
	private FrameLayout fullscreenLayout;
	private ProgressBar progressBar;
	private ApplicationContext appContext;
	private DisqusCommentActivity hostActivity;
	final DisqusCommentActivity activity;
	
	
	public CustomWebChromeClient(DisqusCommentActivity disquscommentactivity, DisqusCommentActivity appCompatActivity) {
		super();
		activity = disquscommentactivity;
		hostActivity = appCompatActivity;
		// The cast requires the application object to be an ApplicationContext, otherwise
		// construction throws ClassCastException.
		appContext = (ApplicationContext) hostActivity.getApplicationContext();
	}

	/**
	 * Creates one spinner on the first call, using the application context, and returns that same
	 * instance afterwards.
	 */
	public final View getVideoLoadingProgressView() {
		if (progressBar == null) {
			progressBar = new ProgressBar(appContext);
		}
		return progressBar;
	}

	/**
	 * Answers a page's request for a new window with a fresh WebView that has JavaScript and
	 * automatic window opening on and this client attached, so nested pop-ups take the same path.
	 * Sending the message hands the WebView to the requester, and returning true tells WebView a
	 * window was supplied.
	 */
	public final boolean onCreateWindow(WebView webview, boolean isDialog, boolean isUserGesture, Message message) {
		WebView webView = new WebView(webview.getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(this);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
		transport.setWebView(webView);

		message.sendToTarget();
		return true;
	}

	public final void onHideCustomView() {
		if (customView != null) {
			customView.setVisibility(View.GONE);
			fullscreenLayout.removeView(customView);
			// Cleared before the callback runs, so a repeated hide call falls through the null
			// check and does nothing.
			customView = null;
			fullscreenLayout.setVisibility(View.GONE);
			customViewCallback.onCustomViewHidden();
			contentLayout.setVisibility(View.VISIBLE);
			hostActivity.getSupportActionBar().show();
			// The unspecified orientation and clearing the full-screen flag undo what
			// onShowCustomView set.
			hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Below 100 the bar shows the value, for example 40 shows 40; at 100 it hides and resets to 0
	 * for the next load.
	 */
	public final void onProgressChanged(WebView webview, int newProgress) {
		if (newProgress < 100) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		} else {
			activity.progressBar.setVisibility(View.GONE);
			activity.progressBar.setProgress(0);
		}
	}

	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);

		try {
			// A null or empty title leaves the current activity title in place.
			if (title != null && title.length() > 0) {
				activity.setTitle(title);
			}
		} catch (Exception exception) {
			ExceptionLogger.log(exception);
		}
	}

	public final void onShowCustomView(View view, CustomViewCallback customviewcallback) {
		// A second show request while one is active is refused by telling WebView at once that the
		// new view is hidden.
		if (customView != null) {
			customviewcallback.onCustomViewHidden();
		} else {
			// Looked up here and kept in fields for onHideCustomView to restore.
			contentLayout = (FrameLayout) hostActivity.findViewById(R.id.frameLayout_contentLayout);
			fullscreenLayout = (FrameLayout) hostActivity.findViewById(R.id.frameLayout_fullscreen);
			fullscreenLayout.addView(view, layoutParams);
			customView = view;
			customViewCallback = customviewcallback;
			contentLayout.setVisibility(View.GONE);
			hostActivity.getSupportActionBar().hide();
			// Forces landscape and sets the full-screen window flag while the video is shown.
			hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			fullscreenLayout.setVisibility(View.VISIBLE);
			fullscreenLayout.bringToFront();
		}
	}
}
