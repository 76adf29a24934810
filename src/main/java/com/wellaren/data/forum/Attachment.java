/*
 * Describes a file attached to a post: its id, address, name, kind and size in one record.
 */
package com.wellaren.data.forum;

/**
 * A file attached to a post; contentType is "image" for pictures.
 */
public class Attachment {
	public String id;
	public String url;
	public String fileName;
	public String contentType;
	public long size;
}
