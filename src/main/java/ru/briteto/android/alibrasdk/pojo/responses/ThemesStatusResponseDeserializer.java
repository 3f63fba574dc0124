/*
 * Turns a JSON string into a ThemeStatus by uppercasing it and looking the name up with valueOf.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Locale;

import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;

public class ThemesStatusResponseDeserializer implements JsonDeserializer<ThemeStatus> {
    @Override
    public ThemeStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
      // Locale.ROOT keeps the casing independent of the device language. For example, "abc"
      // becomes "ABC" before the lookup.
      return ThemeStatus.valueOf(json.getAsString().toUpperCase(Locale.ROOT));
    }
}
