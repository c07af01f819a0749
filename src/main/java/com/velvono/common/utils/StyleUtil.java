/*
 * Builds HTML strings for Html.fromHtml by wrapping text in a font tag of one of two fixed
 * colours, optionally inside b tags.
 */
package com.velvono.common.utils;

/**
 * HTML snippets for Html.fromHtml: coloured and bold text, and numbers picked out in colour.
 */
public class StyleUtil {

	private static final String BLUE = "#1E6FD9";
	private static final String CHENG = "#E07B00";

	private static String font(String text, String color, boolean bold) {
		String s = "<font color=\"" + color + "\">" + text + "</font>";
		return bold ? "<b>" + s + "</b>" : s;
	}

	public static String getColorFont(String text, boolean bold) {
		return font(text, BLUE, bold);
	}

	public static String getColorChengFont(String text, boolean bold) {
		return font(text, CHENG, bold);
	}

	public static String formatNumber(String text) {
		// Each number, with optional decimals and an optional percent sign, is wrapped: "up 12.5%"
		// becomes "up <font color=...>12.5%</font>".
		return text.replaceAll("(\\d+(\\.\\d+)?%?)", "<font color=\"" + CHENG + "\">$1</font>");
	}
}
