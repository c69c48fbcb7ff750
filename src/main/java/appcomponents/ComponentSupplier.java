/*
 * Hands out the application-wide component built from the application object; each get() call
 * constructs a new SingletonComponentImpl rather than returning a shared one.
 */
package appcomponents;

import com.tallalia.assioma.TallaliaApplication;

import application.SingletonComponentImpl;

/** Builds the application's singleton component. */
public final class ComponentSupplier {
    private final TallaliaApplication application;

    public ComponentSupplier(TallaliaApplication application) {
        this.application = application;
    }

    public Object get() {
        return new SingletonComponentImpl(application);
    }
}
