/*
 * Runs a calibration command on the left device from a settings screen and reports the outcome. A
 * tap reaches startCalibration, which checks that the needed devices are connected, swaps the
 * button for a spinner, sends the command, sets calibrating and arms a 20-second timeout on
 * handler. Device callbacks arrive through DeviceListener. onDeviceRead hands each one to a
 * short-lived thread that posts it to the main looper, where handleCalibrationResult ends the
 * calibration and shows the result. refreshState must run before any tap, because it loads
 * leftDevice and rightDevice, which startCalibration dereferences.
 */
package com.tallalia.assioma.fragment.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.device.Device;

import timber.log.Timber;

public class CalibrationFragment extends BaseFragment implements Device.DeviceListener {

    @BindView(R.id.fragment_settings_not_available)
    TextView notAvailable;

    @BindView(R.id.calibration_btn)
    TextView calibrationBtn;

    @BindView(R.id.calibration_spinner)
    ProgressBar spinner;

    @BindView(R.id.calibration_feedback)
    TextView feedback;

    /**
     * Both references are null until refreshState loads them from DeviceManager; startCalibration
     * and the timeout read them.
     */
    Device leftDevice;
    Device rightDevice;
    /**
     * Set once startCalibration has sent the command. It is cleared by a result, a parse error,
     * a disconnect or the screen's destruction. Only while it is set does handleCalibrationResult
     * report an outcome.
     */
    boolean calibrating = false;

    /**
     * Bound to the looper of the thread that constructs the fragment; every posting and removal of
     * timeoutRunnable goes through it.
     */
    private Handler handler = new Handler();
    // on timeout, reads the result again if the calibration is still pending
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-reads only if nothing has cleared the flag within the delay. The re-read goes
            // through onDeviceRead into handleCalibrationResult, which then clears the flag.
            if(calibrating) {
                // Only the left device is re-read, matching startCalibration, which commands only
                // the left device.
                if(leftDevice!=null)
                    onDeviceRead(leftDevice);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_calibration;
    }

