/*
 * Exposes one shared StaticLocal whose default comes from DefaultProvider.INSTANCE.
 */
package app.ui.defaults;

import app.support.StaticLocal;

public abstract class DefaultSettings {

    public static final StaticLocal defaultValue = new StaticLocal(DefaultProvider.INSTANCE);
}
