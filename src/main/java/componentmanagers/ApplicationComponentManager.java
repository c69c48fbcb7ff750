/*
 * Builds the application's component from the supplier on the first call and returns that same
 * object on later calls.
 */
package componentmanagers;

import appcomponents.ComponentSupplier;

/** Holds the application's component, built once on first use. */
public final class ApplicationComponentManager {
    private final ComponentSupplier supplier;
    private volatile Object component;

    public ApplicationComponentManager(ComponentSupplier supplier) {
        this.supplier = supplier;
    }

    public Object generatedComponent() {
        // The volatile read skips the lock once the component exists. The second check inside the
        // lock stops two racing threads from both calling the supplier.
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    component = supplier.get();
                }
            }
        }
        return component;
    }
}
