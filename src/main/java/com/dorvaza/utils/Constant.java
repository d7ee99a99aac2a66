/*
 * Keeps the fixed follow-page addresses as compile-time String constants. Java copies such
 * constants into each class that uses them, so after editing one, recompile those classes as well.
 */
package com.dorvaza.utils;

/**
 * Pages the sliding menu's follow items open.
 */
public class Constant
{
	public static final String FOLLOW_FACEBOOK_URL = "https://www.facebook.com/ExamplePage";
	public static final String FOLLOW_TWITTER_URL = "https://twitter.com/ExamplePage";
	public static final String FOLLOW_INSTA_GRAM_URL = "https://www.instagram.com/ExamplePage";
	public static final String FOLLOW_YOUTUBE_URL = "https://www.youtube.com/ExamplePage";
	public static final String FOLLOW_SOUND_CLOUD_URL = "https://soundcloud.com/ExamplePage";
}
