/*
 * Reads a bare boolean reply into a LearnedBooleanResponse, which keeps it a distinct class from
 * the other boolean replies.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Десериализатор, оборачивающий булев ответ бэка в {@link LearnedBooleanResponse}
 */
public class LearnedBooleanResponseDeserializer implements JsonDeserializer<LearnedBooleanResponse> {

  private Gson mGson;

  @Override
  public LearnedBooleanResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
          throws JsonParseException {
    // The private Gson is created on the first call and reused by later calls on the same
    // deserializer.
    if (mGson == null) {
      mGson = new Gson();
    }

    LearnedBooleanResponse response = new LearnedBooleanResponse();
    response.setValue(mGson.fromJson(json, Boolean.class));
    return response;
  }
}
