/*
 * Runs a six-page guided test. The user enters a known weight and picks a pedal, then the pedal is
 * calibrated and its load is read three times. Finally a computed power adjustment is applied.
 * Next moves a pager that cannot be swiped. It gates pages 1, 3 and 4 on the weight range,
 * calibrationSuccess and readSuccess, and entering a page resets that page's flags and views.
 * Replies to startCalibration, readAd and setPowerAdjust come in through onDeviceRead, or from a
 * timeout Runnable that calls it. They are then posted to the main thread, where handleStateUpdate
 * picks the phase to end from the flags waitingForCalibration, readingInProgress and
 * applyingAdjustment. Back and Cancel open an exit dialog unless exitConfirmed is already set.
 */
package com.tallalia.assioma.fragment.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.OnClick;

import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.adapter.StaticWeightTestViewPager;
import com.tallalia.assioma.device.AntId;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.utils.SingleDecimalInputFilter;
import com.tallalia.assioma.utils.Utils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Listens to both pedals between registerListeners and unregisterListeners. onDeviceRead is the
 * single entry point for command replies and timeouts alike.
 */
public class StaticWeightTestFragment extends BaseFragment implements Device.DeviceListener {
    TextView nextButton;
    TextView cancelButton;
    Device rightPedal;
    Device leftPedal;
    /**
     * While true, a pedal reply only asks the activity to reset connections, and a connection
     * error restarts only for the left pedal. refreshState sets it to false.
     */
    boolean haveToDisconnect = false;
    private StaticWeightTestViewPager viewPager;
    private Dialog connectionDialog;
    Dialog choiceDialog;
    Dialog changeParameterDialog;
    TextView leftPedalOption;
    TextView rightPedalOption;
    ProgressBar step3Spinner;
    TextView step3Button;
    TextView step3Feedback;
    ProgressBar step4Spinner;
    TextView step4Button;
    TextView step4Value;
    TextView step4WeightUnit;
    TextView step5Value;
    TextView step5Button;
    TextView step5Feedback;
    TextView step5ExitMessage;
    private StaticWeightTestPagerAdapter pagerAdapter;
    /**
     * Read by onNext and onCancel. The button colours only show these flags, so clicks are refused
     * only through the flags.
     */
    boolean nextEnabled = true;
    boolean cancelEnabled = false;
    /**
     * The known weight from page 1. Next accepts it only from 8 to 25 inclusive, and page 5 uses
     * it as the numerator of the new adjustment.
     */
    private float weight = 0;
    /**
     * The chosen pedal. Every command goes to leftPedal when this is true and to rightPedal
     * otherwise. Page 2 forces it to true when leftPedal.isSingle().
     */
    private boolean leftSelected = true;
    private boolean calibrationSuccess = false;
    /**
     * Checked right after haveToDisconnect in handleStateUpdate. It stays true from the calibrate
     * tap until the reply, the timeout or a parse error.
     */
    private boolean waitingForCalibration = true;
    private boolean readSuccess = false;
    private boolean readingInProgress = false;
    /**
     * Counts the replies in the current read series. It decides when three good values have been
     * collected.
     */
    private int readAttempts = 0;
    /**
     * Successful AD values of the current series. Cleared whenever a series starts, fails or page
     * 4 is entered.
     */
    private List<Integer> readValues = new ArrayList<>();
    /**
     * Average of readValues after three good reads. Page 5 divides by it.
     */
    private int averageRead = 0;
    /**
     * Multiplicative factor computed on page 5, where 1.020 means +2 %. It is accepted only from
     * 0.85 to 1.15.
     */
    private float newAdjustment = 0;
    /**
     * Set after setPowerAdjust is sent. The next reply then shows the success dialog instead of a
     * step reset.
     */
    private boolean applyingAdjustment = false;
    private boolean exitConfirmed = false;
    /**
     * Each Handler is bound to the Looper of the thread that builds the fragment. Using separate
     * handlers lets each pending task be cancelled by itself.
     */
    private Handler calibrationTimeoutHandler = new Handler();
    private Handler readTimeoutHandler = new Handler();
    private Handler readStartHandler = new Handler();
    /**
     * After 10 s without a completion, this takes the normal completion path. The pedal's own
     * state, isSuccess() for calibration, then decides success or failure. It does nothing once the
     * calibration phase has ended.
     */
    private Runnable calibrationTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Timber.d("Cal AD timeout");
            // Calling onDeviceRead sends the timeout through the same main-thread path as a real
            // reply. handleStateUpdate then reads the pedal's own state.
            if (waitingForCalibration) {
                if (leftSelected && leftPedal != null) {
                    onDeviceRead(leftPedal);
                } else if (!leftSelected && rightPedal != null) {
                    onDeviceRead(rightPedal);
                }
            }
        }
    };
    /**
     * Same as the calibration timeout but per single read (5 s). The outcome comes from isReadAdSuccess() on the
     * selected pedal.
     */
    private Runnable readTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Timber.d("Read AD timeout");
            // Once the series has ended by a reply, a parse error or leaving the page, a late
            // timeout finds this false and does nothing.
            if (readingInProgress) {
                if (leftSelected && leftPedal != null) {
                    onDeviceRead(leftPedal);
                } else if (!leftSelected && rightPedal != null) {
                    onDeviceRead(rightPedal);
                }
            }
        }
    };
    /**
     * Posted 3 s after the page-4 button is tapped, then begins the read series.
     */
    private Runnable startReadTask = new Runnable() {
        @Override
        public void run() {
            Timber.d("Start read AD");
            startReadAD();
        }
    };

    /**
     * Dialog with only an OK button for an adjustment outside 0.85 to 1.15. It is shown both when
     * page 5 opens and when its apply button is pressed.
     */
    private void showStep5ErrorDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_static_weight_test_step5_error);
        dialog.setCanceledOnTouchOutside(false);

        TextView button = (TextView) dialog.findViewById(R.id.dialog_error_btn_ok);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.alert_cant_change_settings_action_ok);
        button.setOnClickListener(v -> dialog.dismiss());

        // Like every dialog here, showing is skipped when there is no activity or it is finishing.
        // Showing a window for a dying activity can throw.
        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Shown once the adjustment reply arrives. OK sets exitConfirmed before calling the activity's
     * onBackPressed, so the exit prompt is not shown again.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_error_title);
        title.setText(R.string.parameters_static_weight_test);
        TextView desc = (TextView) dialog.findViewById(R.id.dialog_error_description);
        desc.setText(R.string.static_weight_test_success_message);
        TextView button = (TextView) dialog.findViewById(R.id.dialog_error_btn_ok);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.alert_cant_change_settings_action_ok);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            exitConfirmed = true;
            getActivity().onBackPressed();
        });

        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Starts a three-read series on the selected pedal after checking its connection. On a failed
     * check the page-4 button comes back so the user can retry.
     */
    private void startReadAD() {
        // Drops any start still queued, so only one series is begun.
        readStartHandler.removeCallbacks(startReadTask);
        // A right-pedal read is refused whenever leftPedal.isSingle() holds, and otherwise when
        // rightPedal.isConnected() is false.
        if (leftSelected && !leftPedal.isConnected()) {
            showErrorDialog(R.string.static_weight_test_error_title, R.string.static_weight_test_error_left_not_connected);
            step4Spinner.setVisibility(View.GONE);
            step4Button.setVisibility(View.VISIBLE);
        } else if (!leftSelected && !leftPedal.isSingle() && !rightPedal.isConnected() ||
                !leftSelected && leftPedal.isSingle()) {
            showErrorDialog(R.string.static_weight_test_error_title, R.string.static_weight_test_error_right_not_connected);
            step4Spinner.setVisibility(View.GONE);
            step4Button.setVisibility(View.VISIBLE);
        } else {
            // Counters are reset after readAd is sent. This is fine because its completion is only
            // handled on a later main-loop pass.
            readingInProgress = true;
            readSuccess = false;
            if (leftSelected) {
                leftPedal.readAd();
            } else {
                rightPedal.readAd();
            }
            readTimeoutHandler.removeCallbacks(readTimeoutTask);
            // If no reply comes within 5 s, readTimeoutTask treats the silence as a reply and lets
            // isReadAdSuccess decide.
            readTimeoutHandler.postDelayed(readTimeoutTask, 5000);
            readAttempts = 0;
            readValues.clear();
            averageRead = 0;
        }
    }

    /**
     * Range is inclusive: 8.0 and 25.0 pass, while 7.99 and 25.01 show the page-1 error. The
     * default 0 fails, so a weight must be entered before page 1 can be left.
     */
    private boolean validateWeight() {
        if (weight < 8 || weight > 25) {
            showErrorDialog(R.string.static_weight_test_step_1_error_title, R.string.static_weight_test_step_1_error_desc);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Disables Next. true hides the button; false leaves it visible but greyed.
     */
    private void disableNext(boolean hide) {
        // Clearing nextEnabled is what makes onNext return at once. The grey colour and the
        // disabled arrow only show it.
        nextEnabled = false;
        if (hide) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        nextButton.setTextColor(0xFF999999);
        nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp_disabled, 0);
    }

    private void enableNext() {
        // Needs an attached activity, because the colour is read from the activity's resources.
        nextEnabled = true;
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
        nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
    }

    /**
     * Returns to page 0, clears every phase flag and cancels all three queued Runnables. weight,
     * leftSelected and the read counters are left as they are.
     */
    private void resetState() {
        exitConfirmed = false;
        calibrationSuccess = false;
        waitingForCalibration = false;
        readSuccess = false;
        readingInProgress = false;
        applyingAdjustment = false;
        calibrationTimeoutHandler.removeCallbacks(calibrationTimeoutTask);
        readTimeoutHandler.removeCallbacks(readTimeoutTask);
        readStartHandler.removeCallbacks(startReadTask);
        // Moving to page 0 skips onNext, so none of the page-entry resets in onNext run here.
        viewPager.setCurrentItem(0, true);
        enableNext();
        disableCancel();
    }

    private void disableCancel() {
        cancelButton.setTextColor(0xFFF3F3F3);
        cancelEnabled = false;
    }

    /**
     * Builds a new loader dialog that cannot be cancelled and replaces the one held before. The
     * caller decides when to show it.
     */
    private void createConnectionDialog() {
        connectionDialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        connectionDialog.setContentView(R.layout.dialog_connection);

        TextView description = (TextView) connectionDialog.findViewById(R.id.dialog_connection_description);
        description.setText(R.string.alert_generic_loader_description);

        connectionDialog.setCancelable(false);
    }

    private void dismissExitDialog(View btn) {
        choiceDialog.dismiss();
    }

    /**
     * exitConfirmed must be set before the activity's onBackPressed. Otherwise the fragment's
     * onBackPressed would open this dialog again.
     */
    private void confirmExit(View btn) {
        choiceDialog.dismiss();
        exitConfirmed = true;
        getActivity().onBackPressed();
    }

    @Override
    public void refreshState() {
        exitConfirmed = false;
        // Pedals are fetched again on each refresh, so later commands go to the devices
        // DeviceManager holds now.
        leftPedal = DeviceManager.getInstance().getLeftDevice();
        rightPedal = DeviceManager.getInstance().getRightDevice();
        haveToDisconnect = false;
        // Requires the left pedal connected and idle, and the right pedal either disconnected or
        // idle. Because && binds tighter than ||, a disconnected right pedal passes whatever its
        // busy state.
        if (leftPedal.isConnected() && !leftPedal.isBusy() && !leftPedal.isUpdating()
                && (!rightPedal.isConnected() || !rightPedal.isBusy() && !rightPedal.isUpdating())) {
            onStepReset();
        }

        resetState();
    }

    /**
     * Back leaves the screen only once exitConfirmed is set. Otherwise it asks first. For that
     * reason every exit path sets exitConfirmed before calling the activity's onBackPressed.
     */
    @Override
    public boolean onBackPressed() {
        if (exitConfirmed) {
            return true;
        } else {
            showExitDialog();
            return false;
        }
    }

    @Override
    public void registerListeners() {
        // Adds the fragment to the pedals DeviceManager holds at this moment. unregisterListeners
        // removes it from the pedals held at that later time.
        DeviceManager.getInstance().getLeftDevice().addListener(this);
        DeviceManager.getInstance().getRightDevice().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        DeviceManager.getInstance().getLeftDevice().removeListener(this);
        DeviceManager.getInstance().getRightDevice().removeListener(this);
    }

    /**
     * Leaving the screen clears its phases and pending start and timeouts, so none of them runs
     * later without an activity.
     */
    @Override
    public void onDestroy() {
        resetState();
        super.onDestroy();
    }

    @Override
    public void onConnectionError(boolean left) {
        // While haveToDisconnect is set, only a left-pedal error leads to a restart. Otherwise an
        // error from either pedal does.
        Timber.d("static_weight_test() - onErrorConnection isLeft: " + left + " haveToDisconnect: " + haveToDisconnect);
        if (haveToDisconnect) {
            if (left) {
                onRestartRequired();
            }
        } else {
            onRestartRequired();
        }
    }

    @Override
    public void onRestartRequired() {
        Timber.d("onError()");
        if (connectionDialog != null && connectionDialog.isShowing())
            connectionDialog.dismiss();
        if (choiceDialog != null && choiceDialog.isShowing())
            choiceDialog.dismiss();
        // The cast assumes the fragment is hosted by MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.resetConnectionsAsync();
            activity.openDeviceScanner();
        }
    }

    @Override
    public void onParseError() {
        Timber.i("ERROR %s", getString(R.string.error_parse));
        if (connectionDialog != null && connectionDialog.isShowing())
            connectionDialog.dismiss();
        if (choiceDialog != null && choiceDialog.isShowing())
            choiceDialog.dismiss();
        if (waitingForCalibration) {
            calibrationTimeoutHandler.removeCallbacks(calibrationTimeoutTask);
            calibrationSuccess = false;
            waitingForCalibration = false;
            step3Spinner.setVisibility(View.GONE);
            step3Button.setVisibility(View.VISIBLE);
            step3Feedback.setVisibility(View.VISIBLE);
            step3Feedback.setText(R.string.static_weight_test_step_3_error_communication);
            step3Feedback.setTextColor(getResources().getColor(R.color.not_connected));
            showErrorDialog(R.string.static_weight_test_step_3_alert_error_title,
                    R.string.static_weight_test_step_3_error_communication);
            disableNext(false);
        } else if (readingInProgress) {
            calibrationTimeoutHandler.removeCallbacks(calibrationTimeoutTask);
            readTimeoutHandler.removeCallbacks(readTimeoutTask);
            // All three handlers are cleared, so a late timeout or start cannot restart the read
            // path after the error.
            readStartHandler.removeCallbacks(startReadTask);
            showErrorDialog(R.string.static_weight_test_step_4_alert_error_title,
                    R.string.static_weight_test_step_4_error_communication);
            disableNext(false);
            step4Spinner.setVisibility(View.GONE);
            step4Button.setVisibility(View.VISIBLE);
            step4Value.setVisibility(View.GONE);
            readAttempts = 0;
            readValues.clear();
            averageRead = 0;
            readingInProgress = false;
        } else {
            showErrorDialog(R.string.alert_calibration_error_title, R.string.error_parse);
        }
    }

    /**
     * Closes every open dialog and resets connections but, unlike onRestartRequired, does not open the
     * scanner.
     */
    @Override
    public void onConnectionReset() {
        if (connectionDialog != null && connectionDialog.isShowing())
            connectionDialog.dismiss();
        if (choiceDialog != null && choiceDialog.isShowing())
            choiceDialog.dismiss();
        if (changeParameterDialog != null && changeParameterDialog.isShowing())
            changeParameterDialog.dismiss();
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.resetConnectionsAsync();
        }
    }

    /**
     * Takes string resource ids for title and text. It also shows the step-3 success message. It
     * returns without a dialog when no context is attached.
     */
    private void showErrorDialog(final int title, final int description) {
        Context context = getContext();
        if (context == null)
            return;

        final Dialog dialog = new Dialog(context, R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_error_title);
        titleView.setText(title);
        TextView desc = (TextView) dialog.findViewById(R.id.dialog_error_description);
        desc.setText(description);
        TextView button = (TextView) dialog.findViewById(R.id.dialog_error_btn_ok);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.alert_cant_change_settings_action_ok);
        button.setOnClickListener(v -> dialog.dismiss());

        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Runs on the main thread, posted by onDeviceRead. It picks one branch in this order:
     * disconnect, calibration, read series, adjustment, and otherwise onStepReset.
     */
    private void handleStateUpdate(Device pedal) {
        if (haveToDisconnect) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null)
                activity.resetConnectionsAsync();
        } else if (waitingForCalibration) {
            calibrationTimeoutHandler.removeCallbacks(calibrationTimeoutTask);
            waitingForCalibration = false;
            // The pedal's isSuccess decides the result both for a real reply and for the 10 s
            // timeout.
            calibrationSuccess = pedal.isSuccess();
            if (calibrationSuccess) {
                showErrorDialog(R.string.static_weight_test_step_3_alert_success_title,
                        R.string.static_weight_test_step_3_success_calibration);
                enableNext();
                step3Spinner.setVisibility(View.GONE);
                step3Button.setVisibility(View.VISIBLE);
                step3Feedback.setVisibility(View.VISIBLE);
                step3Feedback.setText(R.string.static_weight_test_step_3_success_calibration);
                step3Feedback.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                showErrorDialog(R.string.static_weight_test_step_3_alert_error_title,
                        R.string.static_weight_test_step_3_error_calibration);
                disableNext(false);
                step3Spinner.setVisibility(View.GONE);
                step3Button.setVisibility(View.VISIBLE);
                step3Feedback.setVisibility(View.VISIBLE);
                step3Feedback.setText(R.string.static_weight_test_step_3_error_calibration);
                step3Feedback.setTextColor(getResources().getColor(R.color.not_connected));
            }
        } else if (readingInProgress) {
            readStartHandler.removeCallbacks(startReadTask);
            calibrationTimeoutHandler.removeCallbacks(calibrationTimeoutTask);
            readTimeoutHandler.removeCallbacks(readTimeoutTask);
            readSuccess = pedal.isReadAdSuccess();
            // Every reply counts as an attempt. A failed reply ends the series at once and clears
            // its values.
            readAttempts++;
            if (readSuccess) {
                readValues.add(pedal.getAdValue());
                // Three readings are taken before averaging
                if (readAttempts < 3) {
                    // The next read is sent and its timeout armed again. readingInProgress stays
                    // true, so that reply also lands in this branch.
                    pedal.readAd();
                    readTimeoutHandler.postDelayed(readTimeoutTask, 5000);
                } else {
                    readingInProgress = false;
                    // To leave page 4, Next needs both this enableNext and the readSuccess of the
                    // last reply.
                    averageRead = Utils.getAverageFromListInt(readValues);
                    if (Utils.checkReadAD(readValues, averageRead)) {
                        enableNext();
                        step4Spinner.setVisibility(View.GONE);
                        step4Button.setVisibility(View.VISIBLE);
                        step4Value.setVisibility(View.VISIBLE);
                        // The average is shown divided by 1000 to two decimals, so an average of
                        // 15230 appears as "15.23".
                        step4Value.setText(String.format(Locale.US, "%.2f", averageRead / 1000F));
                    } else {
                        showErrorDialog(R.string.static_weight_test_step_4_alert_error_title,
                                R.string.static_weight_test_step_4_error_read);
                        disableNext(false);
                        step4Spinner.setVisibility(View.GONE);
                        step4Button.setVisibility(View.VISIBLE);
                        step4Value.setVisibility(View.GONE);
                        readAttempts = 0;
                        readValues.clear();
                        averageRead = 0;
                    }
                }
            } else {
                showErrorDialog(R.string.static_weight_test_step_4_alert_error_title,
                        R.string.static_weight_test_step_4_error_read);
                disableNext(false);
                step4Spinner.setVisibility(View.GONE);
                step4Button.setVisibility(View.VISIBLE);
                step4Value.setVisibility(View.GONE);
                readAttempts = 0;
                readValues.clear();
                averageRead = 0;
                readingInProgress = false;
            }
        } else if (applyingAdjustment) {
            // Any reply during this phase counts as done: the loader closes and the success dialog
            // appears.
            applyingAdjustment = false;
            if (connectionDialog != null) {
                connectionDialog.dismiss();
            }
            showSuccessDialog();
        } else {
            onStepReset();
        }
    }

    private void postStateUpdate(final Handler handler, final Device pedal) {
        handler.post(() -> handleStateUpdate(pedal));
    }

    @Override
    public void onDeviceRead(Device pedal) {
        Timber.d("onCompleteRead() ");
        // The handler is bound to the main Looper whichever thread calls onDeviceRead.
        final Handler handler = new Handler(Looper.getMainLooper());

        // The extra thread only posts back to the main Looper. handleStateUpdate therefore always
        // runs on the main thread, after the caller of onDeviceRead has returned, and it sees
        // flags set after a command was sent.
        new Thread(() -> postStateUpdate(handler, pedal)).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_static_weight_test;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        exitConfirmed = false;
        viewPager = (StaticWeightTestViewPager) v.findViewById(R.id.view_pager);
        viewPager.setPagingEnabled(false);
        nextButton = (TextView) v.findViewById(R.id.next_button);
        cancelButton = (TextView) v.findViewById(R.id.cancel_button);

        LayoutInflater infl = LayoutInflater.from(getActivity().getApplicationContext());


        List<View> pages = new ArrayList<>();

        // The add order fixes the page indexes 0 to 5 that onNext checks.
        pages.add(createStep0View(infl));
        pages.add(createStep1View(infl));
        pages.add(createStep2View(infl));
        pages.add(createStep3View(infl));
        pages.add(createStep4View(infl));
        pages.add(createStep5View(infl));

        pagerAdapter = new StaticWeightTestPagerAdapter();
        pagerAdapter.setPages(pages);
        viewPager.setAdapter(pagerAdapter);

        enableNext();
        disableCancel();

        return v;
    }

    /**
     * Page 0 only has a button that opens the address from a string resource with ACTION_VIEW.
     */
    private View createStep0View(LayoutInflater inflater) {
        View step0 = inflater.inflate(R.layout.fragment_settings_static_weight_test_step_0, null);

        TextView nextStepButton = (TextView) step0.findViewById(R.id.static_weight_test_step_0_button);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.static_weight_test_step_0_button_url)));
                startActivity(intent);
            }
        });

        return step0;
    }

    /**
     * Page 1 shows the current weight. Tapping it opens an edit dialog that writes back into
     * weight.
     */
    private View createStep1View(LayoutInflater inflater) {
        View step1 = inflater.inflate(R.layout.fragment_settings_static_weight_test_step_1, null);

        final TextView weightValue = (TextView) step1.findViewById(R.id.static_weight_test_step_1_weight_value);
        // The float shows as text, so the default 0 appears as "0.0".
        weightValue.setText(String.valueOf(weight));
        weightValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeParameterDialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
                changeParameterDialog.setContentView(R.layout.dialog_change_parameter);
                changeParameterDialog.setCanceledOnTouchOutside(true);

                TextView title = (TextView) changeParameterDialog.findViewById(R.id.dialog_change_parameter_title);
                title.setText(R.string.static_weight_test_step_1_weight);
                final EditText editText = (EditText) changeParameterDialog.findViewById(R.id.dialog_change_parameter_edit_text);
                editText.setText(weightValue.getText());
                editText.setFilters(new InputFilter[]{new SingleDecimalInputFilter(3, 2)});
                final TextView errorLabel = (TextView) changeParameterDialog.findViewById(R.id.dialog_change_parameter_error);
                changeParameterDialog.findViewById(R.id.dialog_change_parameter_btn_undo).setOnClickListener(undoButton -> {
                    changeParameterDialog.dismiss();
                });
                changeParameterDialog.findViewById(R.id.dialog_change_parameter_btn_update).setOnClickListener(updateButton -> {
                    // The weight is checked only when Next is pressed on page 1, not here. An empty
                    // field (or a lone ".") counts as 0, which Next then refuses.
                    try {
                        weight = Float.parseFloat(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        weight = 0;
                    }
                    changeParameterDialog.dismiss();
                    // The label shows the parsed value, so entering "12.5" stores 12.5 and shows
                    // "12.5". Text that cannot be parsed shows "0.0".
                    weightValue.setText(String.valueOf(weight));
                });

                if (getActivity() != null && !getActivity().isFinishing())
                    changeParameterDialog.show();
            }
        });

        return step1;
    }

    /**
     * The radio icons reflect leftSelected when the page is built, and each tap updates
     * leftSelected.
     */
    private View createStep2View(LayoutInflater inflater) {
        View step2 = inflater.inflate(R.layout.fragment_settings_static_weight_test_step_2, null);

        leftPedalOption = (TextView) step2.findViewById(R.id.static_weight_test_step_2_left_pedal);
        rightPedalOption = (TextView) step2.findViewById(R.id.static_weight_test_step_2_right_pedal);
        if (leftSelected) {
            leftPedalOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked_black_24dp, 0, 0, 0);
            rightPedalOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked_black_24dp, 0, 0, 0);
        } else {
            leftPedalOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked_black_24dp, 0, 0, 0);
            rightPedalOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked_black_24dp, 0, 0, 0);
        }
        leftPedalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftSelected = true;
                leftPedalOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked_black_24dp, 0, 0, 0);
                rightPedalOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked_black_24dp, 0, 0, 0);
            }
        });
        rightPedalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftSelected = false;
                leftPedalOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked_black_24dp, 0, 0, 0);
                rightPedalOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked_black_24dp, 0, 0, 0);
            }
        });

        return step2;
    }

    /**
     * Page 3 holds the calibrate button, a spinner and a feedback line. While calibration runs,
     * the spinner takes the button's place.
     */
    private View createStep3View(LayoutInflater inflater) {
        View step3 = inflater.inflate(R.layout.fragment_settings_static_weight_test_step_3, null);

        step3Button = (TextView) step3.findViewById(R.id.static_weight_test_step_3_button);
        step3Spinner = (ProgressBar) step3.findViewById(R.id.static_weight_test_step_3_spinner);
        step3Feedback = (TextView) step3.findViewById(R.id.static_weight_test_step_3_feedback);
        step3Spinner.setVisibility(View.GONE);
        step3Button.setVisibility(View.VISIBLE);
        step3Feedback.setVisibility(View.GONE);
        step3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step3Spinner.setVisibility(View.VISIBLE);
                step3Button.setVisibility(View.GONE);
                step3Feedback.setVisibility(View.GONE);
                // Calibration needs leftPedal.isConnected() whichever pedal is selected. The right pedal is
                // checked only when leftPedal.isSingle() is false.
                if (!leftPedal.isConnected()) {
                    showErrorDialog(R.string.static_weight_test_error_title, R.string.static_weight_test_error_left_not_connected);
                    step3Spinner.setVisibility(View.GONE);
                    step3Button.setVisibility(View.VISIBLE);
                } else if (!leftPedal.isSingle() && !rightPedal.isConnected()) {
                    showErrorDialog(R.string.static_weight_test_error_title, R.string.static_weight_test_error_right_not_connected);
                    step3Spinner.setVisibility(View.GONE);
                    step3Button.setVisibility(View.VISIBLE);
                } else {
                    // The phase flag and the 10 s timeout are armed around startCalibration. A completion or the
                    // timeout then ends the phase.
                    waitingForCalibration = true;
                    calibrationSuccess = false;
                    if (leftSelected) {
                        leftPedal.startCalibration();
                    } else {
                        rightPedal.startCalibration();
                    }
                    calibrationTimeoutHandler.removeCallbacks(calibrationTimeoutTask);
                    calibrationTimeoutHandler.postDelayed(calibrationTimeoutTask, 10000);
                }
            }
        });

        return step3;
    }

    /**
     * Page 4 starts the read series. Its value and unit stay hidden until a series passes.
     */
    private View createStep4View(LayoutInflater inflater) {
        View step4 = inflater.inflate(R.layout.fragment_settings_static_weight_test_step_4, null);

        step4Button = (TextView) step4.findViewById(R.id.static_weight_test_step_4_button);
        step4Value = (TextView) step4.findViewById(R.id.static_weight_test_step_4_value);
        step4WeightUnit = (TextView) step4.findViewById(R.id.static_weight_test_step_4_weight_unit);
        step4Spinner = (ProgressBar) step4.findViewById(R.id.static_weight_test_step_4_spinner);
        step4Button.setVisibility(View.VISIBLE);
        step4Value.setVisibility(View.GONE);
        step4WeightUnit.setVisibility(View.GONE);
        step4Spinner.setVisibility(View.GONE);
        step4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("Wait 30 seconds before the <read ad> command...");
                readStartHandler.removeCallbacks(startReadTask);
                // The read command is sent 3000 ms after the tap by startReadTask. Tapping again
                // cancels the earlier start and restarts the delay.
                readStartHandler.postDelayed(startReadTask, 3000);
                step4Spinner.setVisibility(View.VISIBLE);
                step4Button.setVisibility(View.GONE);
                step4Value.setVisibility(View.GONE);
            }
        });

        return step4;
    }

    /**
     * Page 5 shows the proposed change as a signed percentage. Its button opens a confirmation
     * that applies it through confirmChangeAdjustment.
     */
    private View createStep5View(LayoutInflater inflater) {
        View step5 = inflater.inflate(R.layout.fragment_settings_static_weight_test_step_5, null);

        step5Value = (TextView) step5.findViewById(R.id.static_weight_test_step_5_value);
        step5Value.setText("0 %");
        step5Feedback = (TextView) step5.findViewById(R.id.static_weight_test_step_5_feedback);
        step5Feedback.setVisibility(View.GONE);
        step5ExitMessage = (TextView) step5.findViewById(R.id.static_weight_test_step_5_exit_message);
        step5ExitMessage.setVisibility(View.GONE);
        step5Button = (TextView) step5.findViewById(R.id.static_weight_test_step_5_button);
        step5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range is checked again because the button stays usable. For example 0.849 is
                // refused and 1.150 is accepted.
                if (newAdjustment < 0.85 || newAdjustment > 1.15) {
                    showStep5ErrorDialog();
                } else {
                    choiceDialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
                    choiceDialog.setContentView(R.layout.dialog_generic_choice_with_note);
                    choiceDialog.setCanceledOnTouchOutside(true);

                    TextView title = (TextView) choiceDialog.findViewById(R.id.dialog_generic_choice_title);
                    title.setText(R.string.parameters_static_weight_test);
                    TextView desc = (TextView) choiceDialog.findViewById(R.id.dialog_generic_choice_description);
                    desc.setText(R.string.static_weight_test_step_5_alert_change_desc);
                    TextView note = (TextView) choiceDialog.findViewById(R.id.dialog_generic_choice_note);
                    note.setText(R.string.static_weight_test_step_5_alert_change_note);

                    TextView confirm = (TextView) choiceDialog.findViewById(R.id.dialog_choice_btn_confirm);
                    confirm.setText(R.string.static_weight_test_step_5_alert_confirm);

                    // Method references send undo and confirm to the two handlers below.
                    choiceDialog.findViewById(R.id.dialog_choice_btn_undo).setOnClickListener(StaticWeightTestFragment.this::undoChangeAdjustment);
                    choiceDialog.findViewById(R.id.dialog_choice_btn_confirm).setOnClickListener(StaticWeightTestFragment.this::confirmChangeAdjustment);

                    if (getActivity()!=null && !getActivity().isFinishing())
                        choiceDialog.show();
                }
            }
        });

        return step5;
    }

    private void undoChangeAdjustment(View btn) {
        choiceDialog.dismiss();
    }

    /**
     * The loader is shown before the connection check. A failed check dismisses it at once; the
     * success path dismisses it in handleStateUpdate.
     */
    private void confirmChangeAdjustment(View btn) {
        choiceDialog.dismiss();
        createConnectionDialog();
        if (getActivity() != null && !getActivity().isFinishing())
            connectionDialog.show();
        if (leftSelected && !leftPedal.isConnected()) {
            connectionDialog.dismiss();
            showErrorDialog(R.string.static_weight_test_error_title, R.string.static_weight_test_error_left_not_connected);
        } else if (!leftSelected && !leftPedal.isSingle() && !rightPedal.isConnected() ||
                !leftSelected && leftPedal.isSingle()) {
            connectionDialog.dismiss();
            showErrorDialog(R.string.static_weight_test_error_title, R.string.static_weight_test_error_right_not_connected);
        } else {
            // Converts the factor to a signed percentage: 1.020 gives about 2.0 and 0.985 gives
            // about -1.5.
            float adjPercentage = (newAdjustment - 1) * 100;
            if (leftSelected) {
                leftPedal.setPowerAdjust(adjPercentage);
            } else {
                rightPedal.setPowerAdjust(adjPercentage);
            }

            // The flag is set after the command is sent. This works because a reply only reaches
            // handleStateUpdate through a later main-thread post.
            applyingAdjustment = true;
        }
    }

    private void enableCancel() {
        // Uses Activity.getColor, so an attached activity is needed.
        cancelButton.setTextColor(getActivity().getColor(R.color.colorPrimaryDark));
        cancelEnabled = true;
    }

    private void showExitDialog() {
        // Replaces whatever choiceDialog held before. onRestartRequired and onConnectionReset
        // close only the dialog held here.
        choiceDialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
        choiceDialog.setContentView(R.layout.dialog_generic_choice);
        choiceDialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) choiceDialog.findViewById(R.id.dialog_generic_choice_title);
        title.setText(R.string.parameters_static_weight_test);
        TextView desc = (TextView) choiceDialog.findViewById(R.id.dialog_generic_choice_description);
        desc.setText(R.string.static_weight_test_step_5_alert_exit_desc);

        TextView confirm = (TextView) choiceDialog.findViewById(R.id.dialog_choice_btn_confirm);
        confirm.setText(R.string.static_weight_test_step_5_alert_confirm);

        choiceDialog.findViewById(R.id.dialog_choice_btn_undo).setOnClickListener(this::dismissExitDialog);
        choiceDialog.findViewById(R.id.dialog_choice_btn_confirm).setOnClickListener(this::confirmExit);

        if (getActivity() != null && !getActivity().isFinishing())
            choiceDialog.show();
    }

    @OnClick(R.id.cancel_button)
    public void onCancel() {
        if (cancelEnabled) {
            showExitDialog();
        }
    }

    /**
     * Page indexes match the order the pages are added in onCreateView (0 to 5). Pages 1, 3 and 4
     * can be left only after a valid weight, a successful calibration and a successful set of reads.
     */
    @OnClick(R.id.next_button)
    public void onNext() {
        if (!nextEnabled) {
            return;
        }

        int currentPage = viewPager.getCurrentItem();
        if (currentPage == 1) {
            if (!validateWeight()) {
                return;
            }
        } else if (currentPage == 3) {
            if (!calibrationSuccess) {
                return;
            }
        } else if (currentPage == 4) {
            if (!readSuccess) {
                return;
            }
        }

        // There are pages 0 to 5. The value 6 comes only from Next on page 5 and triggers the exit
        // branch at the end.
        currentPage++;
        viewPager.setCurrentItem(currentPage, true);
        // Cancel becomes usable after the first move forward.
        enableCancel();

        // When leftPedal.isSingle() holds, the right option is hidden and the left pedal is forced, so a
        // right choice made earlier is overridden.
        if (currentPage == 2) {
            if (leftPedal.isSingle()) {
                rightPedalOption.setVisibility(View.GONE);
                leftSelected = true;
            } else {
                rightPedalOption.setVisibility(View.VISIBLE);
            }
        } else if (currentPage == 3) {
            step3Spinner.setVisibility(View.GONE);
            step3Button.setVisibility(View.VISIBLE);
            step3Feedback.setVisibility(View.GONE);
            // Entering page 3 clears the earlier calibration and cancels its timeout. Next stays
            // blocked until a new success.
            calibrationSuccess = false;
            waitingForCalibration = false;
            calibrationTimeoutHandler.removeCallbacks(calibrationTimeoutTask);
            disableNext(false);
        } else if (currentPage == 4) {
            // Entering page 4 cancels any pending read timeout or start and clears the counters.
            // Next stays blocked until a series passes.
            readTimeoutHandler.removeCallbacks(readTimeoutTask);
            step4Spinner.setVisibility(View.GONE);
            step4Value.setVisibility(View.GONE);
            step4WeightUnit.setVisibility(View.GONE);
            step4Button.setVisibility(View.VISIBLE);
            readSuccess = false;
            readingInProgress = false;
            readAttempts = 0;
            readValues.clear();
            averageRead = 0;
            readTimeoutHandler.removeCallbacks(readTimeoutTask);
            readStartHandler.removeCallbacks(startReadTask);
            disableNext(false);
        } else if (currentPage == 5) {
            // Entering page 5 clears applyingAdjustment, so a stale flag cannot turn the next
            // reply into a success dialog.
            applyingAdjustment = false;
            String currentAdjString;
            if (leftSelected) {
                currentAdjString = (leftPedal.getParameters().get("adj_b1") != null) ?
                        ((AntId) leftPedal.getParameters().get("adj_b1")).getValue().toString() : "0.0/1.000";
            } else {
                currentAdjString = (rightPedal.getParameters().get("adj_b1") != null) ?
                        ((AntId) rightPedal.getParameters().get("adj_b1")).getValue().toString() : "0.0/1.000";
            }
            // Keeps the second "/"-separated field of the stored text (a neutral "0.0/1.000" when
            // none is stored) and parses it as the current factor.
            currentAdjString = currentAdjString.split("/")[1];
            Timber.d("Old adj str" + currentAdjString);
            // The stored factor "1.000" parses to 1.0, the baseline for both the formula and the
            // old percentage.
            float oldAdj = Float.parseFloat(currentAdjString);
            Timber.d("Old adj " + oldAdj);
            // Scale the current adjustment by the ratio of the known weight to the measured load
            newAdjustment = 1000 * weight * oldAdj / averageRead;
            Timber.d("New adj " + newAdjustment);
            // Rounds to three decimals. For example weight 20, old factor 1.0 and average 19600
            // give 20000 / 19600 = 1.020408, which rounds to 1.020, so newPerc is about 2.00 and
            // the label reads "+2.00 %".
            newAdjustment = Math.round(newAdjustment * 1000) / 1000F;
            Timber.d("New rounded adj " + newAdjustment);
            float newPerc = (newAdjustment - 1) * 100;
            float oldPerc = (oldAdj - 1) * 100;
            // "+" is added only for zero or more. A negative value keeps its own minus sign from
            // the format, so -1.5 shows as "-1.50 %".
            step5Value.setText(((newPerc >= 0) ? "+" : "") + String.format(Locale.US, "%.2f", newPerc) + " %");
            step5Feedback.setVisibility(View.GONE);
            step5Button.setVisibility(View.VISIBLE);
            step5ExitMessage.setVisibility(View.VISIBLE);
            // An out-of-range factor hides both the apply button and Next, so only Back or Cancel
            // leave the page.
            if (newAdjustment < 0.85 || newAdjustment > 1.15) {
                showStep5ErrorDialog();
                step5Button.setVisibility(View.GONE);
                step5Feedback.setVisibility(View.VISIBLE);
                step5Feedback.setTextColor(getResources().getColor(R.color.not_connected));
                step5Feedback.setText(R.string.static_weight_test_step_5_final_error_desc_1);
                step5ExitMessage.setVisibility(View.GONE);
                disableNext(true);
            } else if (Math.abs(newPerc) <= 1 && Math.abs(newPerc - oldPerc) <= 1) {
                step5Value.setText("-");
                step5Button.setVisibility(View.GONE);
                step5Feedback.setVisibility(View.VISIBLE);
                step5Feedback.setText(R.string.static_weight_test_step_5_already_calibrated);
                step5Feedback.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } else if (currentPage == 6) {
            // Next from page 5 finishes the test. exitConfirmed lets the back call leave without
            // the prompt.
            exitConfirmed = true;
            getActivity().onBackPressed();
        }
    }

    // Intentionally does nothing
    @SuppressLint("ClickableViewAccessibility")
    private void onStepReset() {
    }

    /**
     * Serves a fixed list of page views. instantiateItem attaches the stored view itself, so each
     * page keeps its state and the fields bound to its views.
     */
    private class StaticWeightTestPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private List<View> pages = new ArrayList<>();

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each stored view is its own key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pages.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every attached page from the list.
            return POSITION_NONE;
        }

        /**
         * Replaces the page list. A null or empty argument leaves it empty, and the pager is then
         * told to refresh.
         */
        void setPages(List<View> views) {
            pages.clear();
            if (views != null && !views.isEmpty())
                pages.addAll(views);
            notifyDataSetChanged();
        }
    }
}
