// Backend stand-in for the app's server, written from the app's callers (not the real server).
// It serves every endpoint the app calls under http://127.0.0.1:<port>/api/ and uploaded files
// under http://127.0.0.1:<port>/files/<kind>/<id>/<file name> (avatars under /files/users/<file name>),
// with its state in memory (Store), seeded from stubs/seed.json.
//
// Requests are form posts (multipart for uploads: the text fields plus the file part "image").
// Every call but login, register, forgot_password and news/{id} needs a live "token" from login;
// an unknown or expired one is answered HTTP 200 with {"error":"Token is Expired"}.
//
// calculaterate (posted: weight_value in lbs, product_cost in USD, product_name = the item's duty
// rate in percent, as the app sends Constants.itemValue), every amount in USD rounded to cents:
//   weight     W = weight_value rounded up to whole pounds, at least 1
//   transport  = 5.00 + 3.00 * (W - 1)
//   customs    = product_cost * rate / 100
//   processing = 2.00 + 0.02 * product_cost
//   tax (GCT)  = 0.15 * (transport + processing)
//   total      = transport + customs + processing + tax
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload2.core.AbstractFileUpload;
import org.apache.commons.fileupload2.core.DiskFileItem;
import org.apache.commons.fileupload2.core.DiskFileItemFactory;
import org.apache.commons.fileupload2.core.FileItemInput;
import org.apache.commons.fileupload2.core.FileItemInputIterator;
import org.apache.commons.fileupload2.core.FileUploadException;
import org.apache.commons.fileupload2.core.RequestContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class BackendStub {

    private static final Map<String, String> EXPIRED = Map.of("error", "Token is Expired");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private BackendStub(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = a free port), seeded from stubs/seed.json under the working directory. */
    public static BackendStub start(int port) throws IOException {
        return start(port, Paths.get("stubs", "seed.json"));
    }

    public static BackendStub start(int port, Path seedFile) throws IOException {
        Store store = new Store(seedFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        BackendStub stub = new BackendStub(server, executor, store);
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    public static void main(String[] args) throws Exception {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.baseUrl());
        System.out.println(stub.baseProfileImage());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for Constants.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The value for Constants.baseProfileImage: users' avatars are served under it by file name. */
    public String baseProfileImage() {
        return fileUrl("users/");
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- state for tests -----------------------------------------------------------------------

    /** Ends every session, so each stored token is answered with "Token is Expired". */
    public void expireAllSessions() {
        synchronized (store) {
            store.sessions.clear();
        }
    }

    /** The FCM tokens registered for the user with this e-mail. */
    public List<String> registeredFcmTokens(String email) {
        synchronized (store) {
            Store.User user = store.userByEmail(email);
            List<String> tokens = new ArrayList<>();
            for (Store.Device d : store.devices) {
                if (user != null && d.user_id == user.id) {
                    tokens.add(d.fcm_token);
                }
            }
            return tokens;
        }
    }

    /** The messages of the enquiries stored for the user with this e-mail, oldest first. */
    public List<String> enquiries(String email) {
        synchronized (store) {
            Store.User user = store.userByEmail(email);
            List<String> messages = new ArrayList<>();
            for (Store.Enquiry e : store.enquiries) {
                if (user != null && e.user_id == user.id) {
                    messages.add(e.message);
                }
            }
            return messages;
        }
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private static final class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final class Request {
        final String method;
        final List<String> path;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> uploads = new HashMap<>();

        Request(String method, List<String> path) {
            this.method = method;
            this.path = path;
        }

        /** The posted value as it was posted; "" when absent. */
        String get(String key) {
            return fields.getOrDefault(key, "");
        }

        boolean has(String key) {
            return fields.containsKey(key);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) {
                byte[] bytes;
                synchronized (store) {
                    bytes = store.files.get(path.substring("/files/".length()));
                }
                if (bytes == null) {
                    send(ex, new Reply(404, Map.of("error", "File not found")));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                    ex.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(bytes);
                    }
                }
            } else if (path.startsWith("/api/")) {
                List<String> segments = new ArrayList<>(Arrays.asList(path.substring("/api/".length()).split("/")));
                segments.removeIf(String::isEmpty);
                Request request = read(ex, segments);
                Reply reply;
                synchronized (store) {
                    reply = route(request);
                }
                send(ex, reply);
            } else {
                send(ex, new Reply(404, Map.of("error", "Not found")));
            }
        } catch (Exception e) {
            send(ex, new Reply(500, Map.of("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes = Store.GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Request read(HttpExchange ex, List<String> segments) throws IOException {
        Request request = new Request(ex.getRequestMethod(), segments);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            FileItemInputIterator items = new MultipartParser().getItemIterator(context(ex));
            while (items.hasNext()) {
                FileItemInput item = items.next();
                byte[] data;
                try (InputStream in = item.getInputStream()) {
                    data = in.readAllBytes();
                }
                if (item.isFormField()) {
                    request.fields.put(item.getFieldName(), new String(data, StandardCharsets.UTF_8));
                } else if (item.getName() != null && !item.getName().isEmpty()) {
                    request.uploads.put(item.getFieldName(), new Upload(item.getName(), data));
                }
            }
        } else {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                request.fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return request;
    }

    /** commons-fileupload2 over an HttpExchange; only its streaming item iterator is used. */
    private static final class MultipartParser extends AbstractFileUpload<HttpExchange, DiskFileItem, DiskFileItemFactory> {
        @Override
        public FileItemInputIterator getItemIterator(HttpExchange ex) throws FileUploadException, IOException {
            return getItemIterator(context(ex));
        }

        @Override
        public Map<String, List<DiskFileItem>> parseParameterMap(HttpExchange ex) throws FileUploadException {
            return parseParameterMap(context(ex));
        }

        @Override
        public List<DiskFileItem> parseRequest(HttpExchange ex) throws FileUploadException {
            return parseRequest(context(ex));
        }
    }

    private static RequestContext context(HttpExchange ex) {
        return new RequestContext() {
            @Override
            public String getCharacterEncoding() {
                return StandardCharsets.UTF_8.name();
            }

            @Override
            public long getContentLength() {
                String length = ex.getRequestHeaders().getFirst("Content-Length");
                return length == null ? -1 : Long.parseLong(length.trim());
            }

            @Override
            public String getContentType() {
                return ex.getRequestHeaders().getFirst("Content-Type");
            }

            @Override
            public InputStream getInputStream() {
                return ex.getRequestBody();
            }

            @Override
            public boolean isMultipartRelated() {
                return false;
            }
        };
    }

    // ---- routing -------------------------------------------------------------------------------

    private Reply route(Request r) {
        List<String> p = r.path;
        if (p.isEmpty()) {
            return notFound();
        }
        String key = p.get(0) + "/" + (p.size() - 1);
        if (key.equals("news/1")) {
            return r.method.equals("GET") ? news(p.get(1)) : new Reply(405, Map.of("error", "Method not allowed"));
        }
        if (!r.method.equals("POST")) {
            return new Reply(405, Map.of("error", "Method not allowed"));
        }
        switch (key) {
            case "login/0":
                return login(r);
            case "register/0":
                return register(r);
            case "forgot_password/0":
                return forgotPassword(r);
            default:
                break;
        }
        String arg = p.size() > 1 ? p.get(1) : "";
        Function<Store.User, Reply> handler;
        switch (key) {
            case "get_user_details/0": handler = this::userDetails; break;
            case "update_user_details/0": handler = u -> updateUser(u, r); break;
            case "update_user_image/0": handler = u -> updateImage(u, r); break;
            case "change_password/0": handler = u -> changePassword(u, r); break;
            case "storeenquiry/0": handler = u -> storeEnquiry(u, r); break;
            case "devices/1":
                handler = arg.equals("register") ? u -> registerDevice(u, r)
                        : arg.equals("unregister") ? u -> unregisterDevice(u, r) : null;
                break;
            case "getorders/0": handler = this::orders; break;
            case "getorder/1": handler = u -> order(u, arg); break;
            case "createorder/0": handler = u -> createOrder(u, r); break;
            case "updateorder/1": handler = u -> updateOrder(u, arg, r); break;
            case "storeorderfile/1": handler = u -> storeOrderFile(u, arg, r); break;
            case "getpurchaserequests/0": handler = this::purchases; break;
            case "showpurchaserequest/1": handler = u -> purchase(u, arg); break;
            case "storepurchaserequest/0": handler = u -> storePurchase(u, r); break;
            case "updatepurchaserequeststatus/2": handler = u -> purchaseStatus(u, arg, p.get(2)); break;
            case "storepurchaserequestfiles/1": handler = u -> storePurchaseFile(u, arg, r); break;
            case "calculaterate/0": handler = u -> calculate(r); break;
            default: handler = null;
        }
        if (handler == null) {
            return notFound();
        }
        Store.User user = store.sessionUser(r.get("token"));
        return user == null ? new Reply(200, EXPIRED) : handler.apply(user);
    }

    private static Reply notFound() {
        return new Reply(404, Map.of("error", "Not found"));
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    /** The UploadRespose shape. */
    private static Reply result(boolean success, String message) {
        return ok(Map.of("result", success ? "success" : "failed", "message", message));
    }

    private static boolean isEmail(String email) {
        return email.contains("@") && email.contains(".");
    }

    private static boolean isNumber(String value) {
        try {
            double d = Double.parseDouble(value);
            return !Double.isNaN(d) && !Double.isInfinite(d) && d >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String fileUrl(String storedPath) {
        return "http://127.0.0.1:" + port() + "/files/" + storedPath;
    }

    private List<Map<String, String>> fileList(List<String> storedPaths) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String path : storedPaths) {
            list.add(Map.of("files", fileUrl(path)));
        }
        return list;
    }

    // ---- account -------------------------------------------------------------------------------

    private Reply login(Request r) {
        Store.User user = store.userByEmail(r.get("email"));
        if (user == null || !user.password.equals(r.fields.getOrDefault("password", ""))) {
            return ok(Map.of("status", "failed", "token", "", "message", "Invalid credentials"));
        }
        String token = store.openSession(user);
        if (!r.get("fcm_token").isBlank()) {
            registerDevice(user, r);
        }
        return ok(Map.of("status", "success", "token", token, "message", ""));
    }

    private Reply userDetails(Store.User user) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("response", userJson(user));
        body.put("message", "");
        return ok(body);
    }

    /** The user's fields plus "address": the lines of the warehouse address assigned to the user. */
    private static Object userJson(Store.User user) {
        com.google.gson.JsonObject json = Store.GSON.toJsonTree(user).getAsJsonObject();
        com.google.gson.JsonArray address = new com.google.gson.JsonArray();
        address.add((user.name + " " + user.lastname).trim());
        address.add("8400 NW 25th Street, Suite PW-" + user.id);
        address.add("Doral, FL 33198");
        address.add("United States");
        json.add("address", address);
        return json;
    }

    private Reply register(Request r) {
        String email = r.get("email");
        if (r.get("name").isBlank() || email.isBlank() || r.fields.getOrDefault("password", "").isEmpty()) {
            return result(false, "Name, e-mail and password are required.");
        }
        if (!isEmail(email)) {
            return result(false, "Please enter a valid e-mail address.");
        }
        if (store.userByEmail(email) != null) {
            return result(false, "The email has already been taken.");
        }
        Store.User user = new Store.User();
        user.id = store.nextUserId();
        user.name = r.get("name");
        user.lastname = r.get("lastname");
        user.email = email;
        user.phone = r.get("phone");
        user.password = r.fields.get("password");
        user.identity_type = r.get("identity_type");
        user.identity_no = r.get("identity_no");
        user.nearby_store = r.get("nearby_store");
        user.delivery_address = r.get("delivery_address");
        user.activated = "1";
        user.created_at = Store.now();
        user.updated_at = user.created_at;
        store.users.add(user);
        return result(true, "Your account has been created. You can log in now.");
    }

    private Reply forgotPassword(Request r) {
        Store.User user = r.get("email").isBlank() ? null : store.userByEmail(r.get("email"));
        if (user == null) {
            return result(false, "We can't find a user with that e-mail address.");
        }
        store.passwordResets.add(user.email);
        return result(true, "A password reset link has been sent to " + user.email + ".");
    }

    private Reply changePassword(Store.User user, Request r) {
        if (!user.password.equals(r.fields.getOrDefault("current_password", ""))) {
            return result(false, "Your current password is incorrect.");
        }
        String newPassword = r.fields.getOrDefault("new_password", "");
        if (newPassword.isEmpty()) {
            return result(false, "Please enter a new password.");
        }
        user.password = newPassword;
        user.updated_at = Store.now();
        return result(true, "Your password has been changed.");
    }

    private Reply updateUser(Store.User user, Request r) {
        String email = r.has("email") ? r.get("email") : user.email;
        String name = r.has("name") ? r.get("name") : user.name;
        if (name.isBlank()) {
            return result(false, "Please enter your name.");
        }
        if (!isEmail(email)) {
            return result(false, "Please enter a valid e-mail address.");
        }
        Store.User other = store.userByEmail(email);
        if (other != null && other != user) {
            return result(false, "The email has already been taken.");
        }
        user.name = name;
        user.email = email;
        if (r.has("lastName")) user.lastname = r.get("lastName");
        if (r.has("phone")) user.phone = r.get("phone");
        if (r.has("nearby_store")) user.nearby_store = r.get("nearby_store");
        if (r.has("delivery_address")) user.delivery_address = r.get("delivery_address");
        if (r.has("auth_person_1")) user.auth_person_1 = r.get("auth_person_1");
        if (r.has("auth_person_2")) user.auth_person_2 = r.get("auth_person_2");
        if (r.has("auth_person_3")) user.auth_person_3 = r.get("auth_person_3");
        user.updated_at = Store.now();
        return result(true, "Your profile is updated.");
    }

    private Reply updateImage(Store.User user, Request r) {
        Upload image = r.uploads.get("image");
        if (image == null) {
            return result(false, "No image received.");
        }
        String path = store.storeFile("users", image.fileName, image.bytes);
        user.avatar = path.substring("users/".length());
        user.updated_at = Store.now();
        return result(true, "Your profile image is updated.");
    }

    private Reply storeEnquiry(Store.User user, Request r) {
        if (r.get("message").isBlank()) {
            return result(false, "Please enter your message.");
        }
        Store.Enquiry enquiry = new Store.Enquiry();
        enquiry.user_id = user.id;
        enquiry.message = r.get("message");
        enquiry.created_at = Store.now();
        store.enquiries.add(enquiry);
        return result(true, "Your enquiry has been sent. We will get back to you soon.");
    }

    /** One entry per FCM token: registering a token again moves it to this user and device. */
    private Reply registerDevice(Store.User user, Request r) {
        String fcmToken = r.get("fcm_token");
        if (fcmToken.isBlank()) {
            return result(false, "fcm_token is required.");
        }
        store.devices.removeIf(d -> d.fcm_token.equals(fcmToken));
        Store.Device device = new Store.Device();
        device.user_id = user.id;
        device.fcm_token = fcmToken;
        device.device_id = r.get("device_id");
        device.platform = r.get("platform");
        device.app_version = r.get("app_version");
        device.registered_at = Store.now();
        store.devices.add(device);
        return result(true, "Device registered.");
    }

    /** Removes this user's entry for the posted fcm_token, or for device_id when no token is posted. */
    private Reply unregisterDevice(Store.User user, Request r) {
        String fcmToken = r.get("fcm_token");
        String deviceId = r.get("device_id");
        boolean removed = store.devices.removeIf(d -> d.user_id == user.id
                && (!fcmToken.isBlank() ? d.fcm_token.equals(fcmToken) : !deviceId.isBlank() && d.device_id.equals(deviceId)));
        return result(true, removed ? "Device unregistered." : "Device was not registered.");
    }

    // ---- orders --------------------------------------------------------------------------------

    private Reply orders(Store.User user) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : store.orders) {
            if (o.user_id == user.id) {
                list.add(o);
            }
        }
        return ok(Map.of("orders", list));
    }

    private Reply order(Store.User user, String id) {
        Store.Order order = store.order(user, id);
        if (order == null) {
            return new Reply(404, Map.of("error", "Order not found"));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("order", order);
        body.put("updates", order.updates);
        body.put("files", fileList(order.files));
        return ok(body);
    }

    /** Why the posted order fields can't be stored, or null. */
    private static String orderProblem(Request r) {
        if (r.get("tracking_number").isBlank()) return "Please enter the tracking number.";
        if (r.get("vendor").isBlank()) return "Please enter the vendor.";
        if (!isNumber(r.get("value"))) return "Please enter the package value as a number.";
        if (r.get("type").isBlank()) return "Please choose the item type.";
        return null;
    }

    private static void applyOrderFields(Store.Order order, Request r) {
        order.tracking_number = r.get("tracking_number");
        order.vendor = r.get("vendor");
        order.value = r.get("value");
        order.type = r.get("type");
        if (r.has("courier_company")) order.courier_company = r.get("courier_company");
        if (r.has("branch")) order.branch = r.get("branch");
        if (r.has("name")) order.name = r.get("name");
        if (r.has("customer_id")) order.customer_id = r.get("customer_id");
        if (r.has("customer_email")) order.customer_email = r.get("customer_email");
    }

    private Reply createOrder(Store.User user, Request r) {
        String problem = orderProblem(r);
        if (problem != null) {
            return ok(Map.of("result", "failed", "message", problem, "orders", List.of()));
        }
        Store.Order order = new Store.Order();
        order.id = store.nextOrderId();
        order.user_id = user.id;
        applyOrderFields(order, r);
        order.status = "Pre-alert received";
        order.created_at = Store.now();
        order.updated_at = order.created_at;
        Store.OrderUpdate first = new Store.OrderUpdate();
        first.id = store.nextUpdateId();
        first.status = order.status;
        first.remarks = "Pre-alert created";
        first.created_at = order.created_at;
        order.updates.add(first);
        Upload image = r.uploads.get("image");
        if (image != null) {
            order.files.add(store.storeFile("orders/" + order.id, image.fileName, image.bytes));
        }
        store.orders.add(order);
        return ok(Map.of("result", "success", "message", "Your pre-alert is created.", "orders", List.of(order)));
    }

    private Reply updateOrder(Store.User user, String id, Request r) {
        Store.Order order = store.order(user, id);
        if (order == null) {
            return result(false, "Order not found.");
        }
        String problem = orderProblem(r);
        if (problem != null) {
            return result(false, problem);
        }
        applyOrderFields(order, r);
        order.updated_at = Store.now();
        return result(true, "Your order is updated.");
    }

    private Reply storeOrderFile(Store.User user, String id, Request r) {
        Store.Order order = store.order(user, id);
        if (order == null) {
            return result(false, "Order not found.");
        }
        Upload image = r.uploads.get("image");
        if (image == null) {
            return result(false, "No file received.");
        }
        order.files.add(store.storeFile("orders/" + order.id, image.fileName, image.bytes));
        order.updated_at = Store.now();
        return result(true, "Your invoice is uploaded.");
    }

    // ---- purchase requests ---------------------------------------------------------------------

    private Reply purchases(Store.User user) {
        List<Store.Purchase> list = new ArrayList<>();
        for (Store.Purchase p : store.purchases) {
            if (p.customer_id == user.id) {
                list.add(p);
            }
        }
        return ok(Map.of("purchases", list));
    }

    private Reply purchase(Store.User user, String id) {
        Store.Purchase purchase = store.purchase(user, id);
        if (purchase == null) {
            return new Reply(404, Map.of("error", "Purchase request not found"));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("purchase", purchase);
        body.put("items", purchase.items);
        body.put("files", fileList(purchase.files));
        return ok(body);
    }

    private static Reply purchaseFailed(String message) {
        return ok(Map.of("request_id", 0, "result", "failed", "message", message));
    }

    /** Products come as pname[i], plink[i], pdescription[i], pquantity[i] for i = 0, 1, ... */
    private Reply storePurchase(Store.User user, Request r) {
        List<Store.Item> items = new ArrayList<>();
        for (int i = 0; r.has("pname[" + i + "]"); i++) {
            Store.Item item = new Store.Item();
            item.name = r.get("pname[" + i + "]");
            item.link = r.get("plink[" + i + "]");
            item.description = r.get("pdescription[" + i + "]");
            item.qty = r.get("pquantity[" + i + "]");
            if (item.name.isBlank()) {
                return purchaseFailed("Please enter the name of product " + (i + 1) + ".");
            }
            try {
                if (Integer.parseInt(item.qty.trim()) < 1) {
                    return purchaseFailed("Please enter a quantity of at least 1 for " + item.name + ".");
                }
            } catch (NumberFormatException e) {
                return purchaseFailed("Please enter the quantity of " + item.name + " as a whole number.");
            }
            items.add(item);
        }
        if (items.isEmpty()) {
            return purchaseFailed("Please add at least one product.");
        }
        Store.Purchase purchase = new Store.Purchase();
        purchase.id = store.nextPurchaseId();
        purchase.customer_id = user.id;
        purchase.customer_notes = r.get("customer_notes");
        purchase.status = "Pending";
        purchase.created_at = Store.now();
        purchase.items = items;
        store.purchases.add(purchase);
        return ok(Map.of("request_id", purchase.id, "result", "success",
                "message", "Your purchase request is submitted."));
    }

    /** "1" accepts a quoted request; "0" cancels a pending or quoted one. */
    private Reply purchaseStatus(Store.User user, String id, String flag) {
        if (!flag.equals("1") && !flag.equals("0")) {
            return notFound();
        }
        Store.Purchase purchase = store.purchase(user, id);
        if (purchase == null) {
            return result(false, "Purchase request not found.");
        }
        if (flag.equals("1")) {
            if (!purchase.status.equals("Quoted")) {
                return result(false, "Only a quoted request can be accepted; this one is " + purchase.status + ".");
            }
            purchase.status = "Accepted";
            return result(true, "You accepted the quote.");
        }
        if (!purchase.status.equals("Pending") && !purchase.status.equals("Quoted")) {
            return result(false, "This request is already " + purchase.status + ".");
        }
        purchase.status = "Cancelled";
        return result(true, "Your request is cancelled.");
    }

    private Reply storePurchaseFile(Store.User user, String id, Request r) {
        Store.Purchase purchase = store.purchase(user, id);
        if (purchase == null) {
            return result(false, "Purchase request not found.");
        }
        Upload image = r.uploads.get("image");
        if (image == null) {
            return result(false, "No file received.");
        }
        purchase.files.add(store.storeFile("purchases/" + purchase.id, image.fileName, image.bytes));
        return result(true, "Your receipt is uploaded.");
    }

    // ---- calculator and news -------------------------------------------------------------------

    private static BigDecimal cents(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    /** The formula is in the comment at the top of this file. */
    private Reply calculate(Request r) {
        if (!isNumber(r.get("weight_value")) || !isNumber(r.get("product_cost")) || !isNumber(r.get("product_name"))) {
            return new Reply(400, Map.of("error", "weight_value, product_cost and product_name must be numbers"));
        }
        BigDecimal cost = new BigDecimal(r.get("product_cost").trim());
        BigDecimal rate = new BigDecimal(r.get("product_name").trim());
        long pounds = Math.max(1, (long) Math.ceil(Double.parseDouble(r.get("weight_value"))));
        BigDecimal transport = cents(new BigDecimal("5.00").add(new BigDecimal("3.00").multiply(BigDecimal.valueOf(pounds - 1))));
        BigDecimal customs = cents(cost.multiply(rate).divide(BigDecimal.valueOf(100)));
        BigDecimal processing = cents(new BigDecimal("2.00").add(new BigDecimal("0.02").multiply(cost)));
        BigDecimal tax = cents(new BigDecimal("0.15").multiply(transport.add(processing)));
        BigDecimal total = transport.add(customs).add(processing).add(tax);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Estimated Shipping Weight", pounds);
        body.put("Transport Charges", transport.toPlainString());
        body.put("Customs Fees", customs.toPlainString());
        body.put("Processing Fee", processing.toPlainString());
        body.put("General Consumption Tax", tax.toPlainString());
        body.put("Total (USD)", total.toPlainString());
        return ok(body);
    }

    private Reply news(String id) {
        Store.News item = store.news(id);
        return item == null ? new Reply(404, Map.of("error", "News not found")) : ok(Map.of("result", item));
    }
}
