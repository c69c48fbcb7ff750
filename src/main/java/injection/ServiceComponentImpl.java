package injection;

import application.SingletonComponentImpl;

import services.GeneratedServiceComponent;

/** A service's component: its bindings are the application component's singletons. */
public final class ServiceComponentImpl implements GeneratedServiceComponent {
    public final SingletonComponentImpl applicationComponent;

    public ServiceComponentImpl(SingletonComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
    }
}
