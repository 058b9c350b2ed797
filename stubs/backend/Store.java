// Backend stand-in for the app's server, written from the app's callers (not the real server):
// the in-memory state of BackendStub (users, sessions, orders with their updates and files,
// purchase requests with items and receipts, enquiries, devices, news), seeded from a JSON file.
package backend;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Store {

    /** Fields the server keeps to itself: read from the seed, never written into an answer. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Hidden {
    }

    /** Reads the seed (every field); writes answers (no @Hidden field, nulls left out). */
    static final Gson SEED_GSON = new Gson();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Hidden.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long SESSION_TTL_MILLIS = 12L * 60 * 60 * 1000;

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- records; JSON names are the field names --------------------------------------------

    static class User {
        int id;
        String name = "", lastname = "", email = "", phone = "", identity_type = "", identity_no = "",
                dob = "", nearby_store = "", avatar = "", delivery_address = "", notifications = "1",
                role = "customer", activated = "1", auth_person_1 = "", auth_person_2 = "",
                auth_person_3 = "", created_at = "", updated_at = "";
        @Hidden String password = "";
    }

    static class Session {
        final int userId;
        final long expiresAt;

        Session(int userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    static class OrderUpdate {
        int id;
        String status = "", remarks = "", location = "", created_at = "";
    }

    /** A stored upload: its path under /files/ and its bytes (seed files give text content). */
    static class StoredFile {
        String path = "";
        String content = "";
    }

    static class Order {
        int id;
        String name = "", description = "", type = "", value = "", vendor = "", courier_company = "",
                tracking_number = "", branch = "", weight = "", status = "", payment_status = "",
                payment_total = "", transport_charges = "", customs_fee = "", processing_fee = "",
                general_tax = "", payment_info = "", customer_id = "", customer_email = "",
                created_at = "", updated_at = "";
        @Hidden int user_id;
        @Hidden List<OrderUpdate> updates = new ArrayList<>();
        @Hidden List<String> files = new ArrayList<>();
    }

    static class Item {
        String name = "", link = "", description = "", qty = "", rate = "", sfee = "", pfee = "", tax = "",
                total = "";
    }

    static class Purchase {
        int id;
        int customer_id;
        String customer_notes = "", admin_notes = "", status = "", created_at = "";
        @Hidden List<Item> items = new ArrayList<>();
        @Hidden List<String> files = new ArrayList<>();
    }

    static class News {
        int id;
        String title = "", published_at = "", body = "";
    }

    static class Enquiry {
        int user_id;
        String message = "", created_at = "";
    }

    static class Device {
        int user_id;
        String fcm_token = "", device_id = "", platform = "", app_version = "", registered_at = "";
    }

    /** The shape of the seed file. */
    static class Seed {
        List<User> users = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>();
        List<News> news = new ArrayList<>();
        List<StoredFile> files = new ArrayList<>();
    }

    // ---- state ---------------------------------------------------------------------------------

    final List<User> users;
    final List<Order> orders;
    final List<Purchase> purchases;
    final List<News> news;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Enquiry> enquiries = new ArrayList<>();
    final List<Device> devices = new ArrayList<>();
    final List<String> passwordResets = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Store(Path seedFile) throws IOException {
        Seed seed = SEED_GSON.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        users = seed.users;
        orders = seed.orders;
        purchases = seed.purchases;
        news = seed.news;
        for (StoredFile f : seed.files) {
            files.put(f.path, f.content.getBytes(StandardCharsets.UTF_8));
        }
    }

    User userByEmail(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    User userById(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** A new random token valid for SESSION_TTL_MILLIS. */
    String openSession(User user) {
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), new Session(user.id, System.currentTimeMillis() + SESSION_TTL_MILLIS));
        return token.toString();
    }

    /** The user of a live session, or null for an unknown or expired token. */
    User sessionUser(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            return null;
        }
        if (s.expiresAt <= System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return userById(s.userId);
    }

    Order order(User owner, String id) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(id) && o.user_id == owner.id) {
                return o;
            }
        }
        return null;
    }

    Purchase purchase(User owner, String id) {
        for (Purchase p : purchases) {
            if (String.valueOf(p.id).equals(id) && p.customer_id == owner.id) {
                return p;
            }
        }
        return null;
    }

    News news(String id) {
        for (News n : news) {
            if (String.valueOf(n.id).equals(id)) {
                return n;
            }
        }
        return null;
    }

    int nextUserId() {
        int max = 0;
        for (User u : users) max = Math.max(max, u.id);
        return max + 1;
    }

    int nextOrderId() {
        int max = 1000;
        for (Order o : orders) max = Math.max(max, o.id);
        return max + 1;
    }

    int nextUpdateId() {
        int max = 0;
        for (Order o : orders) for (OrderUpdate u : o.updates) max = Math.max(max, u.id);
        return max + 1;
    }

    int nextPurchaseId() {
        int max = 500;
        for (Purchase p : purchases) max = Math.max(max, p.id);
        return max + 1;
    }

    /**
     * Keeps the bytes under dir/ + a safe form of the name (characters other than letters,
     * digits, '.', '-' and '_' become '_'; a taken name gets a "2-", "3-" ... prefix) and returns
     * the stored path.
     */
    String storeFile(String dir, String fileName, byte[] bytes) {
        String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.isEmpty() || safe.startsWith(".")) {
            safe = "file" + safe;
        }
        String path = dir + "/" + safe;
        for (int n = 2; files.containsKey(path); n++) {
            path = dir + "/" + n + "-" + safe;
        }
        files.put(path, bytes);
        return path;
    }
}
