// Stand-in for greenrobot EventBus 2.x (de.greenrobot:eventbus), with the real names of the methods the
// sources call: getDefault, register, registerSticky, isRegistered, unregister, post, postSticky, removeStickyEvent.
// The served 2.4.0 jar invokes subscribers without setAccessible, which the JVM refuses for non-public subscriber
// classes (ART allows it); this one makes the found methods accessible.
package de.greenrobot.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final String[] MODES = {"", "MainThread", "BackgroundThread", "Async"};
    private static volatile EventBus defaultInstance;
    private static final Map<Class<?>, List<Method>> methodCache = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Set<Class<?>>> typeCache = new ConcurrentHashMap<>();

    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptions = new HashMap<>();
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();

    static final class Subscription {
        final Object subscriber;
        final Method method;
        final int mode;
        final int priority;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, int mode, int priority) {
            this.subscriber = subscriber;
            this.method = method;
            this.mode = mode;
            this.priority = priority;
        }
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) defaultInstance = new EventBus();
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        register(subscriber, false, 0);
    }

    public void registerSticky(Object subscriber) {
        register(subscriber, true, 0);
    }

    /** Subscribes every public onEvent* method; with sticky set, the stored sticky events are delivered at once. */
    private void register(Object subscriber, boolean sticky, int priority) {
        List<Subscription> added = new ArrayList<>();
        synchronized (this) {
            for (Method m : findMethods(subscriber.getClass())) {
                Class<?> type = m.getParameterTypes()[0];
                CopyOnWriteArrayList<Subscription> list = subscriptions.get(type);
                if (list == null) subscriptions.put(type, list = new CopyOnWriteArrayList<>());
                boolean known = false;
                for (Subscription s : list) known |= s.subscriber == subscriber && s.method.equals(m);
                if (known) continue;
                Subscription sub = new Subscription(subscriber, m, modeOf(m), priority);
                int i = 0;
                while (i < list.size() && list.get(i).priority >= priority) i++;
                list.add(i, sub);
                List<Class<?>> types = typesBySubscriber.get(subscriber);
                if (types == null) typesBySubscriber.put(subscriber, types = new ArrayList<>());
                types.add(type);
                added.add(sub);
            }
        }
        if (!sticky) return;
        for (Subscription sub : added) {
            for (Object event : stickyEvents.values()) {
                if (sub.method.getParameterTypes()[0].isInstance(event)) deliver(sub, event);
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        if (types == null) return;
        for (Class<?> type : types) {
            List<Subscription> list = subscriptions.get(type);
            if (list == null) continue;
            for (Subscription s : list) {
                if (s.subscriber == subscriber) {
                    s.active = false;
                    list.remove(s);
                }
            }
        }
    }

    /** Delivers the event to the subscribers of its class, superclasses and interfaces. */
    public void post(Object event) {
        for (Class<?> type : eventTypes(event.getClass())) {
            List<Subscription> list;
            synchronized (this) {
                list = subscriptions.get(type);
            }
            if (list == null) continue;
            for (Subscription s : list) deliver(s, event);
        }
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    /** Removes and returns the sticky event of the given type. */
    public <T> T removeStickyEvent(Class<T> eventType) {
        return eventType.cast(stickyEvents.remove(eventType));
    }

    private void deliver(final Subscription s, final Object event) {
        boolean main = Looper.myLooper() == Looper.getMainLooper();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                invoke(s, event);
            }
        };
        switch (s.mode) {
            case 1:
                if (main) r.run();
                else mainHandler.post(r);
                break;
            case 2:
                if (main) background.execute(r);
                else r.run();
                break;
            case 3:
                async.execute(r);
                break;
            default:
                r.run();
        }
    }

    private static void invoke(Subscription s, Object event) {
        if (!s.active) return;
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e("Event", "Could not dispatch event: " + event.getClass() + " to " + s.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int modeOf(Method m) {
        String suffix = m.getName().substring("onEvent".length());
        for (int i = 0; i < MODES.length; i++) if (MODES[i].equals(suffix)) return i;
        return -1;
    }

    private static List<Method> findMethods(Class<?> cls) {
        List<Method> found = methodCache.get(cls);
        if (found != null) return found;
        found = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")) break;
            for (Method m : c.getDeclaredMethods()) {
                int mod = m.getModifiers();
                if (!m.getName().startsWith("onEvent") || !Modifier.isPublic(mod) || Modifier.isStatic(mod)
                        || Modifier.isAbstract(mod) || m.isBridge() || m.isSynthetic()
                        || m.getParameterTypes().length != 1 || modeOf(m) < 0) continue;
                if (!seen.add(m.getName() + ">" + m.getParameterTypes()[0].getName())) continue;
                m.setAccessible(true);
                found.add(m);
            }
        }
        methodCache.put(cls, found);
        return found;
    }

    private static Set<Class<?>> eventTypes(Class<?> cls) {
        Set<Class<?>> types = typeCache.get(cls);
        if (types != null) return types;
        types = new LinkedHashSet<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) addWithInterfaces(types, c);
        typeCache.put(cls, types);
        return types;
    }

    private static void addWithInterfaces(Set<Class<?>> types, Class<?> c) {
        if (!types.add(c)) return;
        for (Class<?> i : c.getInterfaces()) addWithInterfaces(types, i);
    }
}
