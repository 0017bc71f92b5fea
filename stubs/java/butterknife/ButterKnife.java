// Stand-in for ButterKnife's runtime (com.jakewharton:butterknife): bind() constructs the committed
// <Target>_ViewBinding class (found by name) with the target and its root view.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class ButterKnife {
    private static final Map<Class<?>, Constructor<?>> BINDINGS = new HashMap<>();

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView());
    }

    public static Unbinder a(Object target, View source) {
        return bind(target, source);
    }

    public static Unbinder bind(Object target, View source) {
        Constructor<?> ctor = findBinding(target.getClass());
        if (ctor == null) return Unbinder.EMPTY;
        try {
            return (Unbinder) ctor.newInstance(target, source);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException("Unable to create binding instance.", cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to invoke " + ctor, e);
        }
    }

    /** The binding of the class or of its nearest superclass that has one. */
    private static synchronized Constructor<?> findBinding(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) return BINDINGS.get(cls);
        Constructor<?> found = null;
        String name = cls.getName();
        if (!name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.")) {
            try {
                Class<?> binding = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
                for (Constructor<?> c : binding.getConstructors()) {
                    Class<?>[] p = c.getParameterTypes();
                    // With no (target, View) constructor this leaves null and bind returns EMPTY;
                    // ButterKnife throws instead.
                    if (p.length == 2 && p[1] == View.class && p[0].isAssignableFrom(cls)) found = c;
                }
            } catch (ClassNotFoundException e) {
                found = findBinding(cls.getSuperclass());
            }
        }
        BINDINGS.put(cls, found);
        return found;
    }
}
