/*
 * Gson deserializer that reads a bare JSON boolean reply into an AddFirebaseTokenBooleanResponse,
 * so this reply keeps its own class while sharing BooleanResponse's value field.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Десериализатор, оборачивающий булев ответ бэка в {@link AddFirebaseTokenBooleanResponse}
 */
public class AddFirebaseTokenBooleanResponseDeserializer implements JsonDeserializer<AddFirebaseTokenBooleanResponse> {

  private Gson mGson;

  @Override
  public AddFirebaseTokenBooleanResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
          throws JsonParseException {
    // A plain Gson is built once per deserializer instance and then reused; it is not the context,
    // so registered adapters are not applied.
    if (mGson == null) {
      mGson = new Gson();
    }

    AddFirebaseTokenBooleanResponse response = new AddFirebaseTokenBooleanResponse();
    // JSON true gives TRUE and JSON null leaves the value null; Gson also accepts a string, so
    // "true" gives TRUE and any other string gives FALSE.
    response.setValue(mGson.fromJson(json, Boolean.class));
    return response;
  }
}
