// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[]{listener, method, plugin});
        }
        // Priority order, LOWEST first; within one priority, by method name so every run is the same.
        handlers.sort(Comparator.comparing((Object[] h) -> ((Method) h[1]).getAnnotation(EventHandler.class).priority())
                .thenComparing(h -> ((Method) h[1]).getName()));
    }

    public <T extends Event> T callEvent(T event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            // Only an exact class match runs, and ignoreCancelled is not read, while Bukkit skips
            // such handlers once the event is cancelled.
            if (method.getParameterTypes()[0] != event.getClass()) continue;
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                ((JavaPlugin) handler[2]).getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Bukkit's callEvent returns void.
        return event;
    }
}
