/*
 * Butter Knife binding for StaticWeightTestFragment that binds no fields, only clicks: next_button
 * calls onNext and cancel_button calls onCancel. unbind clears the target and both listeners, and
 * a second call throws.
 */
package com.tallalia.assioma.fragment.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class StaticWeightTestFragment_ViewBinding implements Unbinder {
  private StaticWeightTestFragment target;

  private View nextButtonView;

  private View cancelButtonView;

  public StaticWeightTestFragment_ViewBinding(final StaticWeightTestFragment target, View source) {
    this.target = target;

    View view;
    // The text names the method in the error thrown when the layout lacks next_button.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onNext'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    target = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
