/*
 * Mutable record for one ad: its name, url, image_url and loaded Image.
 */
package com.zalvevik.models;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class AdModel {
	public String name;
	public String url;
	public String image_url;
	public Image image;
}
