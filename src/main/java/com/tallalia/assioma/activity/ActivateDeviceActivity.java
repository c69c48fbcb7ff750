/*
 * Collects owner name, surname, email and country for one pedal and posts them to the activation
 * server as JSON, along with the device's uid and info. onCreate picks the left or right device
 * from DeviceManager by the IS_LEFT extra, builds the sorted country list, prefills the form from
 * saved data and selects a default country. sendActivation runs only with the privacy box ticked.
 * It validates country and email, saves the form, shows a non-cancellable loader and queues the
 * request. Success, or a "uid already taken" error, finishes with RESULT_OK and an IS_LEFT extra;
 * any other error shows a dialog.
 */
package com.tallalia.assioma.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallalia.assioma.BaseBeProActivity;
import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.adapter.CountryAdapter;
import com.tallalia.assioma.api.entity.ActivationEntity;
import com.tallalia.assioma.api.entity.GenericResponseEntity;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.network.EntityRequest;
import com.tallalia.assioma.network.ErrorMessages;
import com.tallalia.assioma.utils.CountryItem;
import com.tallalia.assioma.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ActivateDeviceActivity extends BaseBeProActivity {

  /**
   * IS_LEFT picks which DeviceManager device is activated; onCreate reads it with a default of
   * true.
   */
  public static Intent createIntent(Context context, boolean isLeft) {
    Intent intent = new Intent(context, ActivateDeviceActivity.class);
    intent.putExtra("IS_LEFT", isLeft);
    return intent;
  }

  /**
   * Set once in onCreate; the response handlers read isLeft and isSingle from it, and
   * sendActivation reads uid and info.
   */
  Device device;

  /**
   * Index-aligned with the country spinner: the spinner's selected position is used directly as an
   * index into this list.
   */
  List<CountryItem> countries;

  /**
   * Built in onCreate, shown by sendActivation and dismissed by both the success and error
   * handlers.
   */
  Dialog loadingDialog;

  @BindView(R.id.activity_activate_device_title)
  TextView title;
  @BindView(R.id.activity_activate_device_name)
  EditText name;
  @BindView(R.id.activity_activate_device_surname)
  EditText surname;
  @BindView(R.id.activity_activate_device_email)
  EditText email;
  @BindView(R.id.activity_activate_device_country)
  Spinner country;

  /**
   * Adds one entry for each display country name and code pair found among installed locales, plus
   * a blank entry, then sorts them by CountryItem's natural order. Locales with no country part,
   * such as plain "en", have an empty display name and are skipped. Repeat pairs are filtered
   * through contains, which depends on CountryItem.equals.
   */
  private List<CountryItem> loadCountries() {
    Locale[] locales = Locale.getAvailableLocales();
    List<CountryItem> result = new ArrayList<>();
    // The blank entry has an empty value, so leaving it selected makes sendActivation reject the
    // form with the missing-nation message.
    result.add(new CountryItem("", ""));
    for (Locale loc : locales) {
      String countryName = loc.getDisplayCountry();
      if (countryName.length() > 0) {
        if (!result.contains(new CountryItem(countryName, loc.getCountry()))) {
          result.add(new CountryItem(countryName, loc.getCountry()));
        }
      }
    }
    Collections.sort(result);
    return result;
  }

  /**
   * Matches the saved country code, or if none is saved the SIM's ISO code, against each entry's
   * value, ignoring case. For example, SIM "it" matches an entry valued "IT". Returns 0 when
   * nothing matches.
   */
  private int getDefaultCountryIndex() {
    String value = Utils.getFormInfo(this, Utils.COUNTRY);
    // Without a saved country, fall back to the SIM country
    if ("".equalsIgnoreCase(value)) {
      TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      value = tm.getSimCountryIso();
    }
    int index = 0;
    for (int i = 0; i < countries.size(); i++) {
      if (countries.get(i).getValue().equalsIgnoreCase(value)) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * Volley error path: logs the message extracted by ErrorMessages, closes the loader, then treats
   * a duplicate-uid reply as success and anything else as failure.
   */
  private void onActivationError(Context context, VolleyError error) {
    String message = ErrorMessages.getMessage(error, context);
    Timber.w("API ERROR --> %s", message);
    loadingDialog.dismiss();

    // A device that is already registered counts as activated
    if ("{\"uid\":[\"has already been taken\"]}".equals(message)) {
      Intent intent = new Intent();
      // A single device reports IS_LEFT true, so the caller handles it like a left pedal, as
      // DeviceDetailActivity does in its title.
      intent.putExtra("IS_LEFT", device.isLeft() || device.isSingle());
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {
      showErrorDialog(R.string.alert_cant_activate_product_description);
    }
  }

  /**
   * The result depends only on the device: the response entity is not read.
   */
  private void onActivationSuccess(GenericResponseEntity gre) {
    loadingDialog.dismiss();
    Intent intent = new Intent();
    intent.putExtra("IS_LEFT", device.isLeft() || device.isSingle());
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  private Response.ErrorListener createErrorListener(final Context context) {
    return error -> onActivationError(context, error);
  }

  private Response.Listener<GenericResponseEntity> createSuccessListener() {
    return response -> onActivationSuccess(response);
  }

  /**
   * The title is always the cannot-activate title; only the description varies. The dialog can be
   * dismissed by touching outside it. It is not shown once the activity is finishing, because a
   * dialog on a finishing activity's window can fail to show.
   */
  private void showErrorDialog(int description) {
    final Dialog errorDialog = new Dialog(this, R.style.BeProTheme_Dialog);
    errorDialog.setContentView(R.layout.dialog_error);
    errorDialog.setCanceledOnTouchOutside(true);

    TextView title = errorDialog.findViewById(R.id.dialog_error_title);
    title.setText(R.string.alert_cant_activate_product_title);
    TextView descr = errorDialog.findViewById(R.id.dialog_error_description);
    descr.setText(description);

    if (!isFinishing()) errorDialog.show();
  }

  /**
   * Only dims the button (alpha 96 of 255 when unchecked, 255 when checked); the button still
   * takes clicks, so sendActivation checks the box again itself.
   */
  @OnCheckedChanged(R.id.activity_activate_device_privacy_checkbox)
  public void changeActivateButtonState() {
    CheckBox privacyCheckbox = (CheckBox) findViewById(R.id.activity_activate_device_privacy_checkbox);
    TextView button = (TextView) findViewById(R.id.activity_activate_device_btn);
    Drawable background = button.getBackground();
    if (privacyCheckbox.isChecked()) {
      background.setAlpha(255);
    } else {
      background.setAlpha(96);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must be filled before the adapter and getDefaultCountryIndex use it below.
    countries = loadCountries();

    loadingDialog = new Dialog(this, R.style.BeProTheme_Dialog);
    loadingDialog.setContentView(R.layout.dialog_loader);
    // Back cannot dismiss the loader while a request is in flight; only the response handlers
    // close it.
    loadingDialog.setCancelable(false);

    boolean isLeft = getIntent().getBooleanExtra("IS_LEFT", true);
    if (isLeft) {
      device = DeviceManager.getInstance().getLeftDevice();
      title.setText(R.string.activation_form_left_device_title);
    } else {
      device = DeviceManager.getInstance().getRightDevice();
      title.setText(R.string.activation_form_right_device_title);
    }

    country.setAdapter(new CountryAdapter(this, countries));
    name.setText(Utils.getFormInfo(this, Utils.NAME));
    surname.setText(Utils.getFormInfo(this, Utils.SURNAME));
    email.setText(Utils.getFormInfo(this, Utils.EMAIL));
    // Computed after the adapter is set, so the index refers to the same list the spinner shows.
    int index = getDefaultCountryIndex();
    country.setSelection(index);
    // Applies the initial alpha, because the checked-change binding fires only on later changes.
    changeActivateButtonState();
  }

  /**
   * Returns true for every item, so all menu selections are consumed here.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow reuses onBackPressed, so it ends with RESULT_OK and no IS_LEFT extra, the
        // same as Back.
        onBackPressed();
        break;
    }

    return true;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_activate_device;
  }

  @Override protected boolean hasBackButton() {
    return true;
  }

  @OnClick(R.id.activity_activate_device_description)
  public void openHelp() {
    Intent help = new Intent(Intent.ACTION_VIEW);
    help.setData(Uri.parse(getString(R.string.activation_form_description_help_inline_url)));
    startActivity(help);
  }

  @OnClick(R.id.activity_activate_device_privacy)
  public void openPrivacy() {
    Intent privacy = new Intent(Intent.ACTION_VIEW);
    privacy.setData(Uri.parse(getString(R.string.activation_form_privacy_url)));
    startActivity(privacy);
  }

  @OnClick(R.id.activity_activate_device_btn)
  public void sendActivation() {
    CheckBox privacyCheckbox = (CheckBox) findViewById(R.id.activity_activate_device_privacy_checkbox);
    if (!privacyCheckbox.isChecked()) return;

    if (Utils.checkNotNullNotEmpty(countries.get(country.getSelectedItemPosition()).getValue())
        && (Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()
        || email.getText().length() == 0)) {

      if (!isFinishing()) loadingDialog.show();

      ActivationEntity entity = new ActivationEntity();
      entity.setName(name.getText().toString());
      entity.setSurname(surname.getText().toString());
      entity.setEmail(email.getText().toString());
      entity.setCountry(countries.get(country.getSelectedItemPosition()).getValue());
      entity.setUid(device.getUid());
      entity.setInfo(device.getInfo());

      // Logs the same JSON that is sent as the request body below.
      Timber.i("ENTITY --> %s", new Gson().toJson(entity));

      // Saved before the request, so the entries are prefilled next time even if activation fails.
      Utils.saveFormData(this, name.getText().toString(), surname.getText().toString(),
          email.getText().toString(), countries.get(country.getSelectedItemPosition()).getValue());

      // The success and error listeners both route back to this activity, which dismisses the
      // loader and sets the result.
      EntityRequest<GenericResponseEntity> request = new EntityRequest<>(this, Request.Method.POST,
          "https://activation-server.example/api/v1/powermeter_activations",
          GenericResponseEntity.class, new Gson().toJson(entity), createSuccessListener(),
          createErrorListener(this));
      BeProApplication.getInstance().addToRequestQueue(request);
    } else {
      int description;
      // Repeats the checks in order, so when both the country and the email are bad, the
      // missing-nation message is the one shown.
      if (!Utils.checkNotNullNotEmpty(countries.get(country.getSelectedItemPosition()).getValue())) {
        description = R.string.alert_cant_activate_missing_nation_description;
      } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()
          && email.getText().length() != 0) {
        description = R.string.alert_cant_activate_wrong_email_description;
      } else {
        description = R.string.alert_cant_activate_product_description;
      }
      showErrorDialog(description);
    }
  }

  @OnClick(R.id.activity_activate_device_skip)
  public void skip() {
    onBackPressed();
  }
}
