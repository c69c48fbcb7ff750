package appcomponents;

import com.tallalia.assioma.TallaliaApplication;

import application.SingletonComponentImpl;

/** Builds the application's singleton component (the selector tells which supplier this is). */
public final class ComponentSupplier {
    private final int selector;
    private final TallaliaApplication application;

    public ComponentSupplier(int selector, TallaliaApplication application) {
        this.selector = selector;
        this.application = application;
    }

    public Object get() {
        return new SingletonComponentImpl(application);
    }
}
