/*
 * Exercises each action offered by a post's menu and by the page's bridge, and checks both sides:
 * the JavaScript the fragment evaluates to patch the page in place, and the post as reread from
 * the server. Dialog actions go through confirm, which fills the pwd_text field of the latest
 * material dialog and presses its positive button. Post 11 is bob's (author u2) and post 12
 * belongs to the signed-in account, which is why only 12 is edited, deleted or checked against the
 * password.
 */
package com.wellaren.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wellaren.R;
import com.wellaren.activity.ImageViewerActivity;
import com.wellaren.data.forum.ForumPost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PostActionsTest extends ForumTestBase {

	private String evaluated() {
		return shadowOf(fragment.webView).getLastEvaluatedJavascript();
	}

	/** Types the text into the open dialog's field and confirms; returns the field. */
	private EditText confirm(String text) {
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		EditText field = (EditText) dialog.findViewById(R.id.pwd_text);
		field.setText(text);
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		return field;
	}

	@Test
	public void likeThenUnlikeChangeTheCountOnTheServerAndInThePage() {
		pick("11", R.string.dialog_menu_likepost);
		// Post 11 starts with one like, so liking it should send "Likes: 2" in script aimed at the
		// element post_11.
		assertTrue(evaluated().contains("post_11") && evaluated().contains("Likes: 2"));
		assertEquals(2, onServer("11").likeCount);
		pick("11", R.string.dialog_menu_unlikepost);
		assertTrue(evaluated().contains("Likes: 1"));
		assertEquals(1, onServer("11").likeCount);
	}

	@Test
	public void thankChangesTheCountAndIsNoLongerOffered() {
		pick("11", R.string.dialog_menu_thank);
		assertTrue(evaluated().contains("Thanks: 1"));
		assertTrue(onServer("11").isThanked);
		bridge.invokeContextMenu("11");
		// Once thanked, the post is no longer offered for thanks, so a freshly opened menu must
		// lack that entry.
		assertTrue(!Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).contains(app.getString(R.string.dialog_menu_thank)));
	}

	@Test
	public void editAndReplySendTheTextAndAnEmptyTextIsRefused() {
		pick("12", R.string.dialog_menu_editpost);
		assertEquals("Hello, I am new.", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_text)).getText().toString());
		// Text of only spaces is refused: the field gets an error and the dialog stays open for
		// another try.
		assertNotNull(confirm("  ").getError());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(confirm("Hello, I am Alice.").getError());
		assertEquals("Hello, I am Alice.", onServer("12").rawContent);
		pick("11", R.string.dialog_menu_reply);
		AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) shadowOf(reply).getView();
		// The reply field comes prefilled with a quote of bob's post, so the text is appended
		// instead of replacing it.
		field.setText(field.getText() + "Me too.");
		reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Post sent", ShadowToast.getTextOfLatestToast());
		ForumPost sent = app.forumManager.getPosts("forum", "1", 5, 1).get(0);
		// postCount 6 means the reply joined five earlier posts, and the read above with arguments
		// 5 and 1 is expected to return that sixth post alone.
		assertEquals(6, app.forumState.topic.postCount);
		assertTrue(sent.rawContent.startsWith("[quote=bob]Welcome") && sent.rawContent.endsWith("[/quote]\nMe too."));
		// The rendered content shows the quote tag turned into a bold name inside a blockquote,
		// while rawContent keeps the [quote=bob] form.
		assertTrue(sent.content.contains("<blockquote><b>bob</b>"));
	}

	@Test
	public void theDeletePostDialogVerifiesThePassword() {
		pick("12", R.string.dialog_menu_moderate);
		// An empty password gets a field error, and pressing the negative button must then close
		// the dialog.
		assertNotNull(confirm("").getError());
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.getActionButton(DialogAction.NEGATIVE).performClick();
		assertFalse(dialog.isShowing());
		pick("12", R.string.dialog_menu_moderate);
		// A wrong password is answered with the "Wrong password" toast, and only the third try,
		// with the account's password, deletes the post.
		confirm("wrong");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		pick("12", R.string.dialog_menu_moderate);
		confirm("secret");
		assertEquals("Post deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(onServer("12").isDeleted);
	}

	@Test
	public void markReadThenUnread() {
		pick("12", R.string.dialog_menu_markread);
		assertEquals("Marked as read", ShadowToast.getTextOfLatestToast());
		assertTrue(onServer("12").isRead);
		pick("12", R.string.dialog_menu_markunread);
		assertEquals("Marked as unread", ShadowToast.getTextOfLatestToast());
		assertTrue(!onServer("12").isRead);
	}

	@Test
	public void anImageAttachmentOpensTheViewerAndAFileIsDownloaded() {
		ForumPost post = fragment.findPost("11");
		bridge.invokeOpenAttachment("11", post.attachments.get(2).url);
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
		// Attachment 1 is notes.txt, a file to download, so the image at index 2 is only the
		// second entry in the viewer's list, at position 1.
		assertEquals(1, viewer.getIntExtra("SELECTED_POSITION", -1));
		ImageViewerActivity image = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
		idle();
		ImageView view = (ImageView) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
		// A decoded bitmap of the expected width shows that the image was fetched, not only that
		// the viewer opened.
		assertEquals(32, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		bridge.invokeOpenAttachment("11", post.attachments.get(1).url);
		DownloadManager downloads = app.getSystemService(DownloadManager.class);
		// A non-image attachment goes to the system download manager as one request, saved under
		// the file manager's download URI for its name.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(app.fileManager.getDownloadUri("notes.txt"), shadowOf(shadowOf(downloads).getRequest(0)).getDestination());
		assertEquals("Downloading: notes.txt", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileLikesAndThanksAndTheOtherEntries() {
		bridge.viewPostLikes("11");
		idle();
		assertEquals("carol", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		bridge.viewPostThanks("12");
		idle();
		assertEquals("carol", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		bridge.viewAuthorProfile("11");
		// The profile, copy-URL and report entries all build on the fragment's baseUrl:
		// member?id=u2 for the author, then showpost?id=11 and report?post=11 for the post.
		assertEquals(fragment.baseUrl + "member?id=u2", shadowOf(activity).getNextStartedActivity().getDataString());
		pick("11", R.string.dialog_menu_copyposturl);
		ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
		assertEquals(fragment.baseUrl + "showpost?id=11", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		pick("11", R.string.dialog_menu_reportpost);
		assertEquals(fragment.baseUrl + "report?post=11", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
