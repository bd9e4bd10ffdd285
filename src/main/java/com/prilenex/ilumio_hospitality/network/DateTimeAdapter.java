package com.prilenex.ilumio_hospitality.network;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.a.a.b_2;

import java.lang.reflect.Type;
import java.util.Date;

public class DateTimeAdapter implements JsonDeserializer<b_2>, JsonSerializer<b_2> {

    @Override
    public JsonElement serialize(b_2 src, Type type, JsonSerializationContext context) {
        // Written out as the value's toString() text.
        return new JsonPrimitive(src.toString());
    }

    @Override
    public b_2 deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        b_2 converted = null;

        // Empty strings deserialize to null rather than failing.
        if (json.getAsString() != null && !TextUtils.isEmpty(json.getAsString())) {
            try {
                // Text the constructor rejects falls back to Gson's own Date parsing, whose result
                // is then converted.
                converted = new b_2(json.getAsString());
            } catch (IllegalArgumentException e) {
                Date date = context.deserialize(json, Date.class);
                converted = new b_2(date);
            }
        }

        return converted;
    }

}
