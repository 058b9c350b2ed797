/*
 * Factory that gives each caller a new NetworkCommunicator bound to its GUI and responseCode.
 */
package com.peltatro.mobileapp.network;

public class NetworkController {
    public static synchronized INetworkCommunicator invokeNetwork(final INetworkGUI networkGUI, final int responseCode) {
        return new NetworkCommunicator(networkGUI, responseCode);
    }
}
