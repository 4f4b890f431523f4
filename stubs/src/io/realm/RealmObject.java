// Stand-in for the Realm database API (Realm runs only on a device; its native library has no
// build for this JVM): base class of the stored models. An object is managed while it is one of
// the instances held by a Realm; the fields here are transient so Gson and copies skip them.
package io.realm;

public abstract class RealmObject {

    /** The Realm storing this instance, or null for an unmanaged (or deleted) object. */
    transient Realm realm;
    private transient Realm.Listeners<RealmObject> listeners;

    /** Calls the listener with this object after each commit, on the Looper of the calling thread. */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        if (realm == null) {
            throw new IllegalStateException("Only managed objects can have change listeners");
        }
        synchronized (realm) {
            if (listeners == null) {
                listeners = new Realm.Listeners<RealmObject>(realm, this);
            }
        }
        listeners.add((RealmChangeListener<RealmObject>) listener);
    }

    public final void removeChangeListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }
}
