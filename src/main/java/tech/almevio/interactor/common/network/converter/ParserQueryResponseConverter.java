package tech.almevio.interactor.common.network.converter;

import android.text.TextUtils;

import com.google.a.c.a_2;
import com.google.a.f;
import com.google.a.g;
import com.google.a.i;
import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.o;
import com.google.a.p;

import io.realm.at;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tech.almevio.domain.parser.common.ImageData;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.domain.parser.streams.response.StreamResponse;
import tech.almevio.domain.realm.RealmString;

/**
 * Builds a StreamResponse from the optional "docs" and "imageMetas" arrays.
 */
public class ParserQueryResponseConverter implements k<StreamResponse> {
  /**
   * This converter keeps its own gson with only the RealmString list adapter, so nested mapping
   * never calls back into this class.
   */
  private final f gson =
    new g().a(new a_2<at<RealmString>>() {
    }.b(), new RealmStringConverter()).a();

  @Override public StreamResponse deserialize(l json, Type typeOfT, j context) throws p {
    // A bare empty object is rejected instead of yielding an empty response.
    if (TextUtils.equals("{}", json.toString())) {
      throw new p("Incorrect json response");
    }
    // If "docs" is absent, the response still gets this empty, non-null list.
    List<InstantWebPageInfo> webPagesInfos = new ArrayList<>();

    if (json.l().b("docs")) {
      i jsonArray = json.l().c("docs").m();
      for (int i = 0; i < jsonArray.a(); i++) {
        o object = jsonArray.a(i).l();
        InstantWebPageInfo newInfo;
        if (!object.b("_bodyPresentedJson")) {
          newInfo = gson.a(object, InstantWebPageInfo.class);
        } else {
          String jsonElement = object.c("_bodyPresentedJson").c();
          // Drops the first character, e.g. a 5-character value keeps its last 4. An empty value
          // throws StringIndexOutOfBoundsException here.
          jsonElement = jsonElement.substring(1, jsonElement.length());
          // The raw value is already saved above. After mapping the rest of the object, it goes to
          // setBodyItems.
          object.a("_bodyPresentedJson");
          newInfo = gson.a(object, InstantWebPageInfo.class);
          newInfo.setBodyItems(gson, jsonElement);
        }
        webPagesInfos.add(newInfo);
      }
    }
    StreamResponse parserQueryResponse = new StreamResponse();
    parserQueryResponse.setWebPagesInfos(webPagesInfos);

    // Without "imageMetas", setImageData is never called.
    if (json.l().b("imageMetas")) {
      i jsonArray = json.l().c("imageMetas").m();
      List<ImageData> imageDatas = gson.a(jsonArray, new a_2<List<ImageData>>() {
      }.b());
      parserQueryResponse.setImageData(imageDatas);
    }

    return parserQueryResponse;
  }
}
