// Stand-in for the Realm database API (Realm runs only on a device; its native library has no
// build for this JVM): the live result list of a query.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Re-runs its query on the first access after a commit has reached the calling thread (at once for the thread
 * that wrote; for another looper thread when it runs the commit's notification).
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private List<E> rows;
    private long version = -1;
    private Realm.Listeners<RealmResults<E>> listeners;

    RealmResults(Realm realm, RealmQuery<E> query, String sortField) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
    }

    private List<E> rows() {
        synchronized (realm) {
            long visible = realm.visibleVersion();
            if (rows == null || version != visible) {
                rows = query.find(sortField);
                version = visible;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Calls the listener after each commit, on the Looper of the calling thread; added once. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (realm) {
            if (listeners == null) {
                listeners = new Realm.Listeners<>(realm, this);
            }
        }
        listeners.add(listener);
    }

    public void removeChangeListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void deleteAllFromRealm() {
        realm.remove(new ArrayList<>(rows()));
    }
}