    /**
     * Shows only the button and hides the spinner and feedback; refreshState uses it when the pods
     * are free, and handleCalibrationResult uses it for a result with no calibration pending.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void resetUi() {
        feedback.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        calibrationBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Always runs on the main looper. With calibrating set it clears the flag, restores the
     * button, and reports device.isSuccess() in a dialog and in the feedback text. A late or
     * repeated result only resets the UI, which also hides the feedback, unless the views are
     * already unbound.
     */
    private void handleCalibrationResult(Device device) {
        if(calibrating) {

            // Removing first leaves at most one timeout queued on this handler; the new one fires
            // after 20000 ms, that is 20 seconds.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 20000);

            calibrating = false;
            // CalibrationFragment_ViewBinding.unbind nulls these views, so a result posted after
            // that must not touch them.
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }

            if (calibrationBtn != null) {
                calibrationBtn.setVisibility(View.VISIBLE);
            }

            // A success gets the success strings and colorPrimaryDark text; any other result gets
            // the error strings and the not_connected colour.
            if (device.isSuccess()) {
                showErrorDialog(R.string.alert_calibration_success_title, R.string.alert_calibration_success_desc);
                if (feedback != null) {
                    feedback.setText(R.string.alert_calibration_success_desc);
                    feedback.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    feedback.setVisibility(View.VISIBLE);
                }

            } else {
                showErrorDialog(R.string.alert_calibration_error_title, R.string.alert_calibration_error_desc);
                if (feedback != null) {
                    feedback.setText(R.string.alert_calibration_error_desc);
                    feedback.setTextColor(getResources().getColor(R.color.not_connected));
                    feedback.setVisibility(View.VISIBLE);
                }
            }


        }else if (spinner != null) {
            resetUi();
        }
    }

    /**
     * Called off the main thread; posting to mainHandler makes handleCalibrationResult run on the
     * main looper.
     */
    private void postCalibrationResult(Handler mainHandler, Device device) {
        mainHandler.post(() -> handleCalibrationResult(device));
    }

    /**
     * Fills the dialog_error layout with the given title and text and serves for success as well
     * as failure. It is shown only while an activity is attached and not finishing; otherwise it
     * is dropped.
     */
    private void showErrorDialog(int titleId, int descId) {

        Dialog dialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = dialog.findViewById(R.id.dialog_error_title);
        title.setText(titleId);

        TextView desc = dialog.findViewById(R.id.dialog_error_description);
        desc.setText(descId);

        TextView okButton = dialog.findViewById(R.id.dialog_error_btn_ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.alert_cant_change_settings_action_ok);

        okButton.setOnClickListener(view -> dialog.dismiss());

        if(getActivity()!=null && !getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Example: left connected and idle, right disconnected. Neither branch matches, so the overlay
     * hides and the button shows; for a pair, the tap then ends in the right-not-connected dialog
     * from startCalibration.
     */
    @Override
    public void refreshState() {
        leftDevice = DeviceManager.getInstance().getLeftDevice();
        rightDevice = DeviceManager.getInstance().getRightDevice();

        // the left pod is not available or busy
        if (!leftDevice.isConnected() || leftDevice.isBusy() || leftDevice.isUpdating()) {
            // The overlay stays up with no click action until a later refreshState finds the pods
            // free.
            notAvailable.setOnClickListener(null);
            notAvailable.setVisibility(View.VISIBLE);
        }
            // the right pod is connected but busy
        else if (rightDevice.isConnected() && (rightDevice.isBusy() || rightDevice.isUpdating())) {
            notAvailable.setOnClickListener(null);
            notAvailable.setVisibility(View.VISIBLE);
        }
            // the pods are available
        else {
            notAvailable.setVisibility(View.GONE);
            resetUi();
        }

    }

    @Override
    public void registerListeners() {
        // Both devices are watched, so a connection error on either side ends the calibration
        // through onRestartRequired.
        DeviceManager.getInstance().getLeftDevice().addListener(this);
        DeviceManager.getInstance().getRightDevice().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        DeviceManager.getInstance().getLeftDevice().removeListener(this);
        DeviceManager.getInstance().getRightDevice().removeListener(this);
    }

    @Override
    public void onConnectionError(boolean isLeft) {
        Timber.d("onErrorConnection isLeft: " + isLeft);

        onRestartRequired();
    }

    @Override
    public void onParseError() {
        Timber.i("ERROR %s", getString(R.string.error_parse));

        // Ends the calibration the same way a failed result does, but on the calling thread and
        // without null checks, so it relies on the views still being bound.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 20000);

        calibrating = false;
        spinner.setVisibility(View.GONE);
        calibrationBtn.setVisibility(View.VISIBLE);

        showErrorDialog(R.string.alert_calibration_error_title, R.string.error_parse);
    }

    @Override
    public void onConnectionReset() {
        // The host activity is cast to MainActivity; once the fragment is detached, the activity
        // is null and the reset is skipped.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null)
            mainActivity.resetConnectionsAsync();
    }

    @Override
    public void onRestartRequired() {
        // Ends any calibration and restores the button before asking MainActivity to reset
        // connections and open the device scanner.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 20000);

        calibrating = false;
        spinner.setVisibility(View.GONE);
        calibrationBtn.setVisibility(View.VISIBLE);

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.resetConnectionsAsync();
            mainActivity.openDeviceScanner();
        }

    }

    @Override
    public void onDeviceRead(Device device) {
        Timber.d("onCompleteRead() ");

        // Also reached from timeoutRunnable on handler; in every case the result reaches
        // handleCalibrationResult on the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> postCalibrationResult(mainHandler, device)).start();
    }

    @OnClick(R.id.calibration_btn)
    public void startCalibration() {

        // The left device must be connected, and a pair (left not single) also needs the right
        // one. Each failed check only shows a dialog and leaves the button in place.
        if (!leftDevice.isConnected())
            showErrorDialog(R.string.alert_calibration_error_title, R.string.shipping_mode_error_left_not_connected);
        else if (!leftDevice.isSingle() && !rightDevice.isConnected())
            showErrorDialog(R.string.alert_calibration_error_title, R.string.shipping_mode_error_right_not_connected);
        else {
            spinner.setVisibility(View.VISIBLE);
            calibrationBtn.setVisibility(View.GONE);
            feedback.setVisibility(View.GONE);
            // Only the left device receives the command; its outcome comes back through
            // onDeviceRead.
            leftDevice.startCalibration();
            calibrating = true;
            spinner.setVisibility(View.VISIBLE);
            calibrationBtn.setVisibility(View.GONE);

            // Arms the 20-second timeout, which re-reads the left device if nothing has cleared
            // calibrating by then.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 20000);
        }

    }

    @Override
    public void onDestroy() {
        // The screen is gone: the watchdog is dropped, and a result still posted finds no
        // calibration to report.
        handler.removeCallbacks(timeoutRunnable);
        calibrating = false;
        super.onDestroy();
    }

}
