/*
 * Listener that answers to SHARE_IMAGE; call() goes through shareScreenShot(), which posts a
 * Runnable to the launcher's UI thread.
 */
package com.zalvevik.listeners;

import android.net.Uri;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class ImageShareListener implements Listener {

	AndroidLauncher base;
	Uri image_uri;
	public ImageShareListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		shareScreenShot();
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.SHARE_IMAGE;
	}
	
	public void shareScreenShot() {
		
	        // The posted Runnable has no statements, so the call changes nothing beyond queuing
	        // it.
	        base.runOnUiThread(new Runnable() 
	        {
	          	@Override
	            public void run() 
	            {
	            }
	        }); 
	    }
}
