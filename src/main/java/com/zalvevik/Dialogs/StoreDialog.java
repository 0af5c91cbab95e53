/*
 * Shows the in-game store and buys items in it. Coins buy three arrow types, and on Android
 * real-money items appear as well. show builds the buttons, and every button reports to one shared
 * touch listener, which tells them apart by parsing the button's name as one of the integer ids
 * below. Coin purchases update the saved preferences and the matching StoreItem's stock together.
 * The arrow stock and coin total come from those values and are redrawn each frame.
 */
package com.zalvevik.Dialogs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aStore.StoreItem;
import com.zalvevik.hiddenattacks.MainGame;
import com.zalvevik.superclasses.DialogCustom;
import com.spells.spellgame.managers.ListenerManager;

/**
 * 
 * dialog for the store where you can buy arrows and coins
 *
 */
public class StoreDialog extends DialogCustom {
	
	//store item identifiers for touch listener
	private static final int BUY_TRIPPLE_ARROW = 2;
	/**
	 * These values are passed to getButton and read back in touchDown through Integer.parseInt on
	 * the actor's name, so each id must stay a distinct integer.
	 */
	private static final int BUY_ROW_ARROW = 3;
	private static final int BUY_STRONG_ARROW = 4;
	private static final int BUY_600HN = 5;
	private static final int BUY_1200HN = 6;
	private static final int BUY_NO_AD = 7;
	private static final int BUY_COIN_BAG_5 = 8;
	private static final int BUY_COIN_BAG= 9;
	
	//textures need to draw in dialog
	TextureRegion ad_block = AssetLoader.menu_atlas.findRegion("ad_block");
	TextureRegion coinBag = AssetLoader.menu_atlas.findRegion("coinBag");
	TextureRegion coinBag5 = AssetLoader.menu_atlas.findRegion("coinBag5");
	TextureRegion row_arrow = AssetLoader.menu_atlas.findRegion("row_arrow");
	TextureRegion strong_arrow = AssetLoader.menu_atlas.findRegion("strong_arrow");
	TextureRegion tripple_arrow = AssetLoader.menu_atlas.findRegion("tripple_arrow");
	TextureRegion no_ads = AssetLoader.menu_atlas.findRegion("no_ads");
	
	//store items
	StoreItem rowArrowItem = new StoreItem("row",2, 10, PrefsLoader.getRowArrows(), 5);
	StoreItem trippleArrowItem = new StoreItem("tripple",1, 10, PrefsLoader.getTrippleArrows(), 5);
	StoreItem strongArrowItem = new StoreItem("strong",3, 20, PrefsLoader.getStrongArrows(), 5);
	
	//textures for the inventory
	TextureRegion rowArrows = AssetLoader.menu_atlas.findRegion("rowArrows_button");
	TextureRegion trippleArrows = AssetLoader.menu_atlas.findRegion("trippleArrows_button");
	TextureRegion strongArrows = AssetLoader.menu_atlas.findRegion("strongArrows_button");
	

