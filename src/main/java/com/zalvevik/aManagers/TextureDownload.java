/*
 * Fetches an image over HTTP on a background thread, decodes it, pads it to power-of-two
 * dimensions and then, on the render thread, turns it into a TextureRegion cropped back to the
 * original size. The result is kept in image and passed to the listener if one was given. Until it
 * arrives, getTexture returns the atlas region "profile" and render draws nothing, and once image
 * is set downloadImage starts no new download.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.StreamUtils;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.listeners.ImageDownloadedListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextureDownload{

	private TextureRegion image;
	private String URL = "";
    ImageDownloadedListener listener;
    BitmapFont font;

	public TextureDownload() { 
	}
	
	public TextureDownload(SpriteBatch batcher, String profile_url) { 
		URL = profile_url;
	}
	public TextureDownload(ImageDownloadedListener listnr) {
		listener = listnr;
	}
	public TextureDownload(String Url, ImageDownloadedListener listnr) {
		listener = listnr;
		URL = Url;
		font = new BitmapFont();
	}

	public void downloadImage(){
		if (image == null) {
			// this option calls a listener
			new Thread(new Runnable() {
				// Will download the File
				private int download(byte[] out, String url) {
					InputStream in = null;
					int count = 0;
					try {
						URL urlPath = new URL(url);
						HttpURLConnection con = (HttpURLConnection) urlPath.openConnection();
						con.setDoInput(true);
						con.setDoOutput(false);
						con.setUseCaches(true);
						con.connect();
						in = con.getInputStream();
						int bytes = 0;
						// Keeps reading until the buffer is full or the stream ends, and returns
						// how many bytes were stored.
						while (count < out.length && (bytes = in.read(out, count, out.length - count)) != -1) {
							count += bytes;
						}
					} catch (Exception e) {
						return 0;
					} finally {
						StreamUtils.closeQuietly(in);
					}
					return count;
				}

				@Override
				public void run() {
					// A fixed buffer of 204800 bytes, and the download stops once it is full, so
					// bytes past that point are never read.
					byte[] bytes = new byte[1024 * 200];
					int numBytes = download(bytes, URL);
					// Zero means the request threw (download returns 0 on any exception) or sent
					// nothing, and the thread then ends without calling the listener.
					if (numBytes == 0) {
						return;
					}
					final Pixmap pixmap = new Pixmap(bytes, 0, numBytes);
					final int originalWidth = pixmap.getWidth();
					final int originalHeight = pixmap.getHeight();
					// For example, a 100x60 image becomes 128x64; it is copied to the top-left
					// corner and the region later crops back to 100x60.
					int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
					int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());
					final Pixmap potPixmap = new Pixmap(width, height, pixmap.getFormat());
					potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
					pixmap.dispose();
					// Creating a Texture needs the GL context, so that step is posted to the
					// render thread, which is also where image is set and the listener is called.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							image = new TextureRegion(new Texture(potPixmap), 0, 0, originalWidth, originalHeight);
							potPixmap.dispose();
							if (listener != null) {
								listener.onComplete(image);
							}
						}
					});

				}
			}).start();
		}
	}


	public TextureRegion getTexture() {
		if (image != null) {
			return image;

		} else {
			return AssetLoader.menu_atlas.findRegion("profile");
		}

	}

	public void render(SpriteBatch batch) {
		if (image != null) {
				// This method calls begin and end itself, so it must be called outside any other
				// begin/end pair on the same batch.
				batch.begin();
				batch.draw(image, 90,
						240
						- (65 * Constants.SCALE)
						- 10);
				batch.end();
		}

	}

	public TextureRegion getImage() {
		return image;
	}

	public void setImage(TextureRegion image) {
		this.image = image;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

}
