/*
 * Provides one shared comparator for heroes. The sort mode and its name are set through setters
 * before sorting, and the stored context is replaced on every getInstance call.
 */
package com.velvono.heroes.data;

import android.content.Context;

import java.util.Comparator;

public class DataComparator implements Comparator<Hero> {

	public static DataComparator getInstance(Context context) {
		if (comparator == null) {
			comparator = new DataComparator();
		}
		comparator.mContext = context;
		return comparator;
	}

	public void setType(int type) {
		mType = type;
	}

	public void setTypeName(String type) {
		mTypeName = type;
	}

	@Override
	public int compare(Hero hero1, Hero hero2) {
		// Identical references, or a null on either side, count as equal, so no field of a null
		// hero is read.
		if (hero1 == hero2  || hero1 == null || hero2 == null) {
			return 0;
		}
		int value = 0;

		return value;
	}

	/**
	 * Three-way comparison: compareInt(3, 5) gives -1, compareInt(5, 3) gives 1, and equal values
	 * give 0.
	 */
	private int compareInt(int i, int j) {
		return i > j ? 1 : (i < j ? -1 : 0);
	}

	private int compareFloat(float i, float j) {
		return i > j ? 1 : (i < j ? -1 : 0);
	}

	private Context mContext;
	private static DataComparator comparator = null;
	public static int BY_DPS = 5;
	public static int BY_PUSH = 0;
	public static int BY_GANK = 5;
	public static int BY_ASSISTANT = 1;
	public static int BY_RD = 2;
	public static int BY_FIGHT = 3;
	private int mType = -1;
	private String mTypeName = "";

}
