/*
 * Screen-side callbacks to start a network call and to receive its response or error, each tagged
 * with the caller-chosen responseCode so that calls can be told apart.
 */
package com.peltatro.mobileapp.network;

import java.util.HashMap;

public interface INetworkGUI  {

    void callNetwork(final HashMap<String, String> postvalues, final boolean showProgress, final int responseCode, final boolean isCancelable);
    void netowrkCallback(final String reponse, final int responseCode, final int statusCode);
    void netowrkErrorCallback(final String message, final int responseCode);
}
