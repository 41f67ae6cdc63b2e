// Replacement for the Icepick library's entry point: finds the generated <class>$$Icepick helper of
// the target's class (walking up its superclasses, stopping at the android and java packages) and
// lets it save or restore the @State fields; targets without a helper are left alone.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {
    private static final String SUFFIX = "$$Icepick";
    private static final Injector.Object<java.lang.Object> NO_OP = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<java.lang.Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static void restoreInstanceState(java.lang.Object target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    public static void saveInstanceState(java.lang.Object target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<java.lang.Object> injectorFor(Class<?> cls) {
        Injector.Object<java.lang.Object> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("java.")) {
            injector = NO_OP;
        } else {
            try {
                Class<?> helper = Class.forName(name + SUFFIX, true, cls.getClassLoader());
                injector = (Injector.Object<java.lang.Object>) helper.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                Class<?> parent = cls.getSuperclass();
                injector = parent == null ? NO_OP : injectorFor(parent);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + name + SUFFIX, e);
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
