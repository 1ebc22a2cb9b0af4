package tech.almevio.interactor.common.network.converter;

import com.google.a.i;
import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.p;
import com.google.a.r;
import com.google.a.s;

import io.realm.at;

import java.lang.reflect.Type;

import tech.almevio.domain.realm.RealmString;

/**
 * Converts a JSON string array to at<RealmString> and back, one element per item, keeping order.
 */
public class RealmStringConverter implements k<at<RealmString>>, s<at<RealmString>> {
  @Override public at<RealmString> deserialize(l listElement, Type typeOfT, j context)
    throws p {
    // An empty array gives an empty result, not null.
    at<RealmString> result = new at<>();
    for (l item : listElement.m()) {
      RealmString string = new RealmString();
      string.setValue(item.c());
      result.add(string);
    }
    return result;
  }

  @Override
  public l serialize(at<RealmString> src, Type typeOfSrc, r context) {
    i array = new i();
    for (RealmString i : src) {
      // Only the value is written, so nothing else in RealmString survives a round trip.
      array.a(i.getValue());
    }
    return array;
  }
}
