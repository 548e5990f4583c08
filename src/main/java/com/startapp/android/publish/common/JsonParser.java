package com.startapp.android.publish.common;

// SKELETON: to be written for real
public class JsonParser {
    public Object parse(String json, Class type) {
        return null;
    }
}
