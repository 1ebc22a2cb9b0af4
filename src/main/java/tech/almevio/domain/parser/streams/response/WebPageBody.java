/*
 * Wraps the ordered items under the "body" key in their own Realm object, so that a page's items
 * can be stored through InstantWebPageInfo. The field has package access and no public getter;
 * InstantWebPageInfo reads it through realmGet$bodyItems and returns an empty list when it is
 * null.
 */
package tech.almevio.domain.parser.streams.response;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.WebPageBodyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class WebPageBody extends RealmObject implements WebPageBodyRealmProxyInterface {
    @SerializedName("body")
    RealmList<BodyItem> bodyItems;

    public WebPageBody() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmList realmGet$bodyItems() {
        return bodyItems;
    }

    @Override
    public void realmSet$bodyItems(RealmList value) {
        bodyItems = value;
    }

}
