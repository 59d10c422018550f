package com.elmetia.controller;

/**
 * What a controller's title bar shows.
 */
public class TitleInfo {
	/**
	 * Public and mutable: any holder of this TitleInfo may change the title.
	 */
	public String title;
}
