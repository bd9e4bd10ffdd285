/*
 * Stand-in server, written for this project; not the hotel's code. Reads the seed data file and
 * holds the small JSON and time helpers the two stand-in APIs share.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Seed data and helpers. Times in the data file are relative: a "day" offset from today plus a
 * local "HH:mm" time, so the seed always falls around the day the server starts. Dates go out in
 * the two forms the app reads: "yyyy-MM-dd HH:mm:ss" for java.util.Date fields and ISO 8601 with
 * offset for Joda DateTime fields.
 */
final class Data {
    static final String HOST_MARK = "{host}";
    static final String SOCKET_MARK = "{socket}";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Data() {
    }

    /**
     * Reads the data file, puts host (e.g. "127.0.0.1:8080") in place of every "{host}" and the
     * push socket port as a room token carries it (digit count, then the digits) in place of
     * every "{socket}".
     */
    static JsonObject load(Path file, String host, int socketPort) throws IOException {
        String port = String.valueOf(socketPort);
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(HOST_MARK, host)
                .replace(SOCKET_MARK, port.length() + port);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** Local time today + day days at "HH:mm". */
    static Date at(int day, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, day);
        String[] hm = time.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Local midnight today + day days. */
    static Date day(int day) {
        return at(day, "00:00");
    }

    static Date plusMinutes(Date date, long minutes) {
        return new Date(date.getTime() + minutes * 60000L);
    }

    /** For java.util.Date fields (the app's Gson date format). */
    static String plain(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** For Joda DateTime fields. */
    static String iso(Date date) {
        return format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", date);
    }

    static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }

    /** The local zone's current offset as "+01:00" (the schedule's "timezone"). */
    static String offset() {
        String z = format("XXX", new Date());
        return "Z".equals(z) ? "+00:00" : z;
    }

    /** Parses the date forms clients send; null when none fits. */
    static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        if (value.matches("-?\\d+")) {
            long number = Long.parseLong(value);
            // seconds or milliseconds since the epoch
            return new Date(number < 100000000000L ? number * 1000L : number);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm Z", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }
        return null;
    }

    /** Minutes since midnight of "HH:mm". */
    static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** A fresh token; it starts with "0" so the app reads no hotel port from it. */
    static String token() {
        return "0" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    static JsonObject copy(JsonObject object) {
        return new JsonParser().parse(object.toString()).getAsJsonObject();
    }

    /** A copy of the object without the named keys. */
    static JsonObject without(JsonObject object, String... keys) {
        JsonObject copy = copy(object);
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    static List<JsonObject> objects(JsonObject parent, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement array = parent.get(key);
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonArray array(Iterable<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object);
        }
        return array;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    static int integer(JsonObject object, String key, int fallback) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    /** The object in the list whose key has this number, or null. */
    static JsonObject byId(List<JsonObject> list, String key, long id) {
        for (JsonObject object : list) {
            if (object.has(key) && num(object, key) == id) {
                return object;
            }
        }
        return null;
    }
}
