/*
 * Handles Box2D contact starts for the game world. Each new contact is checked twice, once with
 * fixture A first and once with B first. The helper matches user-data types on fixtures or their
 * bodies to trigger effects: arrows hitting fruit, enemies, balloons, bombs and birds; bombs and
 * the eye monster hurting the player; and sling stones activating. Game objects are changed
 * directly, and missed stone shots update the shared world's multiplier and missed-fruit count.
 * The end, pre-solve and post-solve callbacks produce no effects.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.zalvevik.GameObjects.Arrow;
import com.zalvevik.GameObjects.Balloon;
import com.zalvevik.GameObjects.Birds.Bird;
import com.zalvevik.GameObjects.Birds.FruitBird;
import com.zalvevik.GameObjects.Bow;
import com.zalvevik.GameObjects.EyeMonster;
import com.zalvevik.GameObjects.Fruits.Egg;
import com.zalvevik.GameObjects.Fruits.Fruit;
import com.zalvevik.GameObjects.Ground;
import com.zalvevik.GameObjects.GulelStone;
import com.zalvevik.GameObjects.Human;
import com.zalvevik.GameObjects.MortarBomb;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

public class MyContactListener implements ContactListener {

	int soundIndex = 0;
	GameWorld gameWorld;

	public MyContactListener(GameWorld myworld) {
		gameWorld = myworld;
	}

	@Override
	public void beginContact(Contact contact) {
		
		Fixture fA = contact.getFixtureA();
		Fixture fB = contact.getFixtureB();
		
		// The helper returns false on every path, so the swapped ordering is always checked as
		// well.
		if (!beginContact(fA, fB, null)) {
			beginContact(fB, fA, null);
		}
		
		return;
	}

	/**
	 * Treats fA as the acting side and fB as the target, and never reads the contact argument.
	 * Checks run top to bottom, and more than one can fire for the same pair.
	 */
	private boolean beginContact(Fixture fA, Fixture fB,Contact contact) {
		if (fB.getUserData() instanceof Egg
				&& fA.getBody().getUserData() instanceof Ground) {
			Constants.playSound(AssetLoader.fruit_pluck_sound);
			Egg f = (Egg) fB.getUserData();
			f.setHit(true);
		}

		///////////////////////////Arrow actions
		if (fA.getUserData() instanceof Arrow) {
			
			// Any contact with an arrow fixture turns it into a sensor, even before the shot
			// checks below, so from then on it gives no collision response.
			fA.setSensor(true);
			Arrow arrow = (Arrow) fA.getUserData();

			// Returning here skips every later check in this ordering, including the bomb,
			// monster, bird and stone cases further down.
			if (!arrow.isShot||arrow.isOutOfScreen())
				return false;
			
			if (fB.getUserData() instanceof Fruit) {
				// Fruit reacts to an arrow that has not hit yet, or to any multi-hit arrow.
				// Already plucked fruit only gets the sound and the arrow update.
				if(!arrow.isHit||arrow.isMultiHit){
					Constants.playSound(AssetLoader.fruit_pluck_sound);
					arrow.setHit(fB.getBody(), null);
	
					Fruit f = (Fruit) fB.getUserData();
					if (!f.isPlucked()) {
						// Arrow type 3 sets the fruit's action flag to true, and every other type
						// sets it to false.
						if (Bow.arrowType==3)
							f.setAction(true);
						else 
							f.setAction(false);
	
						f.setHit(true);
					}
				}
			} else if (fB.getUserData() instanceof Human) {

				Human player = (Human) fB.getUserData();

				// Only enemies react, and only to an arrow's first hit.
				if (!arrow.isHit && player.isEnemy) {
					Constants.playSound(Constants.getRandom(AssetLoader.hit_sounds));
					arrow.setHit(fB.getBody(), null);

					((Human) fB.getUserData()).setDying(50);
				}

			} else if (fB.getBody().getUserData() instanceof Balloon) {
				Balloon b = (Balloon) fB.getBody().getUserData();
				b.setAction();

				// The balloon reacts even to an arrow that has already hit, and the arrow is
				// flagged directly rather than through setHit.
				if (!arrow.isHit) {
					arrow.isHit = true;
					}
			} else if (fB.getBody().getUserData() instanceof MortarBomb) {
				MortarBomb b = (MortarBomb) fB.getBody().getUserData();

				if (!arrow.isHit) {
					// The bomb is set off and the arrow is marked killed instead of hit.
					arrow.isKilled = true;
					b.setAction();
					
					}
			}
			else if (fB.getBody().getUserData() instanceof EyeMonster) {
				EyeMonster b = (EyeMonster) fB.getBody().getUserData();

				if (!arrow.isHit) {
					Constants.playSound(Constants.getRandom(AssetLoader.hit_sounds));
					arrow.setHit(fB.getBody(), null);

					b.kill();
					}
			}else if (fB.getBody().getUserData() instanceof Bird) {
			if (!arrow.isHit||arrow.isMultiHit) {
				Constants.playSound(Constants.getRandom(AssetLoader.hit_sounds));
				FruitBird b = (FruitBird) fB.getBody().getUserData();
				if(Bow.arrowType==3)
				{
					// Arrow type 3 zeroes the bird's health before kill is called.
					b.health=0;
				}

				if (!b.isKilled)
					b.kill();
				arrow.setHit(fB.getBody(), null);
				}
			}
		}

		// A bomb is also set off when a bird body touches it.
		if (fB.getBody().getUserData() instanceof MortarBomb
				&& fA.getBody().getUserData() instanceof Bird) {
			MortarBomb b = (MortarBomb) fB.getBody().getUserData();
			b.setAction();
		}

		if (fB.getBody().getUserData() instanceof MortarBomb
				&& fA.getUserData() instanceof Player) {
			MortarBomb b = (MortarBomb) fB.getBody().getUserData();
			b.setAction();

			Player player = (Player) fA.getUserData();
			// The scream plays only for a living player, but setDying(100) is called every time.
			if (!player.isDead())
				Constants.playSound(AssetLoader.girl_scream_sounds[0]);
			player.setDying(100);
		}

		if (fB.getBody().getUserData() instanceof EyeMonster
				&& fA.getUserData() instanceof Player) {
			EyeMonster b = (EyeMonster) fB.getBody().getUserData();

			// A monster that is already killed no longer hurts the player.
			if (!b.isKilled) {
				Player player = (Player) fA.getUserData();
				if (!player.isDead())
					Constants.playSound(AssetLoader.girl_scream_sounds[0]);
				player.setDying(100);
			}
		}
		// A bird touching any fixture whose user data is a String is killed.
		if (fB.getBody().getUserData() instanceof Bird
				&& fA.getUserData() instanceof String) {
			Bird bird = (Bird) fB.getBody().getUserData();
			bird.kill();
		} 
		else if (fB.getBody().getUserData() instanceof GulelStone
				&& ! ((fA.getBody().getUserData() instanceof String)
						&& ((String) fA.getBody().getUserData()).equalsIgnoreCase("Gulel"))) {
			// Reached when fB's body is a stone and fA's body is not tagged "Gulel" in any letter
			// case, and only if the bird case above did not match.
			GulelStone stone = (GulelStone) fB.getBody().getUserData();

			stone.setActivated();
			// soundCount stops at 2.
			if(stone.soundCount<2)
				stone.soundCount++;

			if (stone.isMissedShot()) {
				// A missed shot resets the world's multiplier to 1 and counts one more missed
				// fruit.
				gameWorld.currentMultiplier = 1;
				gameWorld.missedFruits++;
			}

		}

		return false;
	}

	@Override
	public void endContact(Contact contact) {
		Fixture fa = contact.getFixtureA();
		Fixture fb = contact.getFixtureB();
		// Both orderings are passed, but the helper is empty, so ending a contact has no effect.
		endContact(fa, fb);
		endContact(fb, fa);

	}

	private void endContact(Fixture fA, Fixture fB) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

		Fixture fa = contact.getFixtureA();
		Fixture fb = contact.getFixtureB();

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

}
