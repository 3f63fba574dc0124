/*
 * Turns a bare JSON boolean into a SendComplaintResponse. It parses the element as a Boolean and
 * hands that to setValue, the same way the repeat-response deserializer does.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SendCompliantResponseDeserializer implements JsonDeserializer<SendComplaintResponse> {

    private Gson mGson;

    @Override
    public SendComplaintResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Built lazily once per deserializer instance. As a plain Gson it does not see adapters
        // registered on the context.
        if (mGson == null) mGson = new Gson();

        final SendComplaintResponse result = new SendComplaintResponse();
        result.setValue(mGson.fromJson(json, Boolean.class));

        return result;
    }
}
