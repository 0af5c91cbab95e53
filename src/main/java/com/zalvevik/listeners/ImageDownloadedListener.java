/*
 * A callback that receives the region of an image once it has downloaded.
 */
package com.zalvevik.listeners;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface ImageDownloadedListener {

    void onComplete(TextureRegion region);
}
