// Stand-in for Realm Java 4.x's Case (not served for the JVM): whether string conditions match case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
