/*
 * Holds only the slot name.
 */
package com.ixlerel.dev655014.app927255.ads;

/**
 * STAND-IN for the ad network's configuration: names the ad slot of the content screens.
 */
public class AdConfig
{
	public static final String CONTENT = "content";
}
