/*
 * Contract for sending a tagged HTTP request with form values and for cancelling pending requests
 * by that tag.
 */
package com.peltatro.mobileapp.network;

import java.util.HashMap;

public interface INetworkCommunicator {

    void request(final String methodUrl, final int method, final String tag, final HashMap<String, String> postvalues);
    void cancelRequest(final String tag);
}
