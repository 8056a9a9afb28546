/*
 * Serializable holder for an image or file attached to a message. It keeps name, size, URL,
 * thumbnail, thumbnail URL, type and two flags. Every field is public and also reachable through a
 * getter and setter. Size is kept as a String, not a number.
 */
package com.lorsavio.lib.im.entity;

import java.io.Serializable;

/**
 * 消息中发送图片和文件
 */
public class IMMessageFile implements Serializable {

	/**
	 * A fixed serialVersionUID lets instances serialized earlier still deserialize after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 4490885727320666217L;

	/**
	 * 图片或文件名
	 */
	public String name;
	
	/**
	 * 文件大小
	 */
	public String size;
	
	/**
	 * 文件路径
	 */
	public String url;
	
	/**
	 * 图片的缩略图
	 */
	public String thumbnail;
	
	/**
	 * 图片的缩略的URL(服务器)
	 */
	public String thumbnailUrl;
	
	/**
	 * 文件类型
	 */
	public String type;

	/**
	 * 文件是否来自本地
	 */
	public boolean fromLocal;

	public boolean linkDelete;
	
	/**
	 * Static and independent of any instance: it returns the argument, or the literal "NULL" for a
	 * null name. An empty string is returned as it is.
	 */
	public static String getShowName(String name){
		return name == null ? "NULL" : name;
	}
	
	public String getName() {
		return name;
	}

	public String getSize() {
		return size;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	public String getType() {
		return type;
	}
	
	public String getUrl() {
		return url;
	}
	/**
	 * Both boolean flags default to false for a new instance until a setter changes them.
	 */
	public boolean isFromLocal() {
		return fromLocal;
	}

	public boolean isLinkDelete() {
		return linkDelete;
	}

	public void setFromLocal(boolean fromLocal) {
		this.fromLocal = fromLocal;
	}

	public void setLinkDelete(boolean linkDelete) {
		this.linkDelete = linkDelete;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
