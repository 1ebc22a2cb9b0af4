// Stand-in for Realm Java 4.x's Sort (not served for the JVM).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
