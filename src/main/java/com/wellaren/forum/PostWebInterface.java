/*
 * Exposes fragment actions to the script of the post page in the WebView: page navigation, the
 * theme colour, a per-post options menu, opening attachments, author, like and thank views, toasts
 * and the go-to-page prompt. Script calls arrive through @JavascriptInterface methods, and the
 * navigation and go-to-page calls only post a runnable to the fragment's handler, so that work
 * runs on the handler's thread instead of the calling one. The menu and attachment methods look
 * the post up by id and do nothing when it is not found; their exceptions are logged, not passed
 * back to the page.
 */
package com.wellaren.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.activity.ImageViewerActivity;
import com.wellaren.data.forum.Attachment;
import com.wellaren.data.forum.ForumPost;
import com.wellaren.util.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

public final class PostWebInterface {
    final PostsFragment fragment;
    /**
     * Used only by showToast; the other methods reach the application through the fragment.
     */
    Context context;

    PostWebInterface(PostsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @android.webkit.JavascriptInterface
    public final void goToPageFirst() {
        final FirstPageRunnable r = new FirstPageRunnable(this);
        // A zero delay still defers the page change until the handler processes its queue.
        fragment.handler.postDelayed(r, 0);
    }

    @android.webkit.JavascriptInterface
    public final void goToPageLast() {
        final LastPageRunnable r = new LastPageRunnable(this);
        fragment.handler.postDelayed(r, 0);
    }

    @android.webkit.JavascriptInterface
    public final void goToPageNext() {
        final NextPageRunnable r = new NextPageRunnable(this);
        fragment.handler.postDelayed(r, 0);
    }

    @android.webkit.JavascriptInterface
    public final void goToPagePrev() {
        final PrevPageRunnable r = new PrevPageRunnable(this);
        fragment.handler.postDelayed(r, 0);
    }

    @android.webkit.JavascriptInterface
    public final String getDisplayTheme() {
        // Returns the colour string as stored in the current theme, for the page to style itself
        // with.
        return fragment.appContext.themeManager.theme.PrimaryBgColor;
    }

    @android.webkit.JavascriptInterface
    public final void invokeContextMenu(String postId) {
        try {
            ForumPost post = fragment.findPost(postId);
            if (post != null) {
                // options holds the labels shown and actions the matching keys; both must receive
                // items in the same order, since a tapped index in options is resolved by the same
                // index in actions.
                List<String> options = new ArrayList<String>();
                List<String> actions = new ArrayList<String>();

                // reply to post (if topic is open)
                if (!fragment.topic.isClosed && fragment.account.canPost()) {
                    options.add(fragment.getResources().getString(R.string.dialog_menu_reply));
                    actions.add("REPLY_WITH_QUOTE");
                }

                // edit post (if topic is open and login member is author)
                if (post.canEdit && !fragment.topic.isClosed && fragment.account.canPost() && (
                        (post.authorId != null && post.authorId.equals(fragment.account.user.id)) ||
                                (post.authorName != null && post.authorName.equals(fragment.account.user.name)))) {
                    // Authorship matches when the post's author id equals the user's id or its
                    // author name equals the user's name; a null author field just fails its own
                    // check.
                    options.add(fragment.getResources().getString(R.string.dialog_menu_editpost));
                    actions.add("EDIT_POST");
                }

                // like post
                if (fragment.account.canLike() && post.canLike && !post.isLiked) {
                    options.add(fragment.getResources().getString(R.string.dialog_menu_likepost));
                    actions.add("LIKE_POST");
                }

                // unlike post
                if (fragment.account.canLike() && post.canLike && post.isLiked) {
                    // This and the like entry test isLiked in opposite ways, so at most one of the
                    // two is added.
                    options.add(fragment.getResources().getString(R.string.dialog_menu_unlikepost));
                    actions.add("UNLIKE_POST");
                }

                // thank
                if (fragment.account.canPost()
                        && fragment.account.config != null && post.canThank && !post.isThanked) {
                    // Thanking also requires a loaded account config, checked for null before use.
                    options.add(fragment.getResources().getString(R.string.dialog_menu_thank));
                    actions.add("THANK");
                }

                // moderate
                if (post.canDelete || post.canApprove || post.canBan || post.canMove) {
                    options.add(fragment.getResources().getString(R.string.dialog_menu_moderate));
                    actions.add("MODERATE");
                }

                // share post
                options.add(fragment.getResources().getString(R.string.dialog_menu_sharepost));
                // The six entries added without any condition are share, copy content, copy URL,
                // author profile, open in browser and the read toggle, so the menu has at least
                // six items and at most thirteen when every optional entry is granted.
                actions.add("SHARE");

                // Send Author a Message
                if ((fragment.account.canPost() && fragment.account.canSendPrivateMessage()) ||
                        (fragment.account.canPost() && fragment.account.canSendConversation())) {
                    // Equivalent to canPost together with either private messages or conversations
                    // being allowed.
                    options.add(fragment.getResources().getString(R.string.dialog_menu_sendpm));
                    actions.add("SEND_AUTHOR_A_MESSAGE");
                }

                // Copy post content to clipboard
                options.add(fragment.getResources().getString(R.string.dialog_menu_copypostcontent));
                actions.add("COPY_POST_CONTENT");

                // Copy post url to clipboard
                options.add(fragment.getResources().getString(R.string.dialog_menu_copyposturl));
                actions.add("COPY_POST_URL");

                // view author profile
                options.add(fragment.getResources().getString(R.string.dialog_menu_viewauthorprofile));
                actions.add("VIEW_AUTHOR_PROFILE");

                // view in browser
                options.add(fragment.getResources().getString(R.string.dialog_menu_openinbrowser));
                actions.add("OPEN_IN_BROWSER");

                // mark read or unread
                options.add(fragment.getResources().getString(post.isRead ? R.string.dialog_menu_markunread : R.string.dialog_menu_markread));
                // The label follows the current state, mark unread for a read post and mark read
                // otherwise, while the same TOGGLE_READ key handles both.
                actions.add("TOGGLE_READ");

                // Report post
                if (fragment.account.config != null && fragment.account.config.reportEnabled.equals("1")) {
                    // Reporting appears only when the config's reportEnabled value is exactly "1".
                    options.add(fragment.getResources().getString(R.string.dialog_menu_reportpost));
                    actions.add("REPORT_POST");
                }

                // create menu
                String[] array = new String[options.size()];
                options.toArray(array);
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getString(R.string.context_menu_options_text));
                // The listener receives the action keys and the post id, not the labels, so
                // changing a label's text does not change what a tap does.
                builder.setItems(array,
                        new ContextMenuClickListener(this, actions, postId));
                Dialog dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
            // A failure while building the menu is logged and no dialog appears.
            ExceptionLogger.log(e);
        }
    }


    @android.webkit.JavascriptInterface
    public final void invokeOpenAttachment(String postId, String link) {
        try {
            final ForumPost post = fragment.findPost(postId);
            if (post != null) {

                Attachment selectedAttachment = null;

                // find attachment
                for (Attachment attachment : post.attachments) {
                    // The link must equal an attachment URL exactly; when no attachment matches,
                    // the method ends without doing anything.
                    if (attachment.url.equals(link)) {
                        selectedAttachment = attachment;
                        break;
                    }
                }

                if (selectedAttachment != null) {

                    // if attachment is image
                    if (selectedAttachment.contentType != null && selectedAttachment.contentType.contains("image")) {

                        // get list of images in post
                        List<String> imageLinks = new ArrayList<String>();
                        // selectedPosition is the index of the tapped image among image
                        // attachments only: with attachments a.jpg, notes.pdf and b.png and b.png
                        // tapped, imageLinks is a.jpg, b.png and the position is 1.
                        int selectedPosition = 0;
                        int i = 0;
                        for (Attachment attachment : post.attachments) {
                            if (attachment.contentType.contains("image")) {
                                // An endsWith match rather than equality; if several image URLs
                                // end with the selected one, the last of them sets the position.
                                if (attachment.url.endsWith(selectedAttachment.url)) {
                                    selectedPosition = i;
                                }
                                i++;
                                imageLinks.add(attachment.url);
                            }
                        }

                        // open image viewer
                        if (i > 0) {
                            // The viewer receives every image of the post plus the fragment's
                            // cookie domain and string; the share title and URL are passed empty.
                            Intent mainIntent = new Intent(fragment.appContext, ImageViewerActivity.class);
                            mainIntent.putExtra("SHARE_TITLE", "");
                            mainIntent.putExtra("SHARE_URL", "");
                            mainIntent.putExtra("SELECTED_POSITION", selectedPosition);
                            mainIntent.putStringArrayListExtra("IMAGE_LINKS", (ArrayList<String>) imageLinks);
                            mainIntent.putExtra("COOKIE_DOMAIN", fragment.cookieDomain);
                            mainIntent.putExtra("COOKIE_STRING", fragment.cookieString);
                            // Started from the application context, so it needs a task of its own.
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            fragment.appContext.startActivity(mainIntent);
                        }
                    } else {
                        // if attachment is not image
                        fragment.appContext.fileManager
                                .prepareDownloadDirectory();
                        // The attachment's file name sets both the download target and the
                        // notification title.
                        String strFileName = selectedAttachment.fileName;
                        // Start download
                        DownloadManager downloadManager = (DownloadManager) fragment
                                .getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(link));
                        request.setDestinationUri(fragment.appContext.fileManager.getDownloadUri(
                                strFileName));

                        // setNotificationVisibility exists from Honeycomb on; older releases fall
                        // back to setShowRunningNotification.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        } else {
                            request.setShowRunningNotification(true);
                        }
                        // The Wi-Fi-only preference limits the download to Wi-Fi; otherwise mobile
                        // data is allowed too, while roaming is excluded below in both cases.
                        if (fragment.appContext.preferences.isDownloadOverWifiOnly()) {
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                        } else {
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                                    | DownloadManager.Request.NETWORK_WIFI);
                        }
                        // The fragment's cookie string is sent with the request; a null or empty
                        // string adds no header.
                        if (!TextUtils.isEmpty(fragment.cookieString)) {
                            request.addRequestHeader("Cookie", fragment.cookieString);
                        }
                        request.setAllowedOverRoaming(false);
                        request.setTitle(strFileName);
                        request.setDescription(link);
                        // enqueue only hands the request to the system download manager, so the
                        // toast below announces the start, not completion.
                        downloadManager.enqueue(request);
                        // show toast
                        Toast.makeText(fragment.appContext,
                                fragment.getString(R.string.start_downloading) + ": " + strFileName, Toast.LENGTH_LONG)
                                .show();
                    }
                }

            }
        } catch (Exception e) {
            // Errors while opening or downloading are logged only; the page gets no feedback.
            ExceptionLogger.log(e);
        }
    }

    @android.webkit.JavascriptInterface
    public final void viewAuthorProfile(String postId) {
        // Delegates directly, unlike the page navigation methods, which go through the handler.
        fragment.openAuthorProfile(postId);
    }

    @android.webkit.JavascriptInterface
    public final void viewPostLikes(String postId) {
        fragment.openPostLikes(postId);
    }

    @android.webkit.JavascriptInterface
    public final void viewPostThanks(String postId) {
        fragment.openPostThanks(postId);
    }

    @android.webkit.JavascriptInterface
    public final void showToast(String message) {
        // Uses the stored context and a short duration, whereas the other toasts here use the
        // application context and a long one.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @android.webkit.JavascriptInterface
    public final void showGoToPage() {
        final GoToPageRunnable r = new GoToPageRunnable(this);
        // Posted with zero delay, like the page navigation calls.
        fragment.handler.postDelayed(r, 0);
    }
}
