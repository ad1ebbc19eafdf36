/*
 * Stand-in for the ad service's banner size (stubs/, not the real ad library): the size in dp
 * that MainActivity asks its AdView for.
 */
package com.google.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
