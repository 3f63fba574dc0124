/*
 * Wraps a backend reply that is a bare JSON array of courses into a CoursesResponse.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import ru.briteto.android.alibrasdk.pojo.model.Course;

/**
 * {@link JsonDeserializer}, который обрабатывает ответ от бэка, возвращающий только курсы
 */
public class CoursesResponseDeserializer implements JsonDeserializer<CoursesResponse> {

  @Override
  public CoursesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                                                            throws JsonParseException {

    // The anonymous TypeToken subclass keeps the generic List<Course> type at runtime; List.class
    // alone would lose the element type and yield maps instead of Course objects. Going through
    // the context applies registered adapters.
    List<Course> courses = context.deserialize(json, new TypeToken<List<Course>>() {
    }.getType());
    return new CoursesResponse(courses);
  }
}
