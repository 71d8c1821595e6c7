/*
 * Gson adapter that reads a JSON string and converts it with AppCategory.fromServerName, so
 * unrecognised names become UNKNOWN.
 */
package com.brivirel.optimizer.categorization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class CategoryDeserializer implements JsonDeserializer<AppCategory> {

    @Override
    public AppCategory deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
        return AppCategory.fromServerName(jsonElement.getAsString());
    }
}
