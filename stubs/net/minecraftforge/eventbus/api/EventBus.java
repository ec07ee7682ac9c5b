// Stand-in for Forge's event bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private record Listener(Object target, Method method) {}

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                listeners.add(new Listener(target, method));
            }
        }
    }

    public void unregister(Object target) { listeners.removeIf(l -> l.target == target); }

    /**
     * Runs listeners in registration order; Forge orders them by priority.
     */
    public void post(Event event) {
        for (Listener l : listeners) {
            if (l.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    l.method.invoke(l.target, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
