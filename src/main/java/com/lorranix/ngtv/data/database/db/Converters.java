/*
 * Room type converters that store a GenericCategory as a Gson JSON string and read it back; null
 * maps to null in both directions.
 */
package com.lorranix.ngtv.data.database.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorranix.ngtv.data.category.GenericCategory;

import java.lang.reflect.Type;

public class Converters {
  @TypeConverter
  public static String toJson(GenericCategory category) {
    final Gson gson = new Gson();
    return category != null ? gson.toJson(category) : null;
  }

  @TypeConverter
  public static GenericCategory fromJson(String json) {
    // The anonymous TypeToken subclass captures GenericCategory as a reflective Type for Gson.
    final Type type = new TypeToken<GenericCategory>() {}.getType();
    return json != null ? new Gson().fromJson(json, type) : null;
  }
}
