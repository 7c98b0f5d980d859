// Stand-in for the realtime database (a server): an in-memory tree kept in this process. A
// listener on a node hears the node's value at once and again after each change at, above or
// below it. Tests drive it with setValue and cancel.
package app.vault;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RemoteDatabase {

    private static RemoteDatabase instance;

    /** The tree: a Map for each inner node, a String, Number or Boolean for each leaf. */
    private Object root;
    /** Listeners by node path ("" is the root, "/a/b" a node below it). */
    private final Map<String, List<RemoteValueListener>> listeners = new HashMap<>();

    public static synchronized RemoteDatabase getInstance() {
        if (instance == null) {
            instance = new RemoteDatabase();
        }
        return instance;
    }

    public Reference getReference() {
        return new Reference("");
    }

    /** A node of the tree, named by its path. */
    public class Reference {
        private final String path;

        Reference(String path) {
            this.path = path;
        }

        public Reference child(String key) {
            return new Reference(path + "/" + key);
        }

        /** The listener hears the node's current value now and after each change. */
        public void addValueListener(RemoteValueListener listener) {
            listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
            listener.onDataChange(snapshot());
        }

        /**
         * Stores value at this node: a Map, a String, Number or Boolean, or an object whose public
         * fields become the children; null removes the node. Then every listener at, above or
         * below this node hears its own node's new value.
         */
        public void setValue(Object value) {
            String[] keys = keys();
            if (keys.length == 0) {
                root = toTree(value);
            } else {
                if (!(root instanceof Map)) {
                    root = new LinkedHashMap<String, Object>();
                }
                Map<String, Object> node = asMap(root);
                for (int i = 0; i < keys.length - 1; i++) {
                    if (!(node.get(keys[i]) instanceof Map)) {
                        node.put(keys[i], new LinkedHashMap<String, Object>());
                    }
                    node = asMap(node.get(keys[i]));
                }
                if (value == null) {
                    node.remove(keys[keys.length - 1]);
                } else {
                    node.put(keys[keys.length - 1], toTree(value));
                }
            }
            for (Map.Entry<String, List<RemoteValueListener>> entry : new ArrayList<>(listeners.entrySet())) {
                String other = entry.getKey();
                if (other.equals(path) || path.startsWith(other + "/") || other.startsWith(path + "/")) {
                    RemoteSnapshot snapshot = new Reference(other).snapshot();
                    for (RemoteValueListener listener : new ArrayList<>(entry.getValue())) {
                        listener.onDataChange(snapshot);
                    }
                }
            }
        }

        /**
         * Cancels this node's listeners, as the server does on refused access: each hears
         * onCancelled and is dropped.
         */
        public void cancel() {
            List<RemoteValueListener> cancelled = listeners.remove(path);
            if (cancelled != null) {
                for (RemoteValueListener listener : cancelled) {
                    listener.onCancelled(new RemoteError());
                }
            }
        }

        private String[] keys() {
            return path.isEmpty() ? new String[0] : path.substring(1).split("/");
        }

        private RemoteSnapshot snapshot() {
            Object node = root;
            for (String key : keys()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            return new RemoteSnapshot(node);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    /** Copies a value into tree form: maps and objects become Maps of their entries or public fields. */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
            return node;
        }
        try {
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    node.put(field.getName(), toTree(field.get(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return node;
    }
}
