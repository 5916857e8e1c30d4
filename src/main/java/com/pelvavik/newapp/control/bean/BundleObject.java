/*
 * String-keyed bag of objects backed by a HashMap. Putting an existing key replaces its value, and
 * get returns null both for a missing key and for a stored null.
 */
package com.pelvavik.newapp.control.bean;

import java.util.HashMap;

/**
 * 按名字存取若干对象，随 Message 一起传递
 */
public class BundleObject {

    private final HashMap<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
