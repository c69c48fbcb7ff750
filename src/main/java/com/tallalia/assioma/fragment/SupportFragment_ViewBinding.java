/*
 * Binds a SupportFragment to its layout. The constructor sets the version text field and attaches
 * debounced click listeners that forward taps on six rows to the fragment's matching handlers.
 * unbind() clears the field and detaches all six listeners. The row views are held in this
 * binding's own fields, declared at the end of the class, only so they can be detached later.
 */
package com.tallalia.assioma.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class SupportFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which makes a second unbind() throw IllegalStateException.
   */
  private SupportFragment target;

  public SupportFragment_ViewBinding(SupportFragment target, View source) {
    this.target = target;

    target.appVersion = Utils.findRequiredViewAsType(source, R.id.fragment_support_item_version, "field 'appVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_support_item_faq, "method 'openFaq'");
    faqView = view;
    // A repeated tap before the debouncer re-enables is ignored, so one quick double tap starts
    // one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFaq();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_support_item_support_site, "method 'requestSupport'");
    supportSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestSupport();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_support_item_tech_support, "method 'techSupport'");
    techSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.techSupport();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_support_item_website, "method 'openWebSite'");
    websiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWebSite();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_support_item_shop, "method 'openShop'");
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_support_item_privacy, "method 'openPrivacyPolicy'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivacyPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    SupportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before any cleanup means a second call fails at the check above rather than touching
    // the views.
    this.target = null;

    target.appVersion = null;

    // Removing each listener releases that listener's captured reference to the fragment.
    faqView.setOnClickListener(null);
    faqView = null;
    supportSiteView.setOnClickListener(null);
    supportSiteView = null;
    techSupportView.setOnClickListener(null);
    techSupportView = null;
    websiteView.setOnClickListener(null);
    websiteView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }

  /**
   * Java allows fields after methods, so these are in scope in the constructor above; each is set
   * once there and nulled by unbind().
   */
  private View faqView;
  private View supportSiteView;
  private View techSupportView;
  private View websiteView;
  private View shopView;
  private View privacyView;
}
