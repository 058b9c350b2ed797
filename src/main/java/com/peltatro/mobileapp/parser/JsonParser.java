/*
 * Turns a JSON string into an object of the requested class with Gson and passes it, together with
 * the request code given at construction, to the screen's onParsingResult.
 * NetworkUiHelper.canUseUi is checked before parsing, after parsing and before reporting a syntax
 * error. Malformed JSON is reported as a null result.
 */
package com.peltatro.mobileapp.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.peltatro.mobileapp.network.NetworkUiHelper;

public class JsonParser implements IJsonParser {
    private IJsonParserGUI mParserResultGui;
    private int responseCode;
    public JsonParser(IJsonParserGUI mParserResultGui, int responseCode) {
        this.mParserResultGui = mParserResultGui;
        this.responseCode = responseCode;
    }
    @Override
    public <T> void parseJson(String json, Class<T> classType) {
        if (!NetworkUiHelper.canUseUi(mParserResultGui)) {
            return;
        }

        try {

            Gson gson = new Gson();
            T parsedData = gson.fromJson(json, classType);

            if (!NetworkUiHelper.canUseUi(mParserResultGui)) {
                return;
            }

            mParserResultGui.onParsingResult(parsedData, responseCode);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (NetworkUiHelper.canUseUi(mParserResultGui)) {
                mParserResultGui.onParsingResult(null, responseCode);
            }
        }
    }
}
