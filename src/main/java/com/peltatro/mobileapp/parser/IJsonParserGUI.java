/*
 * Screen callback that receives parsed results and accepts raw JSON to parse.
 */
package com.peltatro.mobileapp.parser;

public interface IJsonParserGUI {
    public <T> void onParsingResult(T result, int requestType);
    public void parseJson(String json, int requestType);
}
