/*
 * Runs the Nordic DFU firmware-update service with injected dependencies and localized
 * notifications. onCreate fills the localization provider and context holder from the lazily built
 * service component before the base service starts; the notification callbacks throw if either is
 * still unset. Both notification callbacks set a localized title, the app icon and a localized
 * ready text, the progress one after letting the base class fill the builder and then removing its
 * actions.
 */
package com.tallalia.assioma.repositories.services.notifications;

import com.tallalia.assioma.R;

import injection.ServiceComponentImpl;

import appcontext.ContextHolder;

import kotlin.jvm.internal.Intrinsics;

import components.ServiceComponentManager;

import components.ComponentManager;

import androidx.core.app.NotificationCompat;

import no.nordicsemi.android.dfu.DfuBaseService;

import localization.LocalizationProvider;

import resources.StringResources;

import localizedstrings.LocalizedStrings;


public final class DfuService extends DfuBaseService implements ComponentManager {
    /**
     * Holds the Android context used to resolve string resources; unset until onCreate injects it.
     */
    public ContextHolder context;
    /**
     * Makes injection in onCreate happen at most once per instance.
     */
    public boolean injected;
    public LocalizationProvider localizationProvider;
    public final Object lock = new Object();
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile ServiceComponentManager componentManager;

    /**
     * Creates the manager on first use under lock, checking again inside so racing threads build
     * only one, then returns its component.
     */
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        // Field injection happens once, before the DFU service starts
        if (!this.injected) {
            this.injected = true;
            // The cast expects the component to be a ServiceComponentImpl; any other type throws
            // ClassCastException here.
            ServiceComponentImpl serviceComponentImpl = (ServiceComponentImpl) generatedComponent();
            this.localizationProvider = serviceComponentImpl.applicationComponent.localizationProviderProvider.get();
            this.context = serviceComponentImpl.applicationComponent.contextHolderProvider.get();
        }
        super.onCreate();
    }

    @Override
    public final boolean isDebug() {
        // Reports non-debug mode to the base service.
        return false;
    }

    /**
     * Builds the foreground notification without calling super, then makes the service foreground
     * under notification id 1.
     */
    @Override
    public final void updateForegroundNotification(NotificationCompat.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        LocalizationProvider localizationProvider = this.localizationProvider;
        if (localizationProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localizationProvider");
            throw null;
        }
        // One localization snapshot serves both texts of this notification.
        LocalizedStrings strings = localizationProvider.localization.getValue();
        ContextHolder contextHolder = this.context;
        if (contextHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        builder.setContentTitle(StringResources.getString(strings, contextHolder.androidContext, R.string.dfu_service_name));
        builder.setSmallIcon(R.drawable.ic_notification);
        ContextHolder contextHolder2 = this.context;
        if (contextHolder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        builder.setContentText(StringResources.getString(strings, contextHolder2.androidContext, R.string.dfu_service_user_notification_ready));
        // Using the same id on later calls updates the shown notification instead of adding
        // another.
        startForeground(1, builder.build());
    }

    @Override
    public final void updateProgressNotification(NotificationCompat.Builder builder, int progress) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        LocalizationProvider localizationProvider = this.localizationProvider;
        if (localizationProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localizationProvider");
            throw null;
        }
        LocalizedStrings strings = localizationProvider.localization.getValue();
        // Called before the settings below, so the title, icon and text set here win over the base
        // values.
        super.updateProgressNotification(builder, progress);
        ContextHolder contextHolder = this.context;
        if (contextHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        builder.setContentTitle(StringResources.getString(strings, contextHolder.androidContext, R.string.dfu_service_name));
        builder.setSmallIcon(R.drawable.ic_notification);
        ContextHolder contextHolder2 = this.context;
        if (contextHolder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        builder.setContentText(StringResources.getString(strings, contextHolder2.androidContext, R.string.dfu_service_user_notification_ready));
        // Drop the actions added by the base service
        builder.clearActions();
    }

    /**
     * Activity class the base service targets from its notification.
     */
    @Override
    public final Class getNotificationTarget() {
        return NotificationActivity.class;
    }
}
