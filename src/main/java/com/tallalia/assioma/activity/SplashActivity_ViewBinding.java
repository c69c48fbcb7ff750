/*
 * Finds the splash layout's info TextView and stores it in the activity's mInfo field when
 * constructed; unbind clears that field again and can run only once, since a second call throws.
 */
package com.tallalia.assioma.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mInfo = Utils.findRequiredViewAsType(source, R.id.activity_splash_info, "field 'mInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;
  }
}
