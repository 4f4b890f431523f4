// Stand-in for the Realm database API (Realm runs only on a device; its native library has no
// build for this JVM): an in-memory object store with the calls the app makes. Managed objects
// are the stored instances themselves, so reading a managed object is reading its fields.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One store per application: {@link #init(Context)} with another application starts an empty
 * store. Every access locks the store, since the sync service writes from a worker thread.
 */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
    private static Context application;
    private static Realm defaultInstance;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final List<WeakReference<Listeners<?>>> watched = new ArrayList<>();
    private int depth;
    private Thread writer;
    /** Bumped by every write; live results re-run their query when it has moved. */
    long version;
    /**
     * The version each looper thread has caught up with: as on a device, a commit from another thread reaches a
     * looper's live results only when that looper runs the notification, just before the change listeners.
     */
    private final Map<Looper, Long> seen = new WeakHashMap<>();

    private Realm() {
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != application) {
            application = app;
            defaultInstance = new Realm();
        }
    }

    /**
     * One instance serves every thread and needs no close, whereas Realm gives each thread its own
     * reference-counted instance.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction; after the outermost one every change listener is posted to its Looper.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (this) {
            // Nesting is allowed here; Realm throws when a transaction begins inside another.
            if (depth++ == 0) {
                writer = Thread.currentThread();
            }
            try {
                // If this throws, the changes made so far stay and no listener is posted; Realm
                // cancels the transaction.
                transaction.execute(this);
            } finally {
                depth--;
            }
            if (depth == 0) {
                writer = null;
                final long committed = ++version;
                for (final Looper looper : seen.keySet()) {
                    if (looper == Looper.myLooper()) {
                        seen.put(looper, committed);
                    } else {
                        new Handler(looper).post(() -> {
                            synchronized (Realm.this) {
                                seen.put(looper, Math.max(seen.get(looper), committed));
                            }
                        });
                    }
                }
                for (Iterator<WeakReference<Listeners<?>>> it = watched.iterator(); it.hasNext(); ) {
                    Listeners<?> listeners = it.next().get();
                    if (listeners == null) {
                        it.remove();
                    } else if (!(listeners.owner instanceof RealmObject) || ((RealmObject) listeners.owner).realm == this) {
                        listeners.post();
                    }
                }
            }
        }
    }

    /** Stores the object, merging it into the stored one with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Writes even outside a transaction here; Realm throws unless a write transaction is open.
        synchronized (this) {
            return upsertKeyed(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        synchronized (this) {
            Map<Object, Object> done = new IdentityHashMap<>();
            List<E> managed = new ArrayList<>();
            for (E object : objects) {
                managed.add(upsertKeyed(object, done));
            }
            return managed;
        }
    }

    /** A detached deep copy; objects reached several times are copied once. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm");
        }
        // Unmanaged objects are copied as well, whereas Realm rejects them.
        synchronized (this) {
            return copy(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        synchronized (this) {
            Map<Object, Object> done = new IdentityHashMap<>();
            List<E> copies = new ArrayList<>();
            for (E object : objects) {
                copies.add(copy(object, done));
            }
            return copies;
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (this) {
            // Works outside a transaction and then tells no change listener; Realm requires a
            // write transaction.
            remove(new ArrayList<>(rows(clazz)));
        }
    }

    /** The version that live results read on the calling thread (callers hold the lock). */
    long visibleVersion() {
        Looper looper = Looper.myLooper();
        if (looper == null || writer == Thread.currentThread()) {
            return version;
        }
        Long caughtUp = seen.get(looper);
        if (caughtUp == null) {
            seen.put(looper, version);
            return version;
        }
        return caughtUp;
    }

    /** The stored objects of a class, in insertion order (callers hold the lock). */
    List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    /** Deletes the objects, clearing links to them and dropping them from stored lists. */
    void remove(Collection<? extends RealmObject> objects) {
        synchronized (this) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            gone.addAll(objects);
            for (RealmObject object : objects) {
                object.realm = null;
            }
            for (List<RealmObject> rows : tables.values()) {
                rows.removeIf(gone::contains);
                for (RealmObject row : rows) {
                    for (Field field : fields(row.getClass()).values()) {
                        Object value = get(field, row);
                        if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(gone::contains);
                        } else if (value != null && gone.contains(value)) {
                            set(field, row, null);
                        }
                    }
                }
            }
            version++;
        }
    }

    private <E extends RealmObject> E upsertKeyed(E object, Map<Object, Object> done) {
        if (key(object.getClass()) == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        return upsert(object, done);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E upsert(E object, Map<Object, Object> done) {
        if (object.realm == this) {
            return object;
        }
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        Class<?> type = object.getClass();
        Field key = key(type);
        E target = null;
        if (key != null) {
            Object id = get(key, object);
            for (RealmObject row : rows(type)) {
                if (Objects.equals(get(key, row), id)) {
                    target = (E) row;
                    break;
                }
            }
        }
        if (target == null) {
            target = (E) newInstance(type);
            target.realm = this;
            rows(type).add(target);
        }
        done.put(object, target);
        for (Field field : fields(type).values()) {
            Object value = convert(get(field, object), true, done);
            // A stored object's list field is never null: an absent list reads as an empty one.
            set(field, target, value == null && field.getType() == RealmList.class ? new RealmList<>() : value);
        }
        version++;
        return target;
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, Map<Object, Object> done) {
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        E copy = (E) newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : fields(object.getClass()).values()) {
            set(field, copy, convert(get(field, object), false, done));
        }
        return copy;
    }

    /** A field value as stored (upsert) or as copied out: linked objects and lists are converted. */
    private Object convert(Object value, boolean upsert, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            return upsert ? upsert((RealmObject) value, done) : copy(value, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(convert(element, upsert, done));
            }
            return list;
        }
        return value;
    }

    /** Persisted fields by name: the non-static, non-transient fields below RealmObject. */
    static Map<String, Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            for (Class<?> c = t; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.putIfAbsent(field.getName(), field);
                    }
                }
            }
            return fields;
        });
    }

    /** The value of a persisted field by name. */
    static Object read(Object object, String name) {
        Field field = fields(object.getClass()).get(name);
        if (field == null) {
            throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getSimpleName());
        }
        return get(field, object);
    }

    private static Field key(Class<?> type) {
        for (Field field : fields(type).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The change listeners of one live results list or managed object, each with the Looper of
     * the thread that added it. The store keeps only weak references to these.
     */
    static final class Listeners<T> {

        final T owner;
        private final Realm realm;
        private final List<Entry<T>> entries = new ArrayList<>();

        Listeners(Realm realm, T owner) {
            this.realm = realm;
            this.owner = owner;
            synchronized (realm) {
                realm.watched.add(new WeakReference<Listeners<?>>(this));
            }
        }

        void add(RealmChangeListener<T> listener) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("Realm change listeners can only be added on a thread with a Looper");
            }
            synchronized (realm) {
                for (Entry<T> entry : entries) {
                    if (entry.listener == listener) {
                        return;
                    }
                }
                entries.add(new Entry<>(listener, looper));
            }
        }

        void clear() {
            synchronized (realm) {
                entries.clear();
            }
        }

        /** Posts onChange for each listener; one removed before its turn is not called. */
        void post() {
            synchronized (realm) {
                for (final Entry<T> entry : new ArrayList<>(entries)) {
                    new Handler(entry.looper).post(() -> {
                        boolean registered;
                        synchronized (realm) {
                            registered = entries.contains(entry);
                        }
                        if (registered) {
                            entry.listener.onChange(owner);
                        }
                    });
                }
            }
        }

        private static final class Entry<T> {
            final RealmChangeListener<T> listener;
            final Looper looper;

            Entry(RealmChangeListener<T> listener, Looper looper) {
                this.listener = listener;
                this.looper = looper;
            }
        }
    }
}
