/*
 * Gson adapter pair for a JSON array of strings and RealmList<RealmString>: reading builds one
 * RealmString per element, and writing emits each stored value.
 */
package tech.almevio.interactor.common.network.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.realm.RealmList;

import java.lang.reflect.Type;

import tech.almevio.domain.realm.RealmString;

/**
 * Converts a JSON string array to RealmList<RealmString> and back, one element per item, keeping order.
 */
public class RealmStringConverter implements JsonDeserializer<RealmList<RealmString>>, JsonSerializer<RealmList<RealmString>> {
  @Override public RealmList<RealmString> deserialize(JsonElement listElement, Type typeOfT, JsonDeserializationContext context)
    throws JsonParseException {
    RealmList<RealmString> result = new RealmList<>();
    // The input must be a JSON array. Each item goes through getAsString, so numbers and booleans
    // become their text, while a nested object or a JSON null throws.
    for (JsonElement item : listElement.getAsJsonArray()) {
      RealmString string = new RealmString();
      string.setValue(item.getAsString());
      result.add(string);
    }
    return result;
  }

  @Override
  public JsonElement serialize(RealmList<RealmString> src, Type typeOfSrc, JsonSerializationContext context) {
    JsonArray array = new JsonArray();
    for (RealmString i : src) {
      // JsonArray.add(String) writes a null value as a JSON null.
      array.add(i.getValue());
    }
    return array;
  }
}
