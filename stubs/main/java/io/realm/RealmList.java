// Stand-in for Realm Java 4.x's RealmList (not served for the JVM): the list type of to-many fields in the models.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
