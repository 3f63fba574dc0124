package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads backend dates such as a theme's "next_repeat_date", written as "yyyy-MM-dd HH:mm:ss" in
 * the device's time zone. A JSON null never reaches here, Gson gives null for it.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A new format per call, since SimpleDateFormat is not thread-safe.
        try {
            // No time zone is set, so the device's default zone applies. Locale.US keeps the digit
            // parsing independent of the device locale.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(json.getAsString());
        } catch (ParseException e) {
            // The error is wrapped so that Gson reports a malformed date as a failure to parse the
            // reply.
            throw new JsonParseException(e);
        }
    }
}
