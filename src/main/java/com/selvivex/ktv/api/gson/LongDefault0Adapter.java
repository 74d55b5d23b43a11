/*
 * Gson adapter for Long fields that reads an empty string or the text "null" as 0L, and otherwise
 * parses the element as a long. For example, "9000000000" gives 9000000000L and "abc" raises
 * JsonSyntaxException. Serializing writes the Long as a plain JSON number.
 */
package com.selvivex.ktv.api.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class LongDefault0Adapter implements JsonDeserializer, JsonSerializer<Long> {

    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsString throws for non-primitive elements. The exception is ignored here and
            // getAsLong below decides.
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                return 0L;
            }
        } catch (Exception ignored) {
        }
        try {
            // Unparsable text surfaces to Gson as JsonSyntaxException rather than
            // NumberFormatException.
            return json.getAsLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

}
