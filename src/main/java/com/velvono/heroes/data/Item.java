/*
 * Holds the two item category labels as a shared array.
 */
package com.velvono.heroes.data;

public class Item {
	public static String[] TYPES = new String[] { "攻击", "防御" };
}
