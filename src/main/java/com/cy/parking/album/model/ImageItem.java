/*
 * Models one selectable picture found by the album: its id, thumbnail and source paths, a
 * selection flag, and a stored list index that can be read back mirrored.
 */
package com.cy.parking.album.model;

import java.io.Serializable;

/**
 * 单个相册中的单个图片实体类
 *
 */
public class ImageItem implements Serializable{
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;  //该图片是否选中
	private int listPosition;          //该图片在原list中位置

	/**
	 * Mirrors the stored index within a list of the given size: with listsize 5 and listPosition 1
	 * it returns 5 - 1 - 1 = 3.
	 */
	public int getListPosition(int listsize) {
		return listsize - listPosition - 1;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}
}
