/*
 * Builds a multipart/form-data POST body by hand and returns the raw server response. getBody
 * writes each entry of getParams as a text part, then each entry of getByteData as a file part.
 * All parts are split by one boundary fixed per instance, and the body ends with the closing
 * boundary. Subclasses supply fields by overriding getParams and files by overriding getByteData.
 * parseNetworkResponse wraps the whole NetworkResponse unchanged, and deliverResponse passes it to
 * the listener given to the constructor.
 */
package com.peltatro.mobileapp.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A multipart/form-data POST: the text fields from getParams and the file parts from
 * getByteData. The raw response is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Built from the creation time, so getBodyContentType and getBody of one request use the same
     * value. The multipart format needs it not to occur inside any part.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        // Announces the same boundary that getBody writes, so the server can split the parts.
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            // Volley's getParams returns null unless overridden, hence the null check.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    buildTextPart(dos, entry.getKey(), entry.getValue());
                }
            }

            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    buildDataPart(dos, entry.getKey(), entry.getValue());
                }
            }

            // Writes the closing delimiter "--" + boundary + "--". If there are no parts at all,
            // the body is just this line.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when writing fails; the request then has a null body.
        return null;
    }

    /**
     * The file parts to send, keyed by form field name. None by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Keeps the whole response (status, headers and bytes), so decoding is left to the
        // listener.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    private void buildTextPart(DataOutputStream dataOutputStream, String parameterName, String parameterValue) throws IOException {
        // Each part is written as a delimiter line, headers, an empty line, the value, then CRLF.
        // A null value is sent as an empty string. The value is UTF-8, but header text goes
        // through writeBytes, which keeps only the low byte of each char, so field names should be
        // ASCII.
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + parameterName + "\"" + lineEnd);
        dataOutputStream.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd);
        dataOutputStream.writeBytes(lineEnd);
        dataOutputStream.write((parameterValue == null ? "" : parameterValue).getBytes("UTF-8"));
        dataOutputStream.writeBytes(lineEnd);
    }

    private void buildDataPart(DataOutputStream dataOutputStream, String inputName, DataPart dataFile) throws IOException {
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + inputName + "\"; filename=\"");
        // The file name is written as UTF-8 bytes, unlike the header text around it.
        dataOutputStream.write(dataFile.getFileName().getBytes("UTF-8"));
        dataOutputStream.writeBytes("\"" + lineEnd);
        dataOutputStream.writeBytes("Content-Type: application/octet-stream" + lineEnd);
        dataOutputStream.writeBytes(lineEnd);
        // The bytes are written raw, under a fixed application/octet-stream type whatever the file
        // is.
        dataOutputStream.write(dataFile.getContent());
        dataOutputStream.writeBytes(lineEnd);
    }

    /**
     * One file part: its file name and its bytes.
     */
    public static class DataPart {
        /**
         * Kept by reference; getContent returns this same array.
         */
        private String fileName;
        private byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
