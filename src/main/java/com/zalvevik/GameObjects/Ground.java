/*
 * Turns each object on a Tiled map's "objects" layer whose "type" property is "ground" into a
 * Ground wrapper, using MapBodyManager to create the body. The body and the wrapper are linked
 * both ways: the body's user data is the Ground, and the Ground holds the body.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.MapBodyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Ground {
    public static final String userData = "Ground";

    Body body;
    public void setBody(Body body){
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Expects an "objects" layer; libGDX's get returns null for a missing layer name.
     */
    public static List<Ground> generateObjects(World world, TiledMap tiledMap, MapBodyManager mapBodyManager ){
        List<Ground> grounds = new ArrayList<Ground>();
        MapLayer layer = tiledMap.getLayers().get("objects");
        MapObjects objects = layer.getObjects();
        Iterator<MapObject> objectIt = objects.iterator();
        while(objectIt.hasNext()){
            MapObject obj = objectIt.next();
            // Objects without a type property are skipped.
            String type = (String)obj.getProperties().get("type");
            if(type != null && type.equals("ground")){
                Ground ground = new Ground();
                Body body = mapBodyManager.createPhysicsForObject(world,obj,false);
                // The casts expect these properties to hold Float values; rotation falls back to 0
                // when absent.
                float x = (float) obj.getProperties().get("x");
                float y = (float) obj.getProperties().get("y");
                float width = (float) obj.getProperties().get("width");
                float height = (float) obj.getProperties().get("height");
                float rotation = obj.getProperties().get("rotation", 0f, Float.class);

                //Set ground data to body
                body.setUserData(ground);
                // Storing the body as well lets callers reach it from the returned list.
                ground.setBody(body);
                grounds.add(ground);
            }
        }
        return grounds;
    }

    public void destroyPhysics() {

    }
}
