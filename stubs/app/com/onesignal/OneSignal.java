// Stand-in for the OneSignal push SDK (not served here): keeps the start-up options, sends nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    private static Builder current;

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /** The options of the last init(), or null before it. */
    public static Builder getCurrent() {
        return current;
    }

    public static final class Builder {
        public final Context context;
        public OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        public boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        public void init() {
            current = this;
        }
    }
}
