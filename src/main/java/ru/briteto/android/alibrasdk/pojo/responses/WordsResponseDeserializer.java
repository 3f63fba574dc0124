/*
 * Reads the whole JSON element as an array of Word through the context and wraps the result in a
 * WordsResponse. Going through the context lets any adapters registered for Word apply.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.briteto.android.alibrasdk.pojo.model.Word;

public class WordsResponseDeserializer implements JsonDeserializer<WordsResponse> {

    @Override
    public WordsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final Word[] words = context.deserialize(json, Word[].class);
        return new WordsResponse(words);
    }
}
