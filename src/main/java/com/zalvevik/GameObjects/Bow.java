/*
 * Controls the player's bow: it aims from a touch point and a drag point, loads pooled arrows
 * according to the static arrowType, and fires them as Box2D bodies. reset must supply the
 * GameWorld and createBody must build the body before update, moveBow or shoot run, since all
 * three use them. handledArrowType reloads the bow when isArrowHandled is cleared, and moveBow
 * turns the shared touchPoint and dragPoint into angle, distance and force and moves the bow and
 * its loaded arrows. After setShootReady(true), update fires through shoot, steps the arrows in
 * flight and returns destroyed ones to the shared pool. Once the girl dies the bow body turns
 * dynamic and aiming, loading, shooting and hand drawing stop.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class Bow extends Box2DSprite {
	/**
	 * Static, so every Bow reads the same touch and drag points; moveBow and shoot read them but
	 * do not set them.
	 */
	public static Vector2 touchPoint = new Vector2();
	public static Vector2 dragPoint = new Vector2();
	/**
	 * Given in pixel units; each use divides by 100 to get world metres, so the bow sits at (1.5,
	 * 1.15).
	 */
	public static Vector2 position = new Vector2(150,115);
	/**
	 * Angle is in radians from moveBow; distance is the touch-to-drag length in pixels; force is
	 * distance / 4, capped at 8.
	 */
	double angle;
	float distance;
	World world;
	float force;
	float x1, x2, y1, y2;
	public Body body;
	/**
	 * Arrows still flying and updated each frame; arrowsInBow holds the loaded arrows, and the
	 * first of them anchors the hands and string.
	 */
	public List<Arrow> arrowsInAir = new ArrayList<Arrow>();
	List<Arrow> arrowsInBow = new ArrayList<Arrow>();
	/**
	 * Running fan offset that addArrow flips and grows to spread multiple arrows; it is reset to 0
	 * before each load and after shooting.
	 */
	float bowAngle = 0;
	public static final int NORMAL_ARROW =0;
	public static final int TRIPPLE_ARROW =1;
	public static final int ROW_ARROW =2;
	public static final int STRONG_ARROW =3;
	/**
	 * Static selector read by handledArrowType and shoot; the starting value 1 means
	 * TRIPPLE_ARROW.
	 */
	public static int arrowType = 1;
	// The girl's offset from the bow, in metres.
	public static float girlShiftX = 0, girlShiftY = 0;
	/**
	 * Becomes false when addArrow loads an arrow and true again once the bow is emptied; draw only
	 * reads arrowsInBow.get(0) while it is false.
	 */
	private boolean isEmpty = true;
	private boolean isGameOver = false;

	/**
	 * Shared by all bows; arrows are taken in addArrow and returned when destroyed, unloaded or
	 * cleared.
	 */
	public static final Pool<Arrow> arrowPool = new Pool<Arrow>(){
		@Override
		protected Arrow newObject() {
			return new Arrow();
		}
	};
	GameWorld gameWorld;

	/**
	 * Bow used to shoot arrows
	 */
	public Bow(){
		super(AssetLoader.menu_atlas.findRegion("bow_empty"));
	}

	/**
	 * Seconds accumulated between row shots.
	 */
	float shootCount = 0;
	public void update(float delta){
		// Reload runs only after something clears isArrowHandled; handledArrowType sets it back to
		// true, so it runs once per request.
		if(!isArrowHandled){
			handledArrowType();
		}

		// The girl's death makes the bow body dynamic so it can fall, and isGameOver blocks
		// further drawing of hands, loading and shooting.
		if(gameWorld.getObjectsManager().girl.isDead()){
			body.setType(BodyDef.BodyType.DynamicBody);
			isGameOver = true;
		}else{
			if(shootReady && !isEmpty){
				shootCount+= delta;
				if(arrowType == ROW_ARROW){
					// Row arrows leave one at a time: with delta 0.04, shootCount reaches 0.12 on
					// the third frame, one arrow goes and the count restarts.
					if (shootCount > 0.1f) {
						if (arrowsInBow.size() > 0) {
							shoot(arrowsInBow.get(0));
						}
						shootCount = 0;
					}
				}else{
					// Every other type releases all loaded arrows at once.
					shoot(null);
				}
			}
			// Walks backwards so remove(i) does not shift an unvisited arrow into the current
			// index.
			for(int i = arrowsInAir.size()-1 ; i >= 0 ;i --){
				if(!arrowsInAir.get(i).isDetroyed){
					arrowsInAir.get(i).update(delta);
				}else{
					arrowPool.free(arrowsInAir.get(i));
					arrowsInAir.remove(i);
				}
			}
		}

	}

	@Override
	public void draw(Batch batch, float box2dX, float box2dY, float box2dWidth, float box2dHeight, float box2dRotation) {
		if(!isGameOver) {
			if (!isEmpty) {
				// The right hand follows the first loaded arrow's centre, offset 0.4 back and 0.1
				// down before rotation; radians become degrees for the batch.
				arrowsInBow.get(0).center = arrowsInBow.get(0).bodyArrow.getWorldCenter();
				temp = Constants.rotateVertices(arrowsInBow.get(0).center.x - 0.4f, arrowsInBow.get(0).center.y - 0.1f, arrowsInBow.get(0).center.x, arrowsInBow.get(0).center.y, angle);
				arrowTemp.x = temp.x;
				arrowTemp.y = temp.y;
				batch.draw(AssetLoader.menu_atlas.findRegion("right_hand"), arrowTemp.x, arrowTemp.y,
						0, 0, 0.47F, 0.14f, 1f, 1f, (float) (angle * 180 / Math.PI));

			} else {
				// With no arrow loaded the hand sits at a fixed spot 0.3 m left and 0.1 m below
				// the bow position.
				batch.draw(AssetLoader.menu_atlas.findRegion("right_hand"), position.x / 100.0f - 0.3f, position.y / 100.0f - 0.1f,
						0, 0, 0.47F, 0.14f, 1f, 1f, (float) (angle * 180 /Math.PI));
			}
		}
		// The bow sprite itself is drawn even after game over.
		super.draw(batch, box2dX, box2dY, box2dWidth, box2dHeight, box2dRotation);

	}


	/**
	 * Scratch vectors reused by draw, addArrow and moveBow; i is the loop counter used in
	 * handledArrowType.
	 */
	Vector2 temp,center;
	Vector2 bowTemp = new Vector2();
	Vector2 arrowTemp = new Vector2();
	int i = 0;
	/**
	 * Draws the bow string to the first arrow in the bow and the left hand.
	 * @param batcher
	 * @param shapeRenderer
	 */

	public void draw(SpriteBatch batcher, ShapeRenderer shapeRenderer) {
		if(!isGameOver) {
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(Color.WHITE);

			//Arrows has  a rope
			Iterator<Arrow> iterator = arrowsInBow.iterator();
			if (iterator.hasNext()) {
				Arrow arrow = iterator.next();
				if(!isEmpty){
					center = body.getWorldCenter();
					arrow.center = arrow.bodyArrow.getWorldCenter();
					// Two segments run from points 0.27 above and below the bow centre to a point
					// 0.27 behind the first arrow's centre, each rotated by angle.
					temp = Constants.rotateVertices(center.x, center.y +0.27f, center.x, center.y, angle);
					bowTemp.x = temp.x;
					bowTemp.y = temp.y;

					temp = Constants.rotateVertices(arrow.center.x - 0.27f, arrow.center.y, arrow.center.x, arrow.center.y, angle);
					arrowTemp.x = temp.x;
					arrowTemp.y = temp.y;
					shapeRenderer.rectLine(100 *arrowTemp.x, 100 *arrowTemp.y, 100 *bowTemp.x, 100 *bowTemp.y,2);

					temp = Constants.rotateVertices(center.x, center.y-0.27f, center.x, center.y, angle);
					bowTemp.x = temp.x;
					bowTemp.y = temp.y;
					shapeRenderer.rectLine(100 *arrowTemp.x, 100 * arrowTemp.y, 100 * bowTemp.x, 100 * bowTemp.y, 2);

				}
			}
			shapeRenderer.end();
			batcher.begin();
			// The left hand uses arrowTemp, which keeps its last value when the bow is empty, so
			// the hand stays where the string last met the arrow.
			temp = Constants.rotateVertices(arrowTemp.x - 0.3f, arrowTemp.y - 0.1f, arrowTemp.x, arrowTemp.y, angle);
			bowTemp.x = temp.x;
			bowTemp.y = temp.y;
			batcher.draw(AssetLoader.menu_atlas.findRegion("left_hand"), bowTemp.x, bowTemp.y,
					0, 0, 0.34f, 0.13f, 1f, 1f, (float) (angle * 180/Math.PI));

			batcher.end();
		}

	}

	/**
	 * Create bow body
	 * @param world
	 */
	public void createBody(World world) {
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.KinematicBody;
		bdef.position.x = position.x/100.0f ;
		bdef.position.y = position.y/ 100.0f;
		Body new_body = world.createBody(bdef);
		// add fixture to the body
		FixtureDef fdef = new FixtureDef();
		CircleShape cshape = new CircleShape();
		cshape.setRadius(0.3f);
		fdef.shape = cshape;
		fdef.density = 10.0f;
		fdef.restitution = 1.0f;
		fdef.friction = 1.0f;
		fdef.isSensor = true;
		fdef.filter.categoryBits = 16;
		fdef.filter.groupIndex = -1;
		new_body.createFixture(fdef);
		new_body.setGravityScale(1.0f);
		new_body.setUserData(this);
		body = new_body;
		// Box2D copies the shape into the fixture, so it can be disposed right away.
		cshape.dispose();
	}

	/**
	 * Adds an arrow to the bow; the angle offset alternates sides and grows by degreeShift.
	 * @param world
	 * @param degreeShift
	 */
	private void addArrow(World world, float degreeShift) {
		Arrow arrow;
		// Nothing is loaded after game over or when gameWorld reports no arrows left.
		if(!isGameOver && !gameWorld.isArrowsEmpty()) {
			arrow = arrowPool.obtain();
			arrow.createBody(world, position);
			// Kinematic so the arrow follows the bow without gravity until shoot makes it dynamic.
			arrow.bodyArrow.setType(BodyDef.BodyType.KinematicBody);
			if (bowAngle == 0) {
				bowAngle += Math.PI * degreeShift / 180f;
			} else if (bowAngle > 0) {
				bowAngle = -bowAngle;
			} else {
				bowAngle = -bowAngle;
				bowAngle += Math.PI * degreeShift / 180f;
			}
			arrow.bowAngle = -bowAngle;
			// The arrow sits 0.15 m ahead of the bow and is drawn back by 2 × force / 100, so at
			// the cap of 8 it moves back 0.16 m.
			temp = Constants.rotateVertices(position.x / 100f + 0.15f - (force / 100f) * 2, position.y / 100f, position.x / 100f - 0.3f, position.y / 100f, angle + arrow.bowAngle);
			bowTemp.x = temp.x;
			bowTemp.y = temp.y;
			arrow.bodyArrow.setTransform(bowTemp.x, bowTemp.y, (float) angle + arrow.bowAngle);
			isEmpty = false;
			arrowsInBow.add(arrow);
		}
	}

	/**
	 * Frees the arrows in the bow and loads new ones based on arrowType.
	 */
	public void handledArrowType() {
		world = gameWorld.getWorld();
		for (Arrow aa : arrowsInBow) {
			aa.destroyPhysics();
			arrowPool.free(aa);
			isEmpty = true;
		}
		arrowsInBow.clear();
		bowAngle = 0;
		switch(arrowType){
			case NORMAL_ARROW:
				if(isEmpty) {
					addArrow(world, 0);
				}
				break;
			case TRIPPLE_ARROW:
				if(isEmpty) {
					addArrow(world, 0);
					for (i = 0; i < 2; i++) {
						addArrow(world, 4);
					}
				}
				break;
			case ROW_ARROW:
				if(isEmpty) {
					for (i = 0; i < 3; i++) {
						addArrow(world, 0);
					}
				}
				break;
			case STRONG_ARROW:
				if(isEmpty) {
					addArrow(world, 0);
					for (Arrow a : arrowsInBow) {
						// Strong arrows get fixture density 20.
						a.bodyArrow.getFixtureList().get(0).setDensity(20.0f);

					}
				}
				break;
		}
		isArrowHandled = true;
	}

	/**
	 * Public flag; clearing it makes the next update reload the bow.
	 */
	public boolean isArrowHandled = true;
	boolean shootReady = false;

	/**
	 * Shoot arrow after pull back
	 * @param arrowToBeShot = null when shooting all arrow, but has value to shoot one choosen arrow
	 *
	 */
	public void shoot(Arrow arrowToBeShot) {
		if(!isGameOver) {

			world = gameWorld.getWorld();
			if (distance > 10f) {
				if (arrowToBeShot == null) {
					for (Arrow a : arrowsInBow) {
						a.bodyArrow.setType(BodyDef.BodyType.DynamicBody);
						a.shoot(touchPoint, dragPoint, (float) angle + a.bowAngle, force);
						arrowsInAir.add(a);
					}
					arrowsInBow.clear();
					bowAngle = 0;
					distance = 0;
					shootReady = false;
				} else {
					arrowToBeShot.bodyArrow.setType(BodyDef.BodyType.DynamicBody);
					arrowToBeShot.shoot(touchPoint, dragPoint, (float) angle + arrowToBeShot.bowAngle, force);
					arrowsInAir.add(arrowToBeShot);
					arrowsInBow.remove(arrowToBeShot);
				}
			}
			// When the bow is empty, one arrow of the current type is charged to gameWorld; normal
			// arrows are charged only in level mode.
			if (arrowsInBow.size() == 0) {
				if(arrowType == ROW_ARROW){
				    gameWorld.useRowArrows();
				}else if(arrowType == TRIPPLE_ARROW){
					gameWorld.useTrippleArrows();
				}else if(arrowType == STRONG_ARROW){
					gameWorld.useStrongArrows();
				}else {
					if ((gameWorld.isLevelMode())) {
						gameWorld.useNormalArrows();
					}
				}
				isEmpty = true;
				bowAngle = 0;
				distance = 0;
				shootReady = false;
			}
		}
	}

	/**
	 * move bow based on the touchpoint and dragpoint.
	 *
	 */
	public void moveBow() {
		if(!isGameOver) {
			x1 = touchPoint.x * 2 / 100f;

			y1 = (touchPoint.y * 2 + 10) / 100f;

			x2 = dragPoint.x * 2 / 100f;
			y2 = dragPoint.y * 2 / 100f;
			angle = Math.atan2(-(y2 - y1), -(x2 - x1));
			distance = touchPoint.dst(dragPoint);
			force = distance / 4.0f;
			if (force > 8.0f) {
				force = 8.0f;
			}
		/*BodyHandling*/

			temp = Constants.rotateVertices(position.x / 100f, position.y / 100f, position.x / 100f - 0.3f, position.y / 100f, angle);
			bowTemp.x = temp.x;
			bowTemp.y = temp.y;
			// The bow body is placed at its position, rotated about a point 0.3 m behind it, and
			// turned to angle.
			body.setTransform(bowTemp.x, bowTemp.y, (float) angle);
			for (Arrow arrow : arrowsInBow) {
			/*Arrow Handling*/
				temp = Constants.rotateVertices(position.x / 100f + 0.15f - (force / 100f) * 2, position.y / 100f, position.x / 100f - 0.3f, position.y / 100f, angle + arrow.bowAngle);
				bowTemp.x = temp.x;
				bowTemp.y = temp.y;
				arrow.bodyArrow.setTransform(bowTemp.x, bowTemp.y, (float) angle + arrow.bowAngle);
				arrow.center = arrow.bodyArrow.getWorldCenter();

			}
		}
	}

	/**
	 * Must run before update, since update reads gameWorld for the girl and the world.
	 */
	public void reset(GameWorld gameWorld) {
		this.gameWorld = gameWorld;
		isGameOver = false;
		if(body!= null){
			// Reset makes an existing body kinematic again, as createBody makes it; the girl's
			// death turned it dynamic.
			body.setType(BodyDef.BodyType.KinematicBody);
		}
	}

	/**
	 * Only arrows in flight are destroyed and pooled; loaded arrows are left in the bow.
	 */
	public void destroyAll() {
		for (Arrow b : arrowsInAir) {
			b.destroyPhysics();
			arrowPool.free(b);
		}
		arrowsInAir.clear();
	}

	public void setShootReady(boolean shootReady){
			this.shootReady = shootReady;
	}
}
