/*
 * Shows a module's comments page in a WebView and lets Back leave a full-screen view before it
 * leaves the screen. onCreate builds the WebView, gives it a CustomWebChromeClient kept in a
 * field, and loads the url of the module named by the moduleId extra. onBackPressed uses that same
 * client while the full-screen frame is visible.
 */
package com.wellaren.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.wellaren.R;
import com.wellaren.context.ApplicationContext;

/**
 * The Disqus comments page of the comments module.
 */
public class DisqusCommentActivity extends AppCompatActivity {

	ProgressBar progressBar;
	private CustomWebChromeClient chromeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disqus);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		WebView webView = (WebView) findViewById(R.id.webView);
		// The page needs script to run, and with multiple windows on, a page's request for a new
		// window is passed to the chrome client.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		chromeClient = new CustomWebChromeClient(this, this);
		webView.setWebChromeClient(chromeClient);
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		// The moduleId extra must name a module the manager knows, and that module's url is the
		// page loaded.
		webView.loadUrl(appContext.moduleManager.getModule(getIntent().getStringExtra("moduleId")).getUrl());
	}

	@Override
	public void onBackPressed() {
		// While the full-screen frame shows, Back goes to the chrome client's onHideCustomView
		// instead of finishing the activity.
		if (findViewById(R.id.frameLayout_fullscreen).getVisibility() == View.VISIBLE) {
			chromeClient.onHideCustomView();
		} else {
			super.onBackPressed();
		}
	}
}
