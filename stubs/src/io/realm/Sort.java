// Stand-in for the Realm database API (Realm runs only on a device; its native library has no
// build for this JVM): the order of sorted query results.
package io.realm;

/**
 * Realm also has DESCENDING, which this stub omits.
 */
public enum Sort {
    ASCENDING
}
