package com.galsaria.utils;

/**
 * An integer rectangle from left/top to right/bottom; width and height follow each set().
 */
public class Rect {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;

	public final void set(int l, int t, int r, int b) {
		left=l;
		top=t;
		right=r;
		bottom=b;
		width=r-l;
		height=b-t;
	}
}
