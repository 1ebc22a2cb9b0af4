// Stand-in for Realm Java 4.x's FieldAttribute (not served for the JVM).
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
