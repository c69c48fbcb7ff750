/*
 * Binds BaseBeProActivity's toolbar. The constructor looks up the required toolbar view in source
 * and stores it on the target. unbind clears it once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.tallalia.assioma;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseBeProActivity_ViewBinding implements Unbinder {
  private BaseBeProActivity target;

  public BaseBeProActivity_ViewBinding(BaseBeProActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BaseBeProActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
