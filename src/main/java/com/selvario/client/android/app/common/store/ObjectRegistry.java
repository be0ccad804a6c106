package com.selvario.client.android.app.common.store;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps objects in memory under generated string ids, so an object can be passed along where only
 * a string can be stored.
 */
public class ObjectRegistry {
    private AtomicInteger counter = new AtomicInteger();

    private Map<String, Object> objects = new HashMap<>();

    private String nextId(){
        return "id" + counter.getAndIncrement();
    }

    /**
     * Every call returns a new id, even when the same object was registered before.
     */
    public String register(Object object){
        String id = nextId();
        objects.put(id, object);
        return id;
    }

    /**
     * Returns the object registered under the id and removes it, or null if there is none.
     */
    public <T> T take(String id){
        T object = null;
        if (objects.containsKey(id)){
            object = (T)objects.get(id);
            objects.remove(id);
        }
        return object;
    }
}
