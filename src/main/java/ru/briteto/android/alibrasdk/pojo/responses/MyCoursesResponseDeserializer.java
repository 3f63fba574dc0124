/*
 * Turns a reply that is a bare JSON array into a MyCoursesResponse holding MyCourse items, each
 * with its difficulty levels and today's repeat count.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * {@link JsonDeserializer}, который обрабатывает ответ от бэка, возвращающий только курсы пользователя
 */
public class MyCoursesResponseDeserializer implements JsonDeserializer<MyCoursesResponse> {

  @Override
  public MyCoursesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                                                                     throws JsonParseException {

    // The TypeToken keeps the List<MyCourse> element type at runtime, and the context applies any
    // adapters registered for that type.
    List<MyCourse> courses = context.deserialize(json, new TypeToken<List<MyCourse>>() {
    }.getType());
    return new MyCoursesResponse(courses);
  }
}
