/*
 * Opens a named resource as a stream inside a privileged action, using the holder's class loader
 * when set and the system class loader otherwise.
 */
package timezone;

import java.security.PrivilegedAction;

public final class ResourceStreamAction implements PrivilegedAction {
    public final ActionBroadcastReceiver holder;
    public final String resourceName;

    public ResourceStreamAction(ActionBroadcastReceiver holder, String resourceName) {
        this.holder = holder;
        this.resourceName = resourceName;
    }

    @Override
    public final Object run() {
        ClassLoader classLoader = this.holder.classLoader;
        return classLoader != null ? classLoader.getResourceAsStream(this.resourceName) : ClassLoader.getSystemResourceAsStream(this.resourceName);
    }
}
