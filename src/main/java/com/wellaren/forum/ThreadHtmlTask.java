/*
 * Builds the full HTML page for one page of posts in the current topic on a background thread and
 * loads it into the fragment's WebView. buildHtml also fills shared fragment state: it caches the
 * module and its display flags, and it stores the fetched page in owner.posts for the fragment to
 * read later. The result is true when the page was built, false on an exception and null when the
 * page has no posts. onPostExecute uses the result together with the html field to choose between
 * the WebView and the empty view, and after a load it marks the topic as read up to its last post.
 */
package com.wellaren.forum;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.wellaren.R;
import com.wellaren.data.forum.Attachment;
import com.wellaren.data.forum.ForumPost;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.DateFormatter;
import com.wellaren.util.ExceptionLogger;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.TimeZone;

final class ThreadHtmlTask extends BackgroundTask {
    final PostsFragment owner;
    /**
     * Holds the finished page; it stays null until buildHtml completes and is set back to null
     * when the page has no posts.
     */
    String html;
    WebView webView;

    public ThreadHtmlTask(PostsFragment postsFragment, WebView webView) {

        this.owner = postsFragment;
        this.webView = webView;

    }

    @Override
    protected final void onPreExecute() {

        // Shows progress and hides any earlier empty state before the build starts.
        owner.progressView.setVisibility(View.VISIBLE);
        owner.emptyView.setVisibility(View.GONE);

    }

