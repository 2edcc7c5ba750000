package com.cy.parking.album.model;

import java.util.List;

/**
 * 相册文件夹实体类
 *
 */
public class ImageBucket {
	public int count = 0;     //图片数量
	public String bucketName;  //文件夹名称
	public boolean selected = false; //是否被选中
	/**
	 * One entry per image in the folder; count is kept as a separate field beside this list.
	 */
	public List<ImageItem> imageList;      //图片路径集合
}
