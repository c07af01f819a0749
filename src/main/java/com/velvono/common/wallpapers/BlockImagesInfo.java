package com.velvono.common.wallpapers;

/**
 * One image block of the about screen: its picture and the wallpaper it opens.
 */
public class BlockImagesInfo {
	/**
	 * A plain holder: wallPapersInfo starts null and imageID starts 0 until set.
	 */
	public WallPapersActivity.WallPapersInfo wallPapersInfo;
	public int imageID;
}
