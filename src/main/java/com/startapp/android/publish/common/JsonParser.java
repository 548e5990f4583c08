/*
 * Thin wrapper around one Gson instance; callers cast the returned Object to the class they passed
 * in.
 */
package com.startapp.android.publish.common;

import com.google.gson.Gson;

/**
 * Reads JSON into an object of the given class (through Gson).
 */
public class JsonParser {

    private final Gson gson = new Gson();

    /**
     * @throws com.google.gson.JsonSyntaxException when json is not JSON of that form
     */
    public Object parse(String json, Class type) {
        // Null or empty json yields null rather than an object.
        return gson.fromJson(json, type);
    }
}
