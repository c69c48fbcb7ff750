/*
 * Builds the service's component on first request by wrapping the application's component, then
 * returns that same object on later calls.
 */
package components;

import android.app.Service;

import application.SingletonComponentImpl;

import injection.ServiceComponentImpl;

/** A service's component manager: makes the service's component from the application's, once. */
public final class ServiceComponentManager {
    private final Service service;
    private ServiceComponentImpl component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    /**
     * Synchronized so concurrent first calls still create a single component.
     */
    public synchronized Object generatedComponent() {
        if (component == null) {
            // The application must implement ComponentManager and hand out a
            // SingletonComponentImpl, or these casts throw ClassCastException.
            component = new ServiceComponentImpl(
                    (SingletonComponentImpl) ((ComponentManager) service.getApplication()).generatedComponent());
        }
        return component;
    }
}
