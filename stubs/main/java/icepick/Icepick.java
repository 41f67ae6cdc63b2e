// Replacement for the Icepick library's entry point: finds the generated <class>$$Icepick helper of
// the target's class (or of its nearest superclass that has one) and lets it save or restore the
// @State fields; targets without a helper are left alone.
package icepick;

import android.os.Bundle;

public final class Icepick {
    private static final String SUFFIX = "$$Icepick";
    private static final Injector.Object<java.lang.Object> NO_OP = new Injector.Object<>();

    private Icepick() {
    }

    public static void restoreInstanceState(java.lang.Object target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    public static void saveInstanceState(java.lang.Object target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    @SuppressWarnings("unchecked")
    private static Injector.Object<java.lang.Object> injectorFor(Class<?> cls) {
        if (cls == null) {
            return NO_OP;
        }
        String name = cls.getName() + SUFFIX;
        try {
            Class<?> helper = Class.forName(name, true, cls.getClassLoader());
            return (Injector.Object<java.lang.Object>) helper.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return injectorFor(cls.getSuperclass());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create " + name, e);
        }
    }
}
