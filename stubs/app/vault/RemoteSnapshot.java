// Stand-in for the realtime database's snapshot: one node's value at one moment.
package app.vault;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteSnapshot {

    /** A Map for an inner node, a plain value for a leaf, null for an empty node. */
    private final Object value;

    RemoteSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<RemoteSnapshot> getChildren() {
        List<RemoteSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new RemoteSnapshot(child));
            }
        }
        return children;
    }

    /**
     * A leaf as it is, or a new instance of type whose public fields are filled from the node's
     * children of the same names; null for an empty node.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) {
            return type.cast(value);
        }
        try {
            T object = type.getConstructor().newInstance();
            for (Field field : type.getFields()) {
                if (((Map<?, ?>) value).containsKey(field.getName())) {
                    field.set(object, ((Map<?, ?>) value).get(field.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