    @Override
    protected final void onPostExecute(Object result) {

        super.onPostExecute(result);
        // The fragment may have been detached while the page was built; its views, resources and
        // context are touched only while it is still added.
        if (owner.isAdded()) {
            // result is the Boolean from buildHtml; null, from a page without posts, and false,
            // from an exception, both fall to the empty view below.
            if (result != null && ((Boolean) result)) {
                try {
                    if (webView == null) {
                        return;
                    }

                    if (this.html == null) {
                        owner.emptyView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        owner.progressView.setVisibility(View.GONE);

                    } else {
                        owner.emptyView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);

						// Relative URLs in post content resolve against owner.baseUrl;
						// stylesheets, scripts and icons use absolute asset URLs and do not depend
						// on it.
						webView.loadDataWithBaseURL(owner.baseUrl, this.html, "text/html", "UTF-8", "");

					}

				} catch (Exception ex) {
					ExceptionLogger.log(ex);
					owner.emptyView.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
					owner.progressView.setVisibility(View.GONE);

				}
			} else {
				owner.emptyView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				owner.progressView.setVisibility(View.GONE);

			}

			// Marks the topic read up to its last post, whose zero-based position is postCount -
			// 1; with 30 posts readPosition becomes 29. The write is skipped when the value
			// already matches or no page was built.
			if (this.html != null && owner.appContext.forumState.topic.postCount - 1 != owner.appContext.forumState.topic.readPosition) {
				owner.appContext.forumState.topic.readPosition = owner.appContext.forumState.topic.postCount - 1;
			}
		}

	}

	@Override
	protected final Object doInBackground() {
		return buildHtml();
	}

	private Boolean buildHtml() {
		try {
			// Module display settings
			if (owner.module == null) {
				// The module is fetched once and kept on the fragment, so later pages reuse it.
				owner.module = owner.appContext.moduleManager.getModule(owner.moduleId);
			}

			if (owner.module != null) {
				// These flags are copied to the fragment before any HTML is written, so the text
				// direction and image wrapping below follow the module settings; with no module
				// the fragment's current values stay.
				owner.isViewImageOnTouch = owner.module.getIsViewImageOnTouch();
				owner.isTextRtl = owner.module.getIsTextRTL();
				owner.isOpenLinkExtBrowser = owner.module.getIsOpenLinkExtBrowser();
			}

			// Fetches one page, currentPage being zero-based, and stores it on the fragment so its
			// list matches the page being rendered.
			owner.posts = owner.appContext.forumManager.getPosts(owner.moduleId, owner.appContext.forumState.topic.topicId, owner.currentPage,
					owner.pageSize);
			String strHtml = "";
			// Start html
			String option;
			// A right-to-left module sets dir on the html element, while the app-wide isRtl flag
			// below picks the stylesheets and the per-post direction.
			if (owner.isTextRtl) {
				option = " dir=\"rtl\"";
			} else {
				option = "";
			}
			strHtml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML Basic 1.1//EN\"\"http://www.w3.org/TR/xhtml-basic/xhtml-basic11.dtd\"><html"
					+ option + ">";

			// header
			strHtml += "<head><title></title>";

			// The viewport meta tag is added only on API level 16 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				strHtml += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" />";
			}

			// Font css
			strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/fonts.css\"></link>";

			// Css
			if (owner.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				// The stylesheet choice combines theme and app direction: a DARK primary
				// background with RTL gives forum_dark_rtl.css, and a light one without RTL gives
				// forum_light.css.
				if (owner.appContext.isRtl) {
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/forum/forum_dark_rtl.css\"></link>";
				} else {
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/forum/forum_dark.css\"></link>";
				}
			} else {
				if (owner.appContext.isRtl) {
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/forum/forum_light_rtl.css\"></link>";
				} else {
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/forum/forum_light.css\"></link>";
				}
			}

			// Font-size css
			switch (owner.appContext.preferences.getArticleFontSize()) {
			// Font-size preferences 0 to 4 each pick one stylesheet, with a tablet variant when
			// the isTablet resource is true; any other value adds no size stylesheet.
			case 0:
				if (owner.getResources().getBoolean(R.bool.isTablet))
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_tablet_extra_small.css\"></link>";
				else
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_extra_small.css\"></link>";
				break;
			case 1:
				if (owner.getResources().getBoolean(R.bool.isTablet))
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_tablet_small.css\"></link>";
				else
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_small.css\"></link>";
				break;
			case 2:
				if (owner.getResources().getBoolean(R.bool.isTablet))
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_tablet_medium.css\"></link>";
				else
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_medium.css\"></link>";
				break;
			case 3:
				if (owner.getResources().getBoolean(R.bool.isTablet))
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_tablet_large.css\"></link>";
				else
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_large.css\"></link>";
				break;
			case 4:
				if (owner.getResources().getBoolean(R.bool.isTablet))
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_tablet_extra_large.css\"></link>";
				else
					strHtml += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/article_extra_large.css\"></link>";
				break;
			}

			// Script
			strHtml += "<script type=\"text/javascript\" src=\"file:///android_asset/html/forum/forum.js\"></script>";

			// Extra HTML header
			if (owner.moduleConfig.htmlSettings != null
					&& owner.moduleConfig.htmlSettings.ExtraHTMLHeader != null
					&& !owner.moduleConfig.htmlSettings.ExtraHTMLHeader.trim().equals("")) {
				// Module-supplied header markup is inserted as is, and only when it has non-blank
				// text.
				strHtml += owner.moduleConfig.htmlSettings.ExtraHTMLHeader;
			}

			// end header
			strHtml += "</head>";

			// Body
			strHtml += "<body>";

			// Pagination
			if (owner.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				// The same five-link pager is written above and below the posts; its links call
				// WellaRen functions in the page script.
				strHtml += "<div class=\"pagination dark\" dir=\"ltr\">";
			} else {
				strHtml += "<div class=\"pagination\" dir=\"ltr\">";
			}
			// currentPage is zero-based, so the label shows it plus one.
			int nextPage = this.owner.currentPage + 1;
			// Ceiling division of the post count by the page size: 45 posts at 20 per page give
			// (44 / 20) + 1 = 3 pages, 40 give (39 / 20) + 1 = 2, and 0 posts still give 1 because
			// -1 / 20 truncates to 0.
			int pageCount = (owner.appContext.forumState.topic.postCount - 1)
					/ owner.pageSize + 1;
			if (owner.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				strHtml += "<a href=\"javascript:WellaRen.goToPageFirst();\" class=\"page dark\">&lt;&lt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPagePrev();\" class=\"page dark\">&lt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.showGoToPage();\" class=\"page dark\">"
						+ nextPage + "/" + pageCount + "</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPageNext();\" class=\"page dark\">&gt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPageLast();\" class=\"page dark\">&gt;&gt;</a></div>";
			} else {
				strHtml += "<a href=\"javascript:WellaRen.goToPageFirst();\" class=\"page\">&lt;&lt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPagePrev();\" class=\"page\">&lt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.showGoToPage();\" class=\"page\">"
						+ nextPage + "/" + pageCount + "</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPageNext();\" class=\"page\">&gt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPageLast();\" class=\"page\">&gt;&gt;</a></div>";
			}
			// This container stays open until the very end, so the bottom pager sits inside it and
			// its closing tag is written just before </body>.
			strHtml += "<div class=\"posts\">";

			// A page with no posts sets html to null and returns null, which onPostExecute shows
			// as the empty view.
			if (owner.posts != null && owner.posts.size() > 0) {
				int index = 0;
				for (ForumPost post : owner.posts) {

					// Deleted posts are skipped before index is raised, so the numbering counts
					// only visible posts.
					if (post.isDeleted)
						continue;

					index++;

					// date
					String dateAgo = null;
					// Posts from today show only the time and older ones the date, both in the
					// device's default time zone; a post without a time gets no date entry.
					if (post.postTime != null) {
						if (DateFormatter.isSameDay(post.postTime,
								new Date())) {
							dateAgo = DateFormatter.formatTime(
									owner.appContext, post.postTime,
									TimeZone.getDefault());
						} else {
							dateAgo = DateFormatter.formatDate(
									owner.appContext, post.postTime,
									TimeZone.getDefault());
						}
					}

					// social frame
					String elementId = PostsFragment.toElementId(post.id);
					// The frame id is derived from the post id, which ties this block to one post.
					String socialFrame = "<div class=\"social_frame\" id=\""
							+ elementId + "\">"
							+ owner.buildSocialFrameHtml(post) + "</div>";

					// author
					String authorPic = "";
					// Avatar URLs are HTML-encoded because they go into an attribute; without one,
					// a theme-matched default image from the assets is used.
					if (post.authorAvatarUrl != null && post.authorAvatarUrl.length() > 0) {
						authorPic = TextUtils.htmlEncode(post.authorAvatarUrl);
					} else {
						if (owner.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
							authorPic = "file:///android_asset/html/forum/default_avatar_dark.png";
						} else {
							authorPic = "file:///android_asset/html/forum/default_avatar_light.png";
						}
					}

					String onlineStatus = "";
					if (post.isAuthorOnline) {
						onlineStatus = "<span class=\"online\" ></span>";
					}

					// attachments
					String strAttachments = "";
					if (post.attachments != null && post.attachments.size() > 0) {
						strAttachments = "<div class=\"attachments\">";

						strAttachments += "<div class=\"attachment_legend\">"
								+ owner.getString(R.string.attachments)
								+ "</div>";

						for (Attachment attachment : post.attachments) {
							try {
								// Tapping an attachment passes the post id and the attachment URL
								// to the page script.
								strAttachments += "<div class=\"attachment\" onclick=\"javascript:WellaRen.invokeOpenAttachment('"
										+ post.id
										+ "','"
										+ attachment.url + "');\">";
								strAttachments += "<div class=\"attachment_txt\">" + TextUtils.htmlEncode(attachment.fileName.trim());
								// Sizes show at most one decimal and use strict thresholds:
								// 1572864 bytes shows 1.5 with the MB string, 1536 shows 1.5 with
								// KB, and exactly 1024 stays in bytes. A size of 0 or less adds no
								// size text.
								if (attachment.size > 0) {
						        	DecimalFormat df = new DecimalFormat("#.#");
						        	String status;
						        	if (attachment.size > 1024 * 1024) {
						        		status = new StringBuilder().append(String.format("%s", df.format(attachment.size / (1024.0 * 1024))))
						        				.append(" ").append(owner.getString(R.string.size_mb)).toString();
	
						        	} else if (attachment.size > 1024 ) {
						        		status = new StringBuilder().append(String.format("%s", df.format(attachment.size / (1024.0))))
						        				.append(" ").append(owner.getString(R.string.size_kb)).toString();
						        	} else {
						        		status = new StringBuilder().append(String.format("%s", df.format(attachment.size)))
						        				.append(" ").append(owner.getString(R.string.size_b)).toString();
						        	}
									strAttachments += " (" + status + ") ";
								}
								strAttachments += "</div></div>";

							} catch (Exception ex) {
								// An exception for one attachment is logged and the loop continues
								// with the next one.
								ExceptionLogger.log(ex);
							}
						}

						strAttachments += "</div>";
					}

					String menuIcon = "";
					// The overflow menu icon follows the same theme and direction split as the
					// stylesheet.
					if (owner.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
						if (owner.appContext.isRtl) {
							menuIcon = "file:///android_asset/html/forum/ic_menu_overflow_dark_rtl.png";
						} else {
							menuIcon = "file:///android_asset/html/forum/ic_menu_overflow_dark.png";
						}
					} else {
						if (owner.appContext.isRtl) {
							menuIcon = "file:///android_asset/html/forum/ic_menu_overflow_light_rtl.png";
						} else {
							menuIcon = "file:///android_asset/html/forum/ic_menu_overflow_light.png";
						}
					}

					String dirPost = "";
					// Per-post direction follows the app-wide isRtl flag, not the module's text
					// direction.
					if (owner.appContext.isRtl) {
						dirPost = " dir=\"rtl\"";
					} else {
						dirPost = " dir=\"ltr\"";
					}

					strHtml += "<section class=\"card\">";
					strHtml += "<div class=\"post\">";
					// Tapping the avatar or the menu icon passes the post id to the page script.
					strHtml += "<div class=\"posthead\""
							+ dirPost
							+ "><img src=\""
							+ authorPic
							+ "\" class=\"postavatar\" onclick=\"javascript:WellaRen.viewAuthorProfile('"
							+ post.id
							+ "');\" >";
					strHtml += "<img src=\""
							+ menuIcon
							+ "\" class=\"postmenucontext\" onclick=\"javascript:WellaRen.invokeContextMenu('"
							+ post.id
							+ "'); \">";
					// String.valueOf turns a null author name into the text "null" instead of
					// throwing, and the result is HTML-encoded.
					strHtml += "<div class=\"postauthor\">" + TextUtils.htmlEncode(String.valueOf(post.authorName))
							+ "</div>" + onlineStatus;
					// The number shown is the post's position in the whole topic: on zero-based
					// page 1 with 20 posts per page, the third shown post is #23.
					strHtml += "<div class=\"postindex\">&nbsp;/&nbsp;#"
							+ ((owner.currentPage * owner.pageSize) + index)
							+ "</div>";

					if (dateAgo != null) {
						strHtml += "<div class=\"postdate\">&nbsp;/&nbsp;"
								+ dateAgo + "</div>";
					}
					strHtml += "</div>";

					String txtDeletedFormat = "postbody";
					if (post.isDeleted) {
						txtDeletedFormat += " txt_deleted";
					}

					// With image viewing on touch, the image markup in the content is wrapped
					// first, using the fragment's imageUrls list, and formatContent is applied
					// afterwards.
					if (owner.isViewImageOnTouch) {
						strHtml += "<div class=\"" + txtDeletedFormat + "\">"
								+ owner.formatContent(PostsFragment.wrapImages(post.content, owner.imageUrls));
					} else {
						strHtml += "<div class=\"" + txtDeletedFormat + "\">"
								+ owner.formatContent(post.content);
					}

					if (!TextUtils.isEmpty(strAttachments)) {
						strHtml += strAttachments;
					}
					if (!TextUtils.isEmpty(socialFrame)) {
						strHtml += socialFrame;
					}
					strHtml += "</div>";
					strHtml += "<div class=\"postfooter\"></div>";
					strHtml += "</div>";
					strHtml += "</section>";
					strHtml += "<div style=\"clear:both\"></div>";

				}
			} else {
				html = null;
				return null;
			}

			// Pagination
			if (owner.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				strHtml += "<div class=\"pagination dark\" dir=\"ltr\">";
			} else {
				strHtml += "<div class=\"pagination\" dir=\"ltr\">";
			}
			if (owner.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				strHtml += "<a href=\"javascript:WellaRen.goToPageFirst();\" class=\"page dark\">&lt;&lt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPagePrev();\" class=\"page dark\">&lt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.showGoToPage();\" class=\"page dark\">"
						+ nextPage + "/" + pageCount + "</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPageNext();\" class=\"page dark\">&gt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPageLast();\" class=\"page dark\">&gt;&gt;</a></div>";
			} else {
				strHtml += "<a href=\"javascript:WellaRen.goToPageFirst();\" class=\"page\">&lt;&lt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPagePrev();\" class=\"page\">&lt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.showGoToPage();\" class=\"page\">"
						+ nextPage + "/" + pageCount + "</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPageNext();\" class=\"page\">&gt;</a>";
				strHtml += "<a href=\"javascript:WellaRen.goToPageLast();\" class=\"page\">&gt;&gt;</a></div>";
			}

			// end body
			strHtml += "</div></body>";

			// end html
			strHtml += "</html>";

			// html is set only here, after the whole page was built; it is not set when an
			// exception occurs.
			html = strHtml;

		} catch (Exception ex) {
			// Any failure while building, including the posts fetch, is logged and reported as
			// false.
			ExceptionLogger.log(ex);
			return false;
		}
		return true;
	}
}
