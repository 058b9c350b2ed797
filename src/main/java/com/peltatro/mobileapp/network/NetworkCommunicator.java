/*
 * Sends HTTP requests through the shared Volley queue and routes each result back to one
 * INetworkGUI, tagged with the responseCode fixed at construction. A tag of UploadInvoice, in any
 * letter case, turns the call into a multipart POST that uploads the file named by the Upload
 * value. Any other tag sends a form-encoded request with the given method. Both paths use a
 * 60-second timeout with Volley's default retry settings, and callbacks are dropped when the GUI
 * can no longer show them.
 */
package com.peltatro.mobileapp.network;

import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class NetworkCommunicator implements INetworkCommunicator {

    /**
     * Socket timeout in milliseconds for each attempt, which is 60 seconds.
     */
    private static final int requestTimeout = 60000;
    private INetworkGUI mINetworkGUIt;
    private int responseCode;
    /**
     * Passed to every success callback, but nothing in this class assigns it, so callers always
     * receive 0.
     */
    private int statusCode = 0;

    public NetworkCommunicator(INetworkGUI INetworkGUIt, int responseCode) {
        mINetworkGUIt = INetworkGUIt;
        this.responseCode = responseCode;
    }


    @Override
    public void request(String methodUrl, final int method, final String tag, final HashMap<String, String> postvalues) {
        Log.i("voucher", "Request: url" + methodUrl);
        if (postvalues != null) {
            Log.i("voucher", "Request: postvalues" + postvalues.toString());
        }

        // The tag must be non-null, because it is compared before anything is queued.
        if (!tag.equalsIgnoreCase("UploadInvoice")) {
            StringRequest strReq = new StringRequest(method, methodUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.i("voucher", "Request: response" + response);

                    // Drops the response if the GUI is a finishing or destroyed activity or a
                    // detached fragment, so that no callback touches a dead screen.
                    if (!NetworkUiHelper.canUseUi(mINetworkGUIt)) {
                        return;
                    }
                    mINetworkGUIt.netowrkCallback(response, responseCode, statusCode);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!NetworkUiHelper.canUseUi(mINetworkGUIt)) {
                        return;
                    }
                    mINetworkGUIt.netowrkErrorCallback(error.getMessage(), responseCode);
                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded";
                }

                @Override
                protected Map<String, String> getParams() {
                    Log.d("netlog2", "getParams");
                    return postvalues;
                }

                /**
                 *  Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // pass basic authentication header
                    return createBasicAuthHeader("YOUR_USERNAME", "YOUR_PASSWORD");
                }
            };
            // Each attempt may wait 60000 ms, and Volley's default retry count and backoff
            // multiplier decide how many further attempts follow a timeout.
            strReq.setRetryPolicy(new DefaultRetryPolicy(requestTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strReq,
                    tag);
        } else {
            VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, methodUrl, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // Decodes the raw response bytes with the platform default charset before
                    // passing them on as text.
                    String result = new String(response.data);
                    Log.i("voucher", "Request: response" + response);
                    if (!NetworkUiHelper.canUseUi(mINetworkGUIt)) {
                        return;
                    }
                    mINetworkGUIt.netowrkCallback(result, responseCode, statusCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    if (!NetworkUiHelper.canUseUi(mINetworkGUIt)) {
                        return;
                    }
                    mINetworkGUIt.netowrkErrorCallback(error.getMessage(), responseCode);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    if (postvalues != null && postvalues.containsKey("Upload")) {
                        params.putAll(postvalues);
                        params.remove("Upload");
                    }
                    return params;
                }

                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();

                    // the file name is the last path segment of the upload path
                    String path = postvalues.get("Upload");
                    String baseName = null;
                    if (path != null && path.contains("/")) {
                        baseName = path.substring(path.lastIndexOf("/") + 1);
                    }
                    if (baseName != null) {
                        params.put("image", new VolleyMultipartRequest.DataPart(baseName, AppController.getInstance().getByteArrayForUploading(postvalues.get("Upload"))));
                    }

                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(requestTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(request,
                    tag);
        }
    }

    @Override
    public void cancelRequest(final String tag) {
        // Delegates to the shared controller's cancellation for requests queued under this tag.
        AppController.getInstance().cancelPendingRequests(tag);
    }


    /**
     * Here we compute a base 64 String, representative of the username+password
     * pair.
     *
     * @return Map : The value associated to the authorization header.
     */
    Map<String, String> createBasicAuthHeader(String username, String password) {
        // Builds a single Authorization header of the form Basic base64(username:password), with
        // the pair's bytes taken in the default charset. NO_WRAP keeps the encoded value on one
        // line, because a line break would corrupt the header.
        Map<String, String> headerMap = new HashMap<String, String>();

        String credentials = username + ":" + password;
        String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(),
                Base64.NO_WRAP);

        headerMap.put("Authorization", "Basic " + base64EncodedCredentials);

        return headerMap;
    }
}
