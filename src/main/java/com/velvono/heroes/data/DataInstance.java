/*
 * Holds one shared hero list, parsed from assets the first time getHeros is called and reused
 * after that; each get call replaces the stored context.
 */
package com.velvono.heroes.data;

import android.content.Context;

import java.util.Vector;

public class DataInstance {

	public static String FILTER_HERO;

	private static DataInstance mInstance;

	private static Context mContext;

	private Vector<Hero> mHeros;

	public static synchronized DataInstance get(Context context) {
		if (mInstance == null) {
			mInstance = new DataInstance();
		}
		mContext = context;
		return mInstance;
	}

	public Vector<Hero> getHeros() {
		if (mHeros == null) {
			mHeros = Hero.getHeros(mContext);
		}
		return mHeros;
	}

}
