/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. It does the
 * database's work in memory for this process: a tree of nodes addressed by child paths, children
 * kept in key order, objects stored by their public fields and read back into a class's public
 * fields, whole numbers read as Long. Value listeners are told on the main thread, once when they
 * are added and again after every write at, above or below their path, until they are removed. Its first content is the
 * stand-in server's data, firebase-data.json beside the stubs. One database belongs to the default
 * FirebaseApp, as the real client's does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final String SERVER_DATA = "/firebase-data.json";
    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private Object root;

    private static class Listener {
        final String path;
        final ValueEventListener listener;

        Listener(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream(SERVER_DATA)) {
            root = fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + SERVER_DATA, e);
        }
    }

    /** The database of the default FirebaseApp, which must have been initialised. */
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized void write(String path, Object value) {
        root = put(root, keys(path), 0, toData(value));
        for (Listener registered : listeners) {
            if (related(registered.path, path)) {
                tell(registered.listener, registered.path);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener, boolean once) {
        if (!once) {
            listeners.add(new Listener(path, listener));
        }
        tell(listener, path);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(registered -> registered.listener == listener && registered.path.equals(path));
    }

    /** Takes the snapshot now and hands it to the listener on the main thread. */
    private void tell(ValueEventListener listener, String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        DataSnapshot snapshot = new DataSnapshot(copy(node));
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** A write at one path changes the value seen at the other: one lies at or under the other. */
    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b)
                || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    /** Sets value at keys[i..] under node and returns the new node; empty nodes disappear. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Turns a value into stored data: Long, Double, String, Boolean or a map of children. */
    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey().toString(), toData(entry.getValue()));
            }
        } else {
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        map.put(field.getName(), toData(field.get(value)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        map.values().removeIf(v -> v == null);
        return map.isEmpty() ? null : map;
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        return toData(json);
    }

    /** Reads stored data as the given type: numbers converted, maps into public fields. */
    @SuppressWarnings("unchecked")
    static <T> T fromData(Object data, Class<T> type) {
        if (data == null) {
            return null;
        }
        if (data instanceof Number) {
            Number number = (Number) data;
            if (type == int.class || type == Integer.class) {
                return (T) Integer.valueOf(number.intValue());
            }
            if (type == long.class || type == Long.class) {
                return (T) Long.valueOf(number.longValue());
            }
            if (type == double.class || type == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            }
            if (type == float.class || type == Float.class) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        if (type.isPrimitive() || type.isInstance(data) || !(data instanceof Map)) {
            return (T) data;
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                try {
                    Field field = type.getField((String) entry.getKey());
                    field.set(object, fromData(entry.getValue(), field.getType()));
                } catch (NoSuchFieldException ignored) {
                    // A child with no field of that name is left out, as the real client does.
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read the data as " + type.getName(), e);
        }
    }
}
