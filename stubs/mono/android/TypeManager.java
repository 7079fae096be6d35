/*
 * Stand-in for the Mono for Android runtime's TypeManager: builds the managed object of a Java peer
 * (a Java class named as the managed type) and keeps the registry of peer -> managed object.
 */
package mono.android;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.WeakHashMap;

public final class TypeManager {
    private static final Map<Object, WeakReference<Object>> managedObjects = new WeakHashMap<>();

    private TypeManager() {
    }

    /**
     * Builds the managed type named before the first comma of typeName with the constructor that takes
     * the peer and then one parameter per ':'-separated entry of ctorTypes; an int arrives as the
     * constant of that value where the parameter is an enum.
     */
    public static void Activate(String typeName, String ctorTypes, Object peer, Object[] args) throws Throwable {
        Class<?> type = Class.forName(typeName.substring(0, typeName.indexOf(',')));
        int count = ctorTypes.isEmpty() ? 0 : ctorTypes.split(":").length;
        for (Constructor<?> constructor : type.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != count + 1 || !types[0].isInstance(peer)) {
                continue;
            }
            Object[] values = new Object[types.length];
            values[0] = peer;
            for (int i = 0; i < count; i++) {
                values[i + 1] = types[i + 1].isEnum() && args[i] instanceof Integer
                        ? types[i + 1].getEnumConstants()[(Integer) args[i]] : args[i];
            }
            Object managed;
            try {
                managed = constructor.newInstance(values);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The peer keeps its managed object alive; the registry holds neither of them.
            ((IGCUserPeer) peer).monodroidAddReference(managed);
            synchronized (managedObjects) {
                managedObjects.put(peer, new WeakReference<>(managed));
            }
            return;
        }
        throw new NoSuchMethodException(typeName + " (" + ctorTypes + ")");
    }

    /** The managed object that Activate built for the peer, or null. */
    public static Object getManagedObject(Object peer) {
        synchronized (managedObjects) {
            WeakReference<Object> managed = managedObjects.get(peer);
            return managed == null ? null : managed.get();
        }
    }
}
