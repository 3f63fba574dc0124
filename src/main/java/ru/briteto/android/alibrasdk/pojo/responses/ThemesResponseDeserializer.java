/*
 * Reads the whole JSON element as an array of Theme and wraps it in a ThemesResponse. Delegating
 * to the context lets any adapters registered for Theme apply. The category back ID is not set
 * here.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.briteto.android.alibrasdk.pojo.model.Theme;

public class ThemesResponseDeserializer implements JsonDeserializer<ThemesResponse> {

    @Override
    public ThemesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Theme[] themes = context.deserialize(json, Theme[].class);
        return new ThemesResponse(themes);
    }
}
