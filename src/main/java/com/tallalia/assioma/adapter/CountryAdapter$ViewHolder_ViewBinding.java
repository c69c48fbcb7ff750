/*
 * Connects a CountryAdapter.ViewHolder to its row: the constructor finds the country item TextView
 * in the given view and stores it in the holder, and unbind(), allowed only once, clears that
 * field so the holder drops its view.
 */
package com.tallalia.assioma.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class CountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountryAdapter.ViewHolder target;

  public CountryAdapter$ViewHolder_ViewBinding(CountryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.country_adapter_item, "field 'value'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.value = null;
  }
}
