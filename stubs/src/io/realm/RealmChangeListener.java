// Stand-in for the Realm database API (Realm runs only on a device; its native library has no
// build for this JVM): called after a committed transaction with the live results or object.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
