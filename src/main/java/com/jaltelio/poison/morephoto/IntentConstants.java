package com.jaltelio.poison.morephoto;

/*
 * Intent传值常量 所定义的值即为Intent存储键
 */
public class IntentConstants {

	/**图片文件夹名*/
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	
	/**选择/查看图片预览界面图片列表**/
	public static final String EXTRA_IMAGE_LIST = "image_list";

	/**选择/查看图片预览界面当前图片在EXTRA_IMAGE_LIST的索引**/
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	
	/** 还能在添加图片张数 */
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
}
