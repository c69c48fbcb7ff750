/*
 * Sets up process-wide services. onCreate starts OneSignal push, opens the ActiveAndroid database
 * at schema version 3, records the singleton instance, creates the RxBleClient and installs a
 * global RxJava error handler. Activities reach the BLE client through getRxBleClient(context).
 * They send network calls through addToRequestQueue, which tags each request, sets its retry
 * policy and creates one Volley queue on first use. getInstance returns null until onCreate has
 * run.
 */
package com.tallalia.assioma;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;
import com.polidea.rxandroidble2.RxBleClient;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class BeProApplication extends Application {

  private RxBleClient rxBleClient;
  private RequestQueue requestQueue;
  private static BeProApplication instance;

  public static synchronized BeProApplication getInstance() {
    return instance;
  }

  public static RxBleClient getRxBleClient(Context context) {
    // Reads the field from the application object, so it is null if asked for before onCreate has
    // created the client.
    return ((BeProApplication) context.getApplicationContext()).rxBleClient;
  }

  public <T> void addToRequestQueue(Request<T> req) {
    // Every request gets the same tag, so RequestQueue.cancelAll with this tag would cancel all of
    // them together.
    req.setTag("VolleyPatterns");
    // 60000 ms timeout, 1 retry, multiplier 1.0: the first attempt waits 60 s, and the retry waits
    // 60000 + 60000 × 1.0 = 120000 ms.
    req.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
    getRequestQueue().add(req);
  }

  public RequestQueue getRequestQueue() {
    // Created lazily on first use and then reused for every later request.
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(getApplicationContext());
    }
    return requestQueue;
  }

  @Override public void onCreate() {
    super.onCreate();

    OneSignal.Builder oneSignal = OneSignal.startInit(this);
    oneSignal.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
    oneSignal.unsubscribeWhenNotificationsAreDisabled(true);
    oneSignal.init();

    Configuration.Builder configurationBuilder = new Configuration.Builder(this);
    configurationBuilder.setDatabaseVersion(3);
    configurationBuilder.setDatabaseName("Assioma_bePRO.db");
    ActiveAndroid.initialize(configurationBuilder.create());

    instance = this;
    rxBleClient = RxBleClient.create(this);
    RxBleClient.setLogLevel(Log.DEBUG);

    // Undeliverable errors are swallowed instead of crashing the app; any other error still goes
    // to the thread's uncaught exception handler
    RxJavaPlugins.setErrorHandler(error -> {
      if (error instanceof UndeliverableException) {
        error.getCause();
        return;
      }
      Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
    });
  }
}
