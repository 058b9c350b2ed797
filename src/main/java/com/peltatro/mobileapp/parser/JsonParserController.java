/*
 * Factory that returns a JsonParser bound to a callback and a request code.
 */
package com.peltatro.mobileapp.parser;

public class JsonParserController {
    public static IJsonParser invokeParsingk(IJsonParserGUI mParserResultGui,int code){
        return new JsonParser(mParserResultGui,code);
    }
}