	/**
	 * Calling show here means the buttons exist as soon as the dialog is constructed.
	 */
	public StoreDialog(Stage stage, float width, float height) {
		super(stage, width, height);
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
			
			// The touched actor's name must be a plain integer string, or parseInt throws a
			// NumberFormatException before any sound or purchase happens.
			int button_name = Integer.parseInt(event
					.getListenerActor().getName());
			
			Constants.playSound(AssetLoader.click_sound);
			switch (button_name) {
			case BUY_TRIPPLE_ARROW:
				// Coins must be strictly greater than the price. With a price of 10, a balance of
				// 11 buys the item but a balance of exactly 10 does not.
				if (PrefsLoader.getCoins()>trippleArrowItem.price){
					PrefsLoader.addTrippleArrows(trippleArrowItem.units);
					PrefsLoader.addCoins(-trippleArrowItem.price);
					// The in-memory stock is raised by the same units as the saved count, so draw
					// shows the new total without reading the preferences again.
					trippleArrowItem.stock += trippleArrowItem.units;
				}
				break;
			case BUY_ROW_ARROW:
				if (PrefsLoader.getCoins()>rowArrowItem.price){
					PrefsLoader.addRowArrows(rowArrowItem.units);
					PrefsLoader.addCoins(-rowArrowItem.price);
					rowArrowItem.stock += rowArrowItem.units;
				}
				break;
			case BUY_STRONG_ARROW:
				if (PrefsLoader.getCoins()>strongArrowItem.price){
					PrefsLoader.addStrongArrows(strongArrowItem.units);
					PrefsLoader.addCoins(-strongArrowItem.price);
					strongArrowItem.stock += strongArrowItem.units;
				}
				break;
			case BUY_600HN:
			
				break;
			case BUY_1200HN:
				
				break;
			case BUY_NO_AD:
				System.out.println("CALLING PURCHASE BUY NO AD");
				// Real-money items only send a purchase event through the listener manager. No
				// coins or stock change in this dialog.
				MainGame.listenerManager.call(ListenerManager.ListenerType.PURCHASE_REMOVE_ADS);
				break;
			case BUY_COIN_BAG_5:
				System.out.println("CALLING PURCHASE 5coin bags");
				MainGame.listenerManager.call(ListenerManager.ListenerType.PURCHASE_COIN_BAG_5);
				break;
			case BUY_COIN_BAG:
				System.out.println("CALLING PURCHASE 1 coin bag");
				MainGame.listenerManager.call(ListenerManager.ListenerType.PURCHASE_COIN_BAG_1);
				break;
			}
			super.touchDown(event, x, y, pointer, button);

			return true;

		}
	};
	
	
	private void createButtons(){
		
		Button buyItem;
		
		//add listener
		buttonTouchListener = touchListener;
		
		// With xShift 20, the three columns sit at x+50, x+210 and x+370. On Android the arrow row
		// sits at y+height-320, below the money row at y+height-170.
		int xShift = 20;
		int yShift = -20;
		// The money row is added only on Android, and the ad-removal button only while ads are
		// still enabled.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			//setup buttons for top row of products if no ad setup
			if (PrefsLoader.isAdsEnabled()){
				buyItem = getButton("store_item", BUY_NO_AD);
				buyItem.setPosition(xShift + x+30, y + height - 150 + yShift);
				createItem(buyItem,  ad_block, " $2", 0, true);
			}
			buyItem = getButton("store_item", BUY_COIN_BAG);
			buyItem.setPosition(xShift + x+190, y + height - 150 + yShift);
			createItem(buyItem,  coinBag, " $1", 1000, false);
			
			buyItem = getButton("store_item", BUY_COIN_BAG_5);
			buyItem.setPosition(xShift + x+350, y + height - 150 + yShift);
			createItem(buyItem,  coinBag5, " $5", 5000, true);
		}else{
			// Without the money row, yShift of 80 moves the arrow row up to y+height-220, into the
			// space the money row would have used.
			yShift = 80;
		}
		//setup buttons for purchasing
		
		buyItem = getButton("store_item", BUY_TRIPPLE_ARROW);
		buyItem.setPosition(xShift + x+350, y + height - 300 + yShift);
		createItem(buyItem,  tripple_arrow, ""+trippleArrowItem.price, trippleArrowItem.units, false);
		
		buyItem = getButton("store_item", BUY_ROW_ARROW);
		buyItem.setPosition(xShift + x+30, y + height - 300 + yShift);
		createItem(buyItem,  row_arrow, ""+rowArrowItem.price, rowArrowItem.units, false);
		
		buyItem = getButton("store_item", BUY_STRONG_ARROW);
		buyItem.setPosition(xShift + x+190, y + height - 300 + yShift);
		createItem(buyItem,  strong_arrow, ""+strongArrowItem.price, strongArrowItem.units, false);
		
		
		
		
	}

	/**
	 * Stacks the item inside the button's table from top to bottom: an optional no-ads badge, the
	 * item image, an optional unit count, then the price label. The badge is added only when
	 * adsFree is true and ads are currently enabled.
	 */
	private void createItem(Button bt, TextureRegion image, String price, int units, boolean adsFree){
		if (adsFree){
			if (PrefsLoader.isAdsEnabled()){
				bt.add(new Image(no_ads)).top().padTop(-10).padRight(0);
				bt.row();
			}
		}
		Label costs = new Label("   " +price, new Label.LabelStyle(AssetLoader.font_black, Color.BLACK));
		bt.add(new Image(image)).top().padTop(5);
		bt.row();
		// The ad-removal item passes 0 units, so it shows no amount row. The coin bags show 1000
		// or 5000.
		if (units>0){
			Label amountLabel = new Label("" + units, new Label.LabelStyle(AssetLoader.font_black, Color.DARK_GRAY));
			bt.add(amountLabel).padTop(2);
			bt.row();
		}
		// expand().bottom() takes up the remaining cell space and pins the price to the bottom
		// edge of the button.
		bt.add(costs).expand().bottom().padBottom(3);
	}
	
	/**
	 * The inventory icons, counts and coin total are drawn at fixed batch coordinates, not
	 * relative to the dialog's x and y. Each count sits 15 to the right of and 9 above its icon.
	 */
	public void draw (Batch batcher, float parentAlpha) {
		super.draw(batcher, parentAlpha);
		
		batch.begin();
		batch.setColor(Color.WHITE);
		// draw our content
		
		batch.draw(rowArrows, 10, 320);
		batch.draw(trippleArrows, 10, 260);
		batch.draw(strongArrows, 10, 200);
		
		AssetLoader.font10.setColor(Color.BLACK);
		AssetLoader.font10.draw(batch, ""+rowArrowItem.stock, 25, 329);
		AssetLoader.font10.draw(batch, ""+trippleArrowItem.stock, 25, 269);
		AssetLoader.font10.draw(batch, ""+strongArrowItem.stock, 25, 209);
		
		batch.draw(AssetLoader.menu_atlas.findRegion("coin"), 20, 420);
		
		AssetLoader.font_black.setColor(Color.WHITE);
		AssetLoader.font_black.draw(batch, "" + PrefsLoader.getCoins(),  67,445);
		
		batch.end();
	}
	
}
