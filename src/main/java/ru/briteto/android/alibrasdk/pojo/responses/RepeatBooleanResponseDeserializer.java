/*
 * Gson deserializer that wraps a bare JSON boolean in a RepeatBooleanResponse. It parses the
 * element as a Boolean and passes that to setValue, instead of reading an object with named
 * fields.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RepeatBooleanResponseDeserializer implements JsonDeserializer<RepeatBooleanResponse> {

    private Gson mGson;

    @Override
    public RepeatBooleanResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The Gson is created on first use and then reused by this instance. Being a default Gson,
        // it ignores any adapters registered on the calling context.
        if (mGson == null) mGson = new Gson();

        final RepeatBooleanResponse result = new RepeatBooleanResponse();
        result.setValue(mGson.fromJson(json, Boolean.class));

        return result;
    }
}
