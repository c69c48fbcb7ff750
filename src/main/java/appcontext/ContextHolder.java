package appcontext;

import android.content.Context;

/** The application's context, handed to classes that need one. */
public final class ContextHolder {
    public final Context androidContext;

    public ContextHolder(Context androidContext) {
        this.androidContext = androidContext;
    }
}
