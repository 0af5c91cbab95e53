/*
 * Listener that answers to SHARE and opens the Android share chooser with a fixed plain-text
 * message.
 */
package com.zalvevik.listeners;

import android.content.Intent;
import android.net.Uri;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class ShareListener implements Listener {
	
	AndroidLauncher base;
	Uri image_uri;
	
	public ShareListener(AndroidLauncher act) {
		base = act;
	}
	
	@Override
	public void call() {
		
		Share();
	}
	
	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.SHARE;
	}
	
	public void Share() {

		// Builds and launches the intent on the activity's UI thread.
		base.runOnUiThread(new Runnable() {

			public void run() {

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						"Play non-stop action in Shoot Girl's Fruits : Archery \nhttp://onelink.to/archery");

				// createChooser lets the user pick the target app under the title "Share via"
				// instead of using a default handler.
				base.startActivity(Intent.createChooser(sendIntent, "Share via"));

			}
		});
	}
}
