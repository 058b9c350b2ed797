/*
 * Parses a JSON string into the given class type.
 */
package com.peltatro.mobileapp.parser;

public interface IJsonParser {
    public <T> void parseJson(String json, Class<T> classType);
}
