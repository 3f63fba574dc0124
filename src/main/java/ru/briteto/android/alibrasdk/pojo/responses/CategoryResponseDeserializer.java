package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.briteto.android.alibrasdk.pojo.model.Category;

/**
 * {@link JsonDeserializer}, который обрабатывает ответ от бэка, возвращающий только категории
 */
public class CategoryResponseDeserializer implements JsonDeserializer<CategoriesResponse> {

  @Override
  public CategoriesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {

    // Delegates to the context so adapters registered for Category apply; difficulty levels stay
    // null because this constructor sets only the categories.
    Category[] categories = context.deserialize(json, Category[].class);
    return new CategoriesResponse(categories);
  }
}
