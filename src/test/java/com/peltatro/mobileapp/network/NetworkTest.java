/*
 * Exercises the networking layer directly. NetworkController hands out communicators that queue
 * Volley requests, under a tag, on AppController's queue. Their answers and errors reach the
 * INetworkGUI stub, which records them in answers as "code:body" or "error code". The queued
 * helper finds a request by its tag without removing it, so headers, content type and body can be
 * inspected before the answer arrives. The parsed list collects what JsonParserController hands to
 * the IJsonParserGUI stub, and Format.check is tried on a small JSON object.
 */
package com.peltatro.mobileapp.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.WithBackend;
import com.peltatro.mobileapp.parser.Format;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.structure.LoginResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/** NetworkCommunicator's form and multipart posts and their errors, AppController's tags and cancel, the parsers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends WithBackend {
    /**
     * Filled when answers are delivered on the main looper; the tests poll it with
     * TestSupport.await rather than reading it right after a request.
     */
    final List<String> answers = new ArrayList<>();
    final List<Object> parsed = new ArrayList<>();

    /**
     * callNetwork does nothing; only the two callbacks matter, and the code prefix they record
     * tells a test which communicator answered.
     */
    final INetworkGUI gui = new INetworkGUI() {
        public void callNetwork(HashMap<String, String> postvalues, boolean showProgress, int responseCode, boolean isCancelable) {
        }

        public void netowrkCallback(String reponse, int responseCode, int statusCode) {
            answers.add(responseCode + ":" + reponse);
        }

        public void netowrkErrorCallback(String message, int responseCode) {
            answers.add("error " + responseCode);
        }
    };

    final IJsonParserGUI parserGui = new IJsonParserGUI() {
        public <T> void onParsingResult(T result, int requestType) {
            parsed.add(result);
        }

        public void parseJson(String json, int requestType) {
        }
    };

    /**
     * Form fields for the seeded account's login, shared by every test here.
     */
    private static HashMap<String, String> login() {
        HashMap<String, String> values = new HashMap<>();
        values.put("email", TestSupport.USER);
        values.put("password", TestSupport.PASSWORD);
        return values;
    }

    /** The queued request with this tag (it stays queued until its answer is delivered on the main looper). */
    private static Request<?> queued(String tag) {
        List<Request<?>> found = new ArrayList<>();
        // cancelAll with a filter visits each queued request; returning false keeps every one of
        // them, so the call serves only as a search.
        AppController.getInstance().getRequestQueue().cancelAll(r -> {
            if (tag.equals(r.getTag())) {
                found.add(r);
            }
            return false;
        });
        // Exactly one match is required, so two queued requests with the same tag fail the test.
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void formPostCarriesBasicAuthAndAnswerParsesIntoTypedResult() throws Exception {
        NetworkController.invokeNetwork(gui, 7).request(Constants.baseUrl + "login", Request.Method.POST, "login", login());
        Request<?> request = queued("login");
        assertEquals("application/x-www-form-urlencoded", request.getBodyContentType());
        // createBasicAuthHeader is checked on a fixed user and password against a fixed expected
        // value; the queued request's own header only has to use the Basic scheme.
        assertEquals("Basic dXNlcjpwYXNz",
                new NetworkCommunicator(gui, 0).createBasicAuthHeader("user", "pass").get("Authorization"));
        assertTrue(request.getHeaders().get("Authorization").startsWith("Basic "));
        TestSupport.await(() -> !answers.isEmpty());
        // The full answer serves as the failure message if the prefix is not this communicator's
        // code 7.
        assertTrue(answers.get(0), answers.get(0).startsWith("7:"));

        // substring(2) strips the "7:" prefix. The truncated document on the next line parses to
        // null rather than throwing, which makes null the second entry of parsed.
        JsonParserController.invokeParsingk(parserGui, 7).parseJson(answers.get(0).substring(2), LoginResponse.class);
        JsonParserController.invokeParsingk(parserGui, 7).parseJson("{\"token\":", LoginResponse.class);
        assertFalse(((LoginResponse) parsed.get(0)).getToken().isEmpty());
        assertNull(parsed.get(1));

        JSONObject object = new JSONObject("{\"a\":null,\"b\":\"x\"}");
        // check returns the fallback both for an explicit JSON null and for a missing key, and the
        // stored value otherwise.
        assertEquals("n/a", Format.check(object, "a", "n/a"));
        assertEquals("n/a", Format.check(object, "c", "n/a"));
        assertEquals("x", Format.check(object, "b", "n/a"));
    }

    @Test
    public void failedRequestsReportTheirOwnRequestCode() {
        // With the server down, both requests fail; each must report its own code, and the set
        // comparison ignores the order in which the errors arrive.
        server.stop();
        NetworkController.invokeNetwork(gui, 5).request(Constants.baseUrl + "login", Request.Method.POST, "login", login());
        NetworkController.invokeNetwork(gui, 6).request(Constants.baseUrl + "storeorderfile/1001",
                Request.Method.POST, "UploadInvoice", login());
        TestSupport.await(() -> answers.size() == 2);
        assertEquals(Set.of("error 5", "error 6"), Set.copyOf(answers));
    }

    @Test
    public void multipartPostSendsFieldsAndTheFileUnderImage() throws Exception {
        String token = TestSupport.signIn(server);
        File invoice = new File(Files.createTempDirectory("up").toFile(), "inv.txt");
        Files.write(invoice.toPath(), "invoice bytes".getBytes(StandardCharsets.UTF_8));
        HashMap<String, String> values = new HashMap<>();
        values.put("token", token);
        // The Upload value is a file path: the body must carry that file's bytes as the image part
        // and no field named Upload.
        values.put("Upload", invoice.getAbsolutePath());
        NetworkController.invokeNetwork(gui, 9).request(Constants.baseUrl + "storeorderfile/1001",
                Request.Method.POST, "UploadInvoice", values);

        Request<?> request = queued("UploadInvoice");
        String type = request.getBodyContentType();
        assertTrue(type, type.startsWith("multipart/form-data;boundary="));
        // The boundary is everything after the first '=' in the content type; for example,
        // "multipart/form-data;boundary=X" gives X.
        String boundary = type.substring(type.indexOf('=') + 1);
        String body = new String(request.getBody(), StandardCharsets.UTF_8);
        assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\""));
        assertTrue(body.contains("\r\n\r\n" + token + "\r\n"));
        assertTrue(body.contains("name=\"image\"; filename=\"inv.txt\""));
        assertTrue(body.contains("\r\n\r\ninvoice bytes\r\n"));
        assertFalse(body.contains("name=\"Upload\""));
        // The body must end with the closing delimiter, which is the boundary followed by two
        // dashes and CRLF.
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
        assertArrayEquals("invoice bytes".getBytes(StandardCharsets.UTF_8),
                AppController.getInstance().getByteArrayForUploading(invoice.getAbsolutePath()));
        // A path that cannot be read yields an empty array instead of an exception.
        assertEquals(0, AppController.getInstance().getByteArrayForUploading("/no/such/file").length);

        TestSupport.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).contains("Your invoice is uploaded."));
    }

    @Test
    public void cancelledTagDeliversNoCallback() {
        INetworkCommunicator cancelled = NetworkController.invokeNetwork(gui, 1);
        cancelled.request(Constants.baseUrl + "login", Request.Method.POST, "dropped", login());
        // Cancelling by tag drops the first request before its answer can be delivered.
        cancelled.cancelRequest("dropped");
        NetworkController.invokeNetwork(gui, 2).request(Constants.baseUrl + "login", Request.Method.POST, "kept", login());
        // Waits for an answer and for at least 1.5 seconds to pass, so a late callback from the
        // dropped request would also have been counted.
        long settle = System.currentTimeMillis() + 1500;
        TestSupport.await(() -> !answers.isEmpty() && System.currentTimeMillis() > settle);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).startsWith("2:"));
    }
}
