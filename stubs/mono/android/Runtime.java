/*
 * Stand-in for the Mono for Android runtime's Runtime.register: binds each native n_... method of a
 * Java peer, by its exact JNI signature, to the native half (stubs/monodroid.c), which hands every call
 * to dispatch; dispatch calls the managed method that the entry's connector names on the peer's
 * managed object and hands back its result.
 */
package mono.android;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
    /** Peer class name + "." + native method name -> managed method name. */
    private static final Map<String, String> managedNames = new ConcurrentHashMap<>();

    static {
        System.loadLibrary("monodroid");
    }

    private Runtime() {
    }

    /** Each newline-ended entry of methods is name:JNI signature:connector[:declaring type]. */
    public static void register(String managedType, Class<?> peerClass, String methods) {
        for (String entry : methods.split("\n")) {
            if (entry.isEmpty()) {
                continue;
            }
            String[] parts = entry.split(":", 4);
            // Get<M>_..._Handler names managed method <M>; __export__ the native's own name less n_.
            String managedName = parts[2].equals("__export__")
                    ? parts[0].substring(2) : parts[2].substring(3, parts[2].indexOf('_'));
            managedNames.put(peerClass.getName() + "." + parts[0], managedName);
            bind(peerClass, parts[0], parts[1]);
        }
    }

    private static native void bind(Class<?> peerClass, String name, String signature);

    /** Called by the native half with the peer and the boxed arguments of the native that was entered. */
    static Object dispatch(Object peer, Object[] args) throws Throwable {
        StackWalker.StackFrame entered = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.filter(StackWalker.StackFrame::isNativeMethod).findFirst()).orElseThrow();
        String name = managedNames.get(entered.getDeclaringClass().getName() + "." + entered.getMethodName());
        Object managed = TypeManager.getManagedObject(peer);
        if (managed == null) {
            throw new IllegalStateException(peer.getClass().getName() + " is bound to no managed object");
        }
        for (Method method : managed.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(managed, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(managed.getClass().getName() + "." + name);
    }
}
