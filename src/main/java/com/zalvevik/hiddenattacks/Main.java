/*
 * Sets up a Box2D world with two static walls and launches arrow-shaped dynamic bodies toward each
 * click on the stage, drawing everything with the Box2D debug renderer. Pixel values become world
 * units by dividing by worldScale, and debugMatrix scales back by the same factor for drawing.
 * Each frame, render() steps the world and turns every arrow to face its direction of travel.
 */
package com.zalvevik.hiddenattacks;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.List;

public class Main extends Game {

	Stage stage;
	/**
	 * Gravity acts along +y at 10 units per second squared; the true flag lets resting bodies
	 * sleep.
	 */
	World world = new World(new Vector2(0, 10), true);
	private SpriteBatch batcher;
	private Box2DDebugRenderer b2dr;
	private Matrix4 debugMatrix;
	private OrthographicCamera camera;
	/**
	 * Pixels per world unit; used both to divide positions and sizes and to scale the debug
	 * matrix.
	 */
	private int worldScale = 30;
	/**
	 * Every arrow created is kept here so update() can re-aim it after each step.
	 */
	private List<Body> arrowVector = new ArrayList<Body>();

	int gameWidth = 700;
	int gameHeight = 700;

	
	@Override
	public void create() {

		stage = new Stage(new StretchViewport(gameWidth, gameHeight));
		debugDraw();
		// wall() converts these values: centre (320, 470) and size 640x20 become centre (10.67,
		// 15.67) and half-extents (10.67, 0.33) in world units.
		wall(320, 370 + 100, 640, 20);
		wall(630, 240, 20, 480);

		camera = new OrthographicCamera();
		// The camera spans 1400x1400, twice the stage size in each direction.
		camera.setToOrtho(false, gameWidth * 2, gameHeight * 2);

		b2dr = new Box2DDebugRenderer();
		batcher = new SpriteBatch();
		batcher.setProjectionMatrix(camera.combined);
		// Copies the projection and scales x and y by 30 so the debug renderer draws world units
		// at pixel size; the batch's own matrix is left unchanged.
		debugMatrix = batcher.getProjectionMatrix().cpy().scale(worldScale, worldScale, 1);

		stage.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Click coordinates are in stage units and go to addArrow unchanged.
				addArrow(x,y);
				
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
			}
		});

		// Without this the stage receives no input and the click listener never fires.
		Gdx.input.setInputProcessor(stage);

	}
	
	@Override
	public void render() {

		// Lets Game render the active Screen, if any, before physics is stepped.
		super.render();
		update();
	}

	private void addArrow(float mouseX, float mouseY) {
		
		float dx=mouseX;
		// Aim is measured from the launch height of 450. Example: a click at (300, 750) gives dx
		// 300, dy 300 and an angle of pi/4.
		float dy=mouseY-450;
		double angle=Math.atan2(dy, dx);
		
		Vector2[] arrY = new Vector2[4];
		// The four vertices form a thin diamond from x -1.4 to 0.6 and y -0.1 to 0.1, so the point
		// at +0.6 leads along the body's angle.
		arrY[0] = new Vector2(-1.4f, 0f);
		arrY[1] = new Vector2(0, -0.1f);
		arrY[2] = new Vector2(0.6f, 0f);
		arrY[3] = new Vector2(0, 0.1f);

		BodyDef bodyDef = new BodyDef();
		// 450/worldScale is integer division; with worldScale 30 it is exactly 15.
		bodyDef.position.set(0, 450/worldScale);
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		PolygonShape polygonShape = new PolygonShape();
		polygonShape.set(arrY);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygonShape;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.5f;

		Body body = world.createBody(bodyDef);
		body.setUserData("arrow");
		body.createFixture(fixtureDef);
		// The fixture keeps its own copy of the shape, so the shape can be freed once the fixture
		// exists.
		polygonShape.dispose();
		// Launch speed is 20 in the clicked direction; for an angle of pi/4 the velocity is about
		// (14.14, 14.14).
		body.setLinearVelocity(new Vector2((float) (20.0 * Math.cos(angle)),
				(float) (20.0 * Math.sin(angle))));
		body.setTransform(body.getPosition(), (float) angle);
		arrowVector.add(body);
	}

	private void debugDraw() {

	}

	/**
	 * Takes the centre and the full size in pixels; a default BodyDef gives a static body, so
	 * walls never move.
	 */
	private void wall(int pX, int pY, int w, int h) {

		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pX / (float) worldScale, pY / (float) worldScale);

		PolygonShape polygonShape = new PolygonShape();
		// setAsBox takes half-widths, so w and h are halved before scaling.
		polygonShape.setAsBox(w / 2f / worldScale, h / 2f / worldScale);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygonShape;
		fixtureDef.density = 1f;
		fixtureDef.restitution = 0.4f;
		fixtureDef.friction = 0.5f;

		Body theWall = world.createBody(bodyDef);
		theWall.setUserData("wall");
		theWall.createFixture(fixtureDef);
		polygonShape.dispose();
	}

	private void update() {
		// Fixed step of 1/60 s with 5 velocity and 5 position iterations, whatever the real frame
		// time.
		world.step(1 / 60f, 5, 5);
		world.clearForces();

		for(int i=arrowVector.size()-1;i>=0;i--){
			Body body=arrowVector.get(i);
			// atan2 of the velocity gives the heading, and setTransform snaps the body to it each
			// frame, overriding any rotation from collisions.
			float flyingAngle = (float) Math.atan2(body.getLinearVelocity().y,body.getLinearVelocity().x);
			
			// Update facing angle dependant on velocity 
			body.setTransform( body.getPosition(), flyingAngle);
		}

		// Drawn after the step, so each frame shows the updated positions.
		b2dr.render(world, debugMatrix);

	}

}
