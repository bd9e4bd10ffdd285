/*
 * A Gson adapter for Joda DateTime. Serialization writes DateTime.toString, which is ISO 8601.
 * Deserialization first tries Joda's ISO parsing and, for any other format, falls back to Gson's
 * own Date handling. An empty string produces null instead of a date.
 */
package com.prilenex.ilumio_hospitality.network;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;

import java.lang.reflect.Type;
import java.util.Date;

public class DateTimeAdapter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {

    @Override
    public JsonElement serialize(DateTime src, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

    @Override
    public DateTime deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        DateTime converted = null;

        if (json.getAsString() != null && !TextUtils.isEmpty(json.getAsString())) {
            try {
                // Building a DateTime from a String parses it as ISO 8601 in the default time zone
                // and throws IllegalArgumentException for any other format.
                converted = new DateTime(json.getAsString());
            } catch (IllegalArgumentException e) {
                // The fallback uses whatever Date adapter the Gson context has. If that parse also
                // fails, its exception propagates to the caller.
                Date date = context.deserialize(json, Date.class);
                converted = new DateTime(date);
            }
        }

        return converted;
    }

}
