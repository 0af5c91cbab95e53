/*
 * Creates balls from the Tiled map's "objects" layer, gives each one a Box2D circle, and records
 * each in manager.ballsMap under its score property. generateObject builds one named object at a
 * randomized position, and generateObjects builds every object whose type is "stone_ball".
 * setAction only raises a flag. On the next update the ball's body is destroyed, its center is
 * kept, and an explosion animation starts, which draw renders. The ball is marked destroyed once
 * more than nine exploding updates have passed and the animation has finished.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.ObjectsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StoneBall extends GameObject {

    public static final String userData = "Stone_ball";
    Body body;
    private  Vector2 center;
    boolean exploded;
    boolean isActivated = false;
   private List<Body> particles = new ArrayList<Body>();
    /**
     * Counts the updates since the explosion began.
     */
    private int explode_count = 0;
    private float time = 0;
    private  boolean setParticlesAndScore = false;
    private Animation<TextureRegion> explode_animation;

    public StoneBall(String image, int fireworksIndex) {

        super(new Sprite(AssetLoader.menu_atlas.findRegion(image)));
        explode_count = 0;
        String fire = "fw";
        if ( ( fireworksIndex > 1 && fireworksIndex <= 8 ) ){
            fire += fireworksIndex;
        }
        // Each explosion frame lasts 0.05 s, so with N regions the animation ends after N × 0.05
        // s.
        explode_animation = new Animation<TextureRegion>(0.05f, AssetLoader.explosion_regions);
    }

    @Override
    public void draw(Batch batch) {

        // Nothing is drawn before the explosion. The explosion is a 200-pixel square centered on
        // the saved center, converted from meters to pixels. A center at (1.5, 2.0) draws from
        // (50, 100) to (250, 300).
        if (this.exploded) {
            batch.draw(explode_animation.getKeyFrame(time, false), center.x * 100 -100, center.y * 100 -100, 200, 200);
        }
    }

    private void setBody(Body newBody){
        body = newBody;
        center = body.getWorldCenter();
    }

    @Override
    public void update(World world, float delta) {

        // The center is read before destroyBody because the body is invalid afterwards. Clearing
        // isActivated makes this run once.
        if(isActivated) {
            center = body.getWorldCenter();
            world.destroyBody(body);
            exploded = true;
            time = 0;
            isActivated = false;
        }

        // This runs before time advances and can only pass after an explosion, because
        // explode_count rises only while exploded is set.
        if ( explode_count > 9 && explode_animation.isAnimationFinished(time)){
            destroyParticles(world);
            isDestroyed = true;
        }

        if (exploded){
            time += delta;
            explode_count++;
        }
    }

    /**
     * Returns null when the layer has no object with this name. x is the object's center in meters
     * minus a random 0 to 3.99 m, and y ignores the map and is random between 1.00 and 4.49 m. An
     * object at x=500 with width 60 gets an x between 1.31 and 5.3 m.
     */
    public static StoneBall generateObject(GameWorld gameWorld, ObjectsManager manager, String body_name, int fireworks_index) {
        World world = gameWorld.getWorld();
        TiledMap tiledMap = gameWorld.getTiledMap();
        MapLayer layer = tiledMap.getLayers().get("objects");
        MapObjects objects = layer.getObjects();
        MapObject obj = objects.get(body_name);
        StoneBall mine = null;
        if (obj == null) {
            return null;
        }

        // x, y, width and height must be present as Float properties, or the cast fails.
        float x1 = (float) obj.getProperties().get("x");
        float y1 = (float) obj.getProperties().get("y");
        float width1 = (float) obj.getProperties().get("width");
        float height1 = (float) obj.getProperties().get("height");

        float rotation = obj.getProperties().get("rotation", 0.0f, Float.class);
        // These properties are stored as strings and parsed, with defaults when they are absent.
        Boolean isStatic = Boolean.parseBoolean(obj.getProperties().get("isStatic", "false", String.class));
         Integer score = Integer.parseInt(obj.getProperties().get("score", "1", String.class));
        String image_name = obj.getProperties().get("image", "ball_red", String.class);
        boolean fixedRotation = Boolean.parseBoolean(obj.getProperties().get("fixedRotation", "false", String.class));
        float density = Float.parseFloat(obj.getProperties().get("newDensity", "10f", String.class));
        float restitution = Float.parseFloat(obj.getProperties().get("restitution", "0.1", String.class));

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        // random placement around the map object
        bdef.position.x = (( width1 / 2 + x1 ) / 100f)  - ((float)Constants.random.nextInt(400)/ 100f);
        bdef.position.y = (( 100 + Constants.random.nextInt(350)) / 100f) ;

        Body new_body = world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        CircleShape cshape = new CircleShape();
        cshape.setRadius((width1 / 2 ) / 100f);

        fdef.shape = cshape;
        fdef.density = density;
        // Restitution and friction are fixed at 1 here, whatever the map says.
        fdef.restitution = 1f;
        fdef.friction = 1f;
        // Category 4 is among the bits in Player's mask, so Player's fixtures can collide with
        // these balls.
        fdef.filter.categoryBits = 4;
        new_body.createFixture(fdef);
        // A gravity scale of 0.1 makes the ball fall at one tenth of normal speed.
        new_body.setGravityScale(0.1f);
        cshape.dispose();

        if (fixedRotation) new_body.setFixedRotation(true);

        mine = new StoneBall(image_name, fireworks_index);

        new_body.setUserData(mine);
        if ( isStatic )
        new_body.setType(BodyDef.BodyType.DynamicBody);
        else  new_body.setType(BodyDef.BodyType.DynamicBody);

        // setBody runs after the body type is set and caches the body's world center.
        mine.setBody(new_body);

        manager.ballsMap.put(score, mine);

        return mine;
    }

    /**
     * Reads the map from the manager rather than from gameWorld, and handles every object whose
     * type is "stone_ball". Each body is centered on its map rectangle in meters: x=200, y=300,
     * width=50, height=50 gives (2.25, 3.25).
     */
    public static List<StoneBall> generateObjects(GameWorld gameWorld, ObjectsManager manager, int fireworks_index) {
        World world = gameWorld.getWorld();
        TiledMap tiledMap = manager.getTiledMap();
        MapLayer layer = tiledMap.getLayers().get("objects");
        MapObjects objects = layer.getObjects();
        MapObject obj = null;
        float x1 = 0;
        float y1 = 0;
        float width1 = 0;
        float height1 = 0;
        Iterator<MapObject> objectIt = objects.iterator();
        List<StoneBall> mines = new ArrayList<>();
        while (objectIt.hasNext()) {
            obj = objectIt.next();
            String type = (String) obj.getProperties().get("type");
            if (type!=null && type.equals("stone_ball")) {
                 x1 = (float) obj.getProperties().get("x");
                 y1 = (float) obj.getProperties().get("y");
                 width1 = (float) obj.getProperties().get("width");
                 height1 = (float) obj.getProperties().get("height");

                Boolean isStatic = Boolean.parseBoolean(obj.getProperties().get("isStatic", "false", String.class));
                Integer score = Integer.parseInt(obj.getProperties().get("score", "1", String.class));
                String image_name = obj.getProperties().get("image", "ball_red", String.class);
                float rotation = obj.getProperties().get("rotation", 0.0f, Float.class);
                boolean fixedRotation = Boolean.parseBoolean(obj.getProperties().get("fixedRotation", "false", String.class));
                float density = Float.parseFloat(obj.getProperties().get("newDensity", "10f", String.class));
                float restitution = Float.parseFloat(obj.getProperties().get("restitution", "0.1", String.class));

                BodyDef bdef = new BodyDef();
bdef.bullet = true;
                bdef.type = BodyDef.BodyType.StaticBody;
                bdef.position.x = ( width1 / 2 + x1 ) / 100f;
                bdef.position.y = ( height1 / 2 + y1 ) / 100f;

                Body new_body = world.createBody(bdef);

                FixtureDef fdef = new FixtureDef();
                CircleShape cshape = new CircleShape();
                cshape.setRadius((width1 / 2 ) / 100f);

                fdef.shape = cshape;
                fdef.density = density;
                // Static balls keep the map restitution (default 0.1), while non-static balls
                // bounce with restitution 1.
                fdef.restitution = restitution;
                if ( !isStatic )
                fdef.restitution = 1f;
                fdef.friction = 1f;
                fdef.filter.categoryBits = 4;
                new_body.createFixture(fdef);
                cshape.dispose();

                if (fixedRotation) new_body.setFixedRotation(true);

                StoneBall mine = new StoneBall(image_name, fireworks_index);
                // Hands Box2dVars.rotateObject the object's pixel rectangle and its map rotation.
                Box2dVars.rotateObject(new_body, x1, y1, width1, height1,rotation);

                new_body.setUserData(mine);
                // Every body is created static and is switched to dynamic here unless isStatic is
                // set.
                if ( isStatic )
                new_body.setType(BodyDef.BodyType.StaticBody);
                else new_body.setType(BodyDef.BodyType.DynamicBody);

                mine.setBody(new_body);

                mines.add(mine);
                // Each ball is both returned in the list and recorded in the manager by score.
                manager.ballsMap.put(score, mine);
            }
        }

        return mines;
    }

    @Override
    public Body getBody() {
        return  this.body;
    }

    public boolean isExploded() {
        return exploded;
    }

    public void setExploded(boolean exploded) {
        this.exploded = exploded;
    }

    public int getExplode_count() {
        return explode_count;
    }

    public void setExplode_count(int explode_count) {
        this.explode_count = explode_count;
    }

    public void setAction()
    {
        // Ignored once the ball has exploded, so a ball is triggered only once.
        if (!exploded) {
        isActivated = true;
        }
    }

    /**
     * Destroys any particle bodies, then the ball's own body only if it has not exploded, because
     * update already destroyed it when the explosion started.
     */
    public void destroyParticles(World world)
    {
        for (Body bd : particles )
        {
            world.destroyBody(bd);
        }

        if (!exploded) {
            world.destroyBody(body);
        }

        particles.clear();

    }

    public boolean isDestroyed() {
        return isDestroyed;
    }
}
