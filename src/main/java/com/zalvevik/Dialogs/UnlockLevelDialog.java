/*
 * Asks the player whether to spend coins on a locked level package, showing the package name and
 * its coin cost. The single OK button either unlocks the package or, when coins are short, closes
 * this dialog and opens the store in its place. A successful unlock is saved to preferences, the
 * coins are deducted, the in-memory PackageData is marked unlocked, and the game moves to that
 * package's Levels screen.
 */
package com.zalvevik.Dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;
import com.zalvevik.Screens.Levels;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.models.PackageData;
import com.zalvevik.superclasses.DialogCustom;

public class UnlockLevelDialog extends DialogCustom{
	
	PackageData pack;
	
	private static final int OK = 1;
	
	TextureRegion coin = AssetLoader.menu_atlas.findRegion("coin");
	
	public UnlockLevelDialog(PackageData pack, Stage stage, float width, float height) {
		super(stage, width, height);
		this.pack = pack;
		show();
	}
	
	/**
	 * show dlg which creates the buttons
	 */
	public void show(){
		super.show();
		createButtons();
	}
	
	InputListener touchListener = new InputListener() {

		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			
			int button_name = Integer.parseInt(event
					.getListenerActor().getName());
			Constants.playSound(AssetLoader.click_sound);
			switch (button_name) {
			case OK:
				System.out.println("CALLING OK");
				// Here an exact balance is enough. With a value of 50, 50 coins unlock the package
				// and leave 0.
				if (PrefsLoader.getCoins() >= pack.value){
					PrefsLoader.setLockedForPackage(pack.id, false);
					PrefsLoader.addCoins(-pack.value);
					// The in-memory flag is updated as well, so the pack handed to Levels below
					// already reads as unlocked.
					pack.isLocked = false;
					close();
					Constants.goToScreen(new Levels(pack));
				}else{
					close();
					// The store opens on the same stage at 350 by 500, so the player can get coins
					// and try again.
					new StoreDialog(parentStage, 350, 500);
				}
				break;
			
			}
			super.touchDown(event, x, y, pointer, button);

			return true;

		}
	};
	
	private void createButtons(){
		
		Button buttonOk;
		
		buttonTouchListener = touchListener;
		
		//resume button
		buttonOk = getButton("round", "resume", OK);
		// The 50-wide button is placed 30 left of the centre, so it sits 5 left of true centre, 10
		// above the dialog's bottom.
		buttonOk.setPosition(x + width/2 - 30, y + 10);
		buttonOk.setWidth(50);
		buttonOk.setHeight(50);
	}
	
	
	public void draw (Batch batch, float parentAlpha) {
	
		super.draw(batch,parentAlpha);

		AssetLoader.font20.setColor(Color.DARK_GRAY);
		AssetLoader.font28.setColor(Color.DARK_GRAY);
		
		// The 60 by 60 coin ends at the horizontal centre, and the value is drawn 20 right of the
		// centre at the coin's height.
		batch.draw(coin, x + width/2-60, y + height - 140, 60, 60);
		AssetLoader.font28.draw(batch, "" + pack.value, x+width/2+20, y + height - 100);
		
		AssetLoader.font28.setColor(Color.GRAY);
		// The name is wrapped and centred within 250 width, starting 120 left of the centre, so
		// long names break onto further lines.
		AssetLoader.font20.draw(batch, "" + pack.name, x + width/2-120, y + height - 20, 250, Align.center, true);
		
		AssetLoader.font20.draw(batch, "Unlock Package?", x + width/2-90, y + height - 160);
	}

	
}
