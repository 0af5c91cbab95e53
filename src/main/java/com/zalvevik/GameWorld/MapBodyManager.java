package com.zalvevik.GameWorld;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalvevik.ZBHelpers.Box2dVars;

/**
 * Builds static Box2D bodies from the objects of a Tiled map: rectangles (with their rotation),
 * polygons, polylines and ellipses (as circles). Map coordinates are pixels, divided by the pixels
 * per metre. An object's property "material" picks its density, friction and restitution from the
 * materials file, a JSON array of {"name", "density", "friction", "restitution"}; objects with no
 * or an unknown material use "default". Fixtures are in the ground category. Every body made here
 * is kept until destroyPhysics.
 */
public class MapBodyManager {

	private static final String DEFAULT_MATERIAL = "default";

	private final float pixelsPerMetre;
	private final ObjectMap<String, FixtureDef> materials = new ObjectMap<String, FixtureDef>();
	private final Array<Body> bodies = new Array<Body>();
	private final Logger logger;

	/**
	 * @param logLevel a com.badlogic.gdx.utils.Logger level, e.g. Logger.ERROR
	 */
	public MapBodyManager(float pixelsPerMetre, FileHandle materialsFile, int logLevel) {
		this.pixelsPerMetre = pixelsPerMetre;
		logger = new Logger("MapBodyManager", logLevel);
		// Used when the file names no "default" material.
		materials.put(DEFAULT_MATERIAL, material(1f, 0.5f, 0f));
		for (JsonValue entry : new JsonReader().parse(materialsFile)) {
			// A later entry with the same name replaces an earlier one. A missing number falls
			// back to 1, 0.5 or 0.
			materials.put(entry.getString("name"), material(entry.getFloat("density", 1f),
					entry.getFloat("friction", 0.5f), entry.getFloat("restitution", 0f)));
		}
	}

	private static FixtureDef material(float density, float friction, float restitution) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		return fixtureDef;
	}

	/**
	 * Makes a body for every object of the named layer in GameWorld.world.
	 */
	public void createPhysics(TiledMap map, String layerName) {
		MapLayer layer = map.getLayers().get(layerName);
		if (layer == null) {
			logger.error("layer " + layerName + " does not exist");
			return;
		}
		for (MapObject object : layer.getObjects()) {
			// Bodies always go into GameWorld.world, which must exist before this call.
			createPhysicsForObject(GameWorld.world, object, false);
		}
	}

	/**
	 * Makes one static body for the object; returns null for an object type with no shape here.
	 */
	public Body createPhysicsForObject(World world, MapObject object, boolean isSensor) {
		Shape shape = createShape(object);
		if (shape == null) {
			logger.error("object " + object.getName() + " has an unsupported type, no body made");
			return null;
		}

		// An object with no "material" property uses "default".
		String materialName = object.getProperties().get("material", DEFAULT_MATERIAL, String.class);
		FixtureDef fixtureDef = materials.get(materialName);
		if (fixtureDef == null) {
			logger.error("material " + materialName + " does not exist, using " + DEFAULT_MATERIAL);
			fixtureDef = materials.get(DEFAULT_MATERIAL);
		}
		// One FixtureDef is shared by every object of a material. Shape, sensor flag and category
		// are set on it anew before each createFixture.
		fixtureDef.shape = shape;
		fixtureDef.isSensor = isSensor;
		// Only the category is set; the mask keeps the FixtureDef default.
		fixtureDef.filter.categoryBits = Box2dVars.BIT_GROUND;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		// The body sits at the origin because the shapes are already in world coordinates.
		Body body = world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		// Cleared, so the shared FixtureDef keeps no shape that is about to be disposed.
		fixtureDef.shape = null;
		// createFixture copies the shape, so it can be disposed now.
		shape.dispose();

		bodies.add(body);
		logger.debug("body made for object " + object.getName());
		return body;
	}

	/**
	 * The shape in world coordinates, for a body at the origin.
	 */
	private Shape createShape(MapObject object) {
		if (object instanceof RectangleMapObject) {
			Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
			// Tiled turns a rectangle clockwise about its top left corner.
			float angle = -object.getProperties().get("rotation", 0f, Float.class) * MathUtils.degreesToRadians;
			// The centre is half the size from the top left corner, turned with the rectangle. For
			// a 64 x 32 px rectangle at (0, 0), unrotated, at 32 px/m: (32, -16) + (0, 32) = (32,
			// 16) px, which is (1, 0.5) m.
			Vector2 centre = new Vector2(rectangle.width / 2, -rectangle.height / 2).rotateRad(angle)
					.add(rectangle.x, rectangle.y + rectangle.height).scl(1 / pixelsPerMetre);
			PolygonShape polygon = new PolygonShape();
			// Half extents in metres.
			polygon.setAsBox(rectangle.width / 2 / pixelsPerMetre, rectangle.height / 2 / pixelsPerMetre, centre, angle);
			return polygon;
		}
		if (object instanceof PolygonMapObject) {
			ChainShape chain = new ChainShape();
			// createLoop joins the last vertex to the first; a chain has no area, so only its
			// edges collide.
			chain.createLoop(toMetres(((PolygonMapObject) object).getPolygon().getTransformedVertices()));
			return chain;
		}
		if (object instanceof PolylineMapObject) {
			ChainShape chain = new ChainShape();
			chain.createChain(toMetres(((PolylineMapObject) object).getPolyline().getTransformedVertices()));
			return chain;
		}
		if (object instanceof EllipseMapObject) {
			Ellipse ellipse = ((EllipseMapObject) object).getEllipse();
			CircleShape circle = new CircleShape();
			// The width sets the radius and the height only moves the centre. A 64 x 64 px ellipse
			// at (0, 0), at 32 px/m, becomes a circle of radius 1 m centred at (1, 1).
			circle.setRadius(ellipse.width / 2 / pixelsPerMetre);
			circle.setPosition(new Vector2(ellipse.x + ellipse.width / 2, ellipse.y + ellipse.height / 2).scl(1 / pixelsPerMetre));
			return circle;
		}
		return null;
	}

	private float[] toMetres(float[] vertices) {
		float[] metres = new float[vertices.length];
		for (int i = 0; i < vertices.length; i++) {
			// x and y alternate in the array and both are divided.
			metres[i] = vertices[i] / pixelsPerMetre;
		}
		return metres;
	}

	/**
	 * Destroys every body made here, each in its own world.
	 */
	public void destroyPhysics() {
		for (Body body : bodies) {
			// Each body is destroyed in its own world, which must not yet be disposed.
			body.getWorld().destroyBody(body);
		}
		// Cleared, so a second call destroys nothing twice.
		bodies.clear();
	}
}
