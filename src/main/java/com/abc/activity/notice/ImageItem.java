/*
 * Serializable holder for one picture's id, thumbnail path and image path, plus a selection flag,
 * so lists of pictures can travel between screens as intent extras.
 */
package com.abc.activity.notice;

import java.io.Serializable;

/**
 * 一张图片：图片路径（本地文件或网址）及缩略图路径。
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	/**
	 * Starts false for every new item, and nothing in this class changes it.
	 */
	public boolean isSelected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
