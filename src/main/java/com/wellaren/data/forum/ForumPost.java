/*
 * Holds one post as a thread shows it: author, time, content in shown and raw form, attachments,
 * who liked or thanked it, and the per-post permissions. The lists start empty, never null, so
 * they can be read before they are filled.
 */
package com.wellaren.data.forum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A post of a thread, with what the signed-in account may do with it.
 */
public class ForumPost {
	public String id;
	public String authorId;
	public String authorName;
	public String authorAvatarUrl;
	public boolean isAuthorOnline;
	public Date postTime;
	public String content;
	/**
	 * The unformatted text, which the post menu quotes in replies and copies to the clipboard.
	 */
	public String rawContent;
	public boolean isDeleted;
	public boolean isRead;
	public List<Attachment> attachments = new ArrayList<Attachment>();
	public List<String> likedBy = new ArrayList<String>();
	public List<String> thankedBy = new ArrayList<String>();
	public boolean canEdit, canLike, isLiked, canThank, isThanked;
	public boolean canDelete, canApprove, canBan, canMove;
	public int likeCount;
	public int thankCount;
}
