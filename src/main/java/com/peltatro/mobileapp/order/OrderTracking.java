/*
 * Static helpers that turn raw order-tracking fields from the API into display values. They give a
 * stage index from 0 to 5 for a free-text status, a route progress fraction for a stage, a
 * newest-first ordering of statuses, and formatted dates, money, weight and names. All date
 * parsing goes through one shared formatter for "yyyy-MM-dd HH:mm:ss" in the US locale, locked
 * while in use. The formatting helpers return a placeholder, not an exception, for null or
 * unparseable input.
 */
package com.peltatro.mobileapp.order;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Pure order-tracking helpers.
 */
final class OrderTracking {

    /**
     * Stages are in route order; routeProgress maps each one to a fraction.
     */
    static final int STAGE_PREALERT = 0;
    static final int STAGE_WAREHOUSE = 1;
    static final int STAGE_IN_TRANSIT = 2;
    static final int STAGE_CUSTOMS = 3;
    static final int STAGE_PICKUP = 4;
    static final int STAGE_DELIVERED = 5;

    /**
     * SimpleDateFormat keeps mutable state, so parse synchronizes on this shared instance.
     */
    private static final SimpleDateFormat API_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private OrderTracking() {}

    /** Maps a raw status string onto one of the six shipping stages. */
    static int stageFor(String raw) {
        // Checks run in order and the first match wins, so "Ready for pickup in Jamaica" is
        // PICKUP, not CUSTOMS. Because && binds tighter than ||, "complete" or "collected" alone
        // give DELIVERED. "Awaiting delivery" skips the delivered test and falls through to
        // PREALERT. Null or unmatched text is also PREALERT.
        String s = raw == null ? "" : raw.toLowerCase(Locale.US);
        if (s.contains("deliver") && !s.contains("awaiting delivery")
                || s.contains("complete") || s.contains("collected")) {
            return STAGE_DELIVERED;
        }
        if (s.contains("ready") || s.contains("pickup") || s.contains("pick up")) {
            return STAGE_PICKUP;
        }
        if (s.contains("custom") || s.contains("clearance") || s.contains("processing")
                || s.contains("arrived") || s.contains("jamaica")) {
            return STAGE_CUSTOMS;
        }
        if (s.contains("transit") || s.contains("shipped") || s.contains("depart")
                || s.contains("flight") || s.contains("manifest") || s.contains("en route")) {
            return STAGE_IN_TRANSIT;
        }
        if (s.contains("awaiting delivery") || s.contains("prealert")
                || s.contains("pre-alert") || s.contains("pre alert")) {
            return STAGE_PREALERT;
        }
        if (s.contains("received") || s.contains("warehouse") || s.contains("miami")) {
            return STAGE_WAREHOUSE;
        }
        return STAGE_PREALERT;
    }

    /** Returns a newest-first copy of the supplied status list. */
    static List<OrderStatus> newestFirst(List<OrderStatus> statuses) {
        // Null entries are dropped and the caller's list is left as it is.
        List<OrderStatus> copy = new ArrayList<>();
        if (statuses != null) {
            for (OrderStatus s : statuses) {
                if (s != null) {
                    copy.add(s);
                }
            }
        }
        Collections.sort(copy, (a, b) -> {
            // createdAt is compared as text, newest first. This orders correctly for zero-padded
            // API timestamps, and a null date sorts last. Ties fall back to numeric id descending,
            // where a non-numeric id counts as 0.
            int byDate = nullSafe(b.getCreatedAt()).compareTo(nullSafe(a.getCreatedAt()));
            if (byDate != 0) {
                return byDate;
            }
            return Long.compare(toLong(b.getId()), toLong(a.getId()));
        });
        return copy;
    }

    static boolean isKnownLocation(String location) {
        // The value is trimmed before each test, and "unknown" and "null" are rejected in any
        // letter case.
        return location != null
                && !location.trim().isEmpty()
                && !location.trim().equalsIgnoreCase("unknown")
                && !location.trim().equalsIgnoreCase("null");
    }

    /** Human friendly timestamps: "3 hours ago", "Mar 4" ... */
    static String relativeTime(String raw) {
        // Unparseable input gives "recently". A gap under one minute, including a future time,
        // gives "just now". Anything older uses minute resolution, such as "3 hours ago".
        Date date = parse(raw);
        if (date == null) {
            return "recently";
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return "just now";
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now,
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    static String dateTime(String raw) {
        Date date = parse(raw);
        if (date == null) {
            return "";
        }
        // A new formatter is made per call in the device locale, so month names follow the user's
        // language.
        return new SimpleDateFormat("MMM d, yyyy  ·  h:mm a", Locale.getDefault()).format(date);
    }

    static String shortDate(String raw) {
        Date date = parse(raw);
        if (date == null) {
            return "—";
        }
        return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date);
    }

    static String money(String raw) {
        // For example, "1234.5" gives "$1,234.50". A null value throws inside the try and also
        // yields "—".
        try {
            double value = Double.parseDouble(raw.trim());
            return String.format(Locale.US, "$%,.2f", value);
        } catch (Exception e) {
            return "—";
        }
    }

    static String weight(String raw) {
        try {
            // For example, "5.0" gives "5 lbs" and "2.5" gives "2.5 lbs". Zero, negative, null or
            // non-numeric input gives "—".
            double value = Double.parseDouble(raw.trim());
            if (value <= 0) {
                return "—";
            }
            String formatted = value == Math.floor(value)
                    ? String.valueOf((long) value) : String.valueOf(value);
            return formatted + " lbs";
        } catch (Exception e) {
            return "—";
        }
    }

    static String titleCase(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Whitespace runs collapse to one space, so "JOHN   brown" gives "John Brown".
        for (String part : raw.trim().split("\\s+")) {
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(part.charAt(0)))
                    .append(part.substring(1).toLowerCase(Locale.getDefault()));
        }
        return out.toString();
    }

    private static Date parse(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        // The formatter is used only inside this lock. A failed parse returns null rather than
        // throwing.
        synchronized (API_FORMAT) {
            try {
                return API_FORMAT.parse(raw.trim());
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    private static String nullSafe(String value) {
        return value == null ? "" : value;
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Normalised overall progress of the delivery route (0..1). */
    static float routeProgress(int stage) {
        // Any value outside stages 0 to 3, including PICKUP, DELIVERED and negative numbers, gives
        // 1.
        switch (stage) {
            case STAGE_PREALERT:
                return 0f;
            case STAGE_WAREHOUSE:
                return 0.12f;
            case STAGE_IN_TRANSIT:
                return 0.55f;
            case STAGE_CUSTOMS:
                return 0.85f;
            default:
                return 1f;
        }
    }
}
