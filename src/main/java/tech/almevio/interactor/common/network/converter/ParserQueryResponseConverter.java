/*
 * Turns a stream query JSON object into a StreamResponse. Each entry of its docs array becomes an
 * InstantWebPageInfo, and its imageMetas array becomes a list of ImageData. When an entry carries
 * a _bodyPresentedJson string, that field is taken out, trimmed and handed to the page info to
 * build its body items. The nested parsing uses a private Gson that knows only the
 * RealmList<RealmString> adapter.
 */
package tech.almevio.interactor.common.network.converter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tech.almevio.domain.parser.common.ImageData;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.domain.parser.streams.response.StreamResponse;
import tech.almevio.domain.realm.RealmString;

public class ParserQueryResponseConverter implements JsonDeserializer<StreamResponse> {
  /**
   * Built once per converter and used for every nested fromJson call, in place of the
   * deserialization context.
   */
  private final Gson gson =
    new GsonBuilder().registerTypeAdapter(new TypeToken<RealmList<RealmString>>() {
    }.getType(), new RealmStringConverter()).create();

  @Override public StreamResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // JsonElement.toString gives compact JSON, so any empty object matches here. Input that is not
    // an object fails later at getAsJsonObject with IllegalStateException.
    if (TextUtils.equals("{}", json.toString())) {
      throw new JsonParseException("Incorrect json response");
    }
    List<InstantWebPageInfo> webPagesInfos = new ArrayList<>();

    if (json.getAsJsonObject().has("docs")) {
      JsonArray jsonArray = json.getAsJsonObject().get("docs").getAsJsonArray();
      for (int i = 0; i < jsonArray.size(); i++) {
        JsonObject object = jsonArray.get(i).getAsJsonObject();
        InstantWebPageInfo newInfo;
        if (!object.has("_bodyPresentedJson")) {
          newInfo = gson.fromJson(object, InstantWebPageInfo.class);
        } else {
          String jsonElement = object.get("_bodyPresentedJson").getAsString();
          // Drops the first character, so 'abc' becomes 'bc'. The value must hold at least one
          // character, or substring throws.
          jsonElement = jsonElement.substring(1, jsonElement.length());
          // The field is removed before binding so Gson does not map the raw string onto the page
          // info.
          object.remove("_bodyPresentedJson");
          newInfo = gson.fromJson(object, InstantWebPageInfo.class);
          newInfo.setBodyItems(gson, jsonElement);
        }
        webPagesInfos.add(newInfo);
      }
    }
    // The page list is set even when docs is absent, so it is empty rather than null.
    StreamResponse parserQueryResponse = new StreamResponse();
    parserQueryResponse.setWebPagesInfos(webPagesInfos);

    // Without imageMetas, the image data is left unset.
    if (json.getAsJsonObject().has("imageMetas")) {
      JsonArray jsonArray = json.getAsJsonObject().get("imageMetas").getAsJsonArray();
      List<ImageData> imageDatas = gson.fromJson(jsonArray, new TypeToken<List<ImageData>>() {
      }.getType());
      parserQueryResponse.setImageData(imageDatas);
    }

    return parserQueryResponse;
  }
}
