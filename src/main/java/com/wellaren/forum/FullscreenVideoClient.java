/*
 * Takes over HTML5 fullscreen video from a WebView: when the page asks for a custom view, it is
 * placed in the activity's fullscreen frame, while the normal content frame and the action bar are
 * hidden, the screen is locked to landscape and the window goes fullscreen. onHideCustomView
 * undoes each of these steps. The customView field links the two calls: non-null means fullscreen
 * is active, so a second show request is refused and a hide without an earlier show does nothing.
 */
package com.wellaren.forum;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.wellaren.R;
import com.wellaren.context.ApplicationContext;

final class FullscreenVideoClient extends WebChromeClient {

    /**
     * Used for every custom view added, so the video fills the fullscreen frame and stays centred.
     */
    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
    );
    private ProgressBar progressView;
    private ApplicationContext appContext;
    private AppCompatActivity activity;

    private View customView;
    private FrameLayout contentFrame;
    private FrameLayout fullscreenFrame;
    private CustomViewCallback viewCallback;
    final PostsFragment fragment;

    public FullscreenVideoClient(PostsFragment fragment, AppCompatActivity activity) {
        this.fragment = fragment;

        this.activity = activity;
        this.appContext = (ApplicationContext) this.activity.getApplicationContext();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Created once on first request and reused for every later loading request.
        if (progressView == null) {
            progressView = new ProgressBar(appContext);
        }
        return progressView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view at a time; a second request is answered as already hidden so the
        // WebView does not wait on it.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        contentFrame = (FrameLayout) activity.findViewById(R.id.frames);
        fullscreenFrame = (FrameLayout) activity.findViewById(R.id.fullscreen_custom_content);
        fullscreenFrame.addView(view, layoutParams);
        customView = view;
        viewCallback = callback;
        contentFrame.setVisibility(View.GONE);
        activity.getSupportActionBar().hide();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullscreenFrame.setVisibility(View.VISIBLE);
        fullscreenFrame.bringToFront();
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }

        customView.setVisibility(View.GONE);
        fullscreenFrame.removeView(customView);
        customView = null;
        fullscreenFrame.setVisibility(View.GONE);
        // Tells the WebView the custom view is gone, using the callback saved when this view was
        // shown.
        viewCallback.onCustomViewHidden();
        contentFrame.setVisibility(View.VISIBLE);
        activity.getSupportActionBar().show();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
