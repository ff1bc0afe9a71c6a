package com.albetix.phone.utils;

public class JsonUtils {
    public static final String JSON_TYPE_OBJECT = "json_type_object";
    public static final String JSON_TYPE_ARRAY = "json_type_array";
    public static final String JSON_TYPE_ERROR = "json_type_error";

    /**
     * Tells a JSON object from a JSON array by its first non-blank character.
     */
    public static String getJSONType(String str) {
        if (str == null) {
            return JSON_TYPE_ERROR;
        }
        String s = str.trim();
        if (s.startsWith("{")) {
            return JSON_TYPE_OBJECT;
        } else if (s.startsWith("[")) {
            return JSON_TYPE_ARRAY;
        }
        return JSON_TYPE_ERROR;
    }
}
