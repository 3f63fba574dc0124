/*
 * Turns a raw JSON boolean reply into a BooleanResponse, parsing it with a private Gson built on
 * first use.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BooleanResponseDeserializer implements JsonDeserializer<BooleanResponse> {

  private Gson mGson;

  @Override public BooleanResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
          throws JsonParseException {
    if (mGson == null) {
      mGson = new Gson();
    }

    BooleanResponse response = new BooleanResponse();
    // The element must be a boolean, null or a string; a JSON null stores null rather than false.
    response.setValue(mGson.fromJson(json, Boolean.class));
    return response;
  }
}
