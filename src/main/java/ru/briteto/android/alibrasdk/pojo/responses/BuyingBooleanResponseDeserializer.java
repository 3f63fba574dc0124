/*
 * Parses a bare JSON boolean into a BuyingBooleanResponse with a lazily created private Gson.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BuyingBooleanResponseDeserializer implements JsonDeserializer<BuyingBooleanResponse> {

  private Gson mGson;

  @Override public BuyingBooleanResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
          throws JsonParseException {
    if (mGson == null) {
      mGson = new Gson();
    }

    BuyingBooleanResponse response = new BuyingBooleanResponse();
    // Only the value comes from the JSON; mSku stays null here, so any SKU must be supplied
    // afterwards through setSku.
    response.setValue(mGson.fromJson(json, Boolean.class));
    return response;
  }
}
