/*
 * Runs the screen that shows a left pedal panel and, for a paired set, a right pedal panel, and
 * reacts to device callbacks and server answers. A connection starts in connectToDevice or
 * beginConnection. When a device finishes reading, onDeviceRead checks its firmware the first time
 * per connection and then hands off to onDeviceReady on the main thread, which finishes pending
 * lock and activation work and redraws through refreshDeviceViews. Each panel shows an activation
 * button, a locked state, a block-status spinner or the plain view. Confirming a lock request
 * sends block() to the device, and a locked device reported ready afterwards triggers an execution
 * report. Boolean fields carry state from one callback to the next, and the error paths reset
 * them.
 */
package com.tallalia.assioma.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.activity.ActivateDeviceActivity;
import com.tallalia.assioma.activity.DeviceDetailActivity;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.api.entity.BlockExecuteRequestEntity;
import com.tallalia.assioma.api.entity.GenericResponseEntity;
import com.tallalia.assioma.network.DeviceUpdater;
import com.tallalia.assioma.network.EntityRequest;
import com.tallalia.assioma.device.AntId;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.utils.IntentName;
import com.tallalia.assioma.utils.Utils;
import com.google.gson.Gson;

import timber.log.Timber;

import java.util.Date;

/**
 * Registers as Device.DeviceListener through registerListeners, so its callbacks may run before
 * the views exist or after the screen is gone; several handlers check getActivity() for that
 * reason.
 */
public class DeviceFragment extends BaseFragment implements Device.DeviceListener {

    /**
     * The untagged view fields are assigned in bindViews from onViewCreated and stay null until
     * then.
     */
    RelativeLayout leftLayout;
    RelativeLayout rightLayout;
    ImageView leftImage;
    TextView leftTitle;
    TextView leftSerialNumber;
    TextView leftSubTitle;
    TextView leftAntId;
    ProgressBar leftBattery;
    RelativeLayout leftSearchingLayout;
    ProgressBar leftSearchingProgress;
    TextView leftButton;
    RelativeLayout leftSearchingLay;
    TextView leftText;
    View leftContentTitleAbove;
    RelativeLayout rightSearchingLay;
    TextView rightText;
    /**
     * These two descriptions carry ButterKnife binding annotations instead of being assigned in
     * bindViews.
     */
    @BindView(R.id.fragment_device_left_btn_desc)
    TextView leftDeviceBtnDesc;
    @BindView(R.id.fragment_device_right_btn_desc)
    TextView rightDeviceBtnDesc;
    /**
     * Allows one automatic reconnect. errorConnection clears it after retrying and onDeviceRead
     * sets it again after a successful read. The same flag serves errors on either side.
     */
    private boolean leftRetryPending = true;
    /**
     * Set when the user confirms a lock and block() is sent. onDeviceReady reads and clears them
     * to decide whether to post the execution report.
     */
    private boolean leftBlockPending = false;
    private boolean rightBlockPending = false;
    /**
     * Gate DeviceUpdater.update and the firmware check to once per connection; onDeviceRead clears
     * them and connectToDevice sets them again.
     */
    private boolean firstLeftConnection = true;
    private boolean firstRightConnection = true;
    ImageView rightImage;
    TextView rightTitle;
    TextView rightSubTitle;
    TextView rightSerialNumber;
    TextView rightAntId;
    ProgressBar rightBattery;
    RelativeLayout rightSearchingLayout;
    ProgressBar rightSearchingProgress;
    TextView rightButton;
    View rightContentTitleAbove;

    /* Empty App Page */
    TextView emptyText;
    /**
     * Non-cancelable progress dialog for activation or locking. onDeviceReady dismisses it when
     * the device reports ready.
     */
    private Dialog connectionDialog;
    View line;

    /**
     * A right-side lock confirmation held back while a left lock dialog is in progress
     * (lockDialogPending); onDeviceReady shows it once the left block finishes, then drops it.
     */
    private Dialog pendingBlockDialog = null;
    private boolean lockDialogPending = false;

    /**
     * True from a right connection request until onRightDisconnect. It lets refreshDeviceViews
     * show the right panel with a spinner before the right device is connected.
     */
    public boolean rightConnecting = false;

    // PROTECTED METHODS
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }

    /**
     * Lets the firmware-mismatch dialog open only once. It is set back to true on connection
     * error, parse error, or when the left device is no longer connected.
     */
    private boolean rightCheckAllowed = true;
    /**
     * Set by beginConnection when activate() succeeds. onDeviceReady consumes it to show the
     * calibration notice after the progress dialog closes.
     */
    private boolean calibrationPending = false;

    /**
     * Views are bound before anything else touches them. The empty-state text opens the device
     * scanner through MainActivity, so the host activity must be a MainActivity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setOnClickListener(v -> ((MainActivity) getActivity()).openDeviceScanner());
    }

    /**
     * Can be closed by its OK button or a tap outside. It is shown only while the activity is
     * alive and not finishing.
     */
    private void showFirmwareMismatchDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(R.string.warning_title);
        ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(R.string.alert_firmware_not_equals);
        dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_error_btn_ok).setOnClickListener(v -> dialog.dismiss());
        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Posted to the UI thread because it builds and shows a dialog; getActivity() must be non-null
     * when this is called.
     */
    public void openRightErrorDialog() {
        getActivity().runOnUiThread(this::showFirmwareMismatchDialog);
    }

    /**
     * The left branch resets the left panel to a placeholder (empty title, unknown serial and ANT
     * id, full battery bar, spinner) before connecting. The right branch only marks the side as
     * connecting, and refreshDeviceViews draws it later.
     */
    public void connectToDevice(final boolean onLeft) {
        Timber.d("connectToDevice left="+onLeft);
        if (onLeft) {
            emptyText.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            leftTitle.setText("");
            leftSerialNumber.setText(R.string.unknown);
            leftSubTitle.setVisibility(View.INVISIBLE);
            leftAntId.setText(R.string.unknown);
            // The battery bar shows 100 of 100 as a placeholder until the device read supplies its
            // real level.
            leftBattery.setProgressDrawable(Utils.getBatteryProgressDrawable(getActivity(), 100));
            leftBattery.setMax(100);
            leftBattery.setProgress(100);
            leftLayout.setVisibility(View.VISIBLE);
            leftSearchingLayout.setVisibility(View.VISIBLE);
            leftSearchingLay.setVisibility(View.GONE);
            leftSearchingProgress.setVisibility(View.VISIBLE);
            // Removing the click listener keeps the detail screen closed while connecting;
            // initLeftDeviceData installs it again.
            leftLayout.setOnClickListener(null);
            // Both first-connection flags are set, so a new left connection also re-checks the
            // right device's firmware on its next read.
            firstLeftConnection = true;
            firstRightConnection = true;
            DeviceManager.getInstance().getLeftDevice().connect();
        } else {
            rightConnecting = true;
            firstRightConnection = true;
            DeviceManager.getInstance().getRightDevice().connect();
        }
    }

    /**
     * Decision tree. If the left device is connected, it is drawn. For a non-single device, the
     * right panel is drawn as connected (firmware compare plus status), as searching (spinner) or
     * as disconnected. Otherwise every panel is hidden and the empty text returns.
     */
    public void refreshDeviceViews() {
        if (DeviceManager.getInstance().getLeftDevice().isConnected()) {
            emptyText.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);

            leftLayout.setVisibility(View.VISIBLE);
            initLeftDeviceData();

            // A single device shows only the left panel; the right panel keeps whatever visibility
            // it had.
            if (!DeviceManager.getInstance().getLeftDevice().isSingle()) {
                if (rightConnecting || DeviceManager.getInstance().getRightDevice().isConnected()) {
                    rightLayout.setVisibility(View.VISIBLE);
                    Timber.d("initRightDeviceData() call 1");
                    initRightDeviceData();
                    if (DeviceManager.getInstance().getRightDevice().isConnected()) {
                        rightSearchingLayout.setVisibility(View.GONE);
                        // Versions equal to "-" are skipped because Double.parseDouble would throw
                        // on that text.
                        if (!DeviceManager.getInstance().getRightDevice().getFirmwareVersion().equals("-") && !DeviceManager.getInstance().getLeftDevice().getFirmwareVersion().equals("-")) {
                            // The comparison is numeric, so "1.10" and "1.1" both parse to 1.1 and
                            // match, while "1.2" against "1.1" opens the dialog.
                            if (rightCheckAllowed && Double.parseDouble(DeviceManager.getInstance().getRightDevice().getFirmwareVersion()) != Double.parseDouble(DeviceManager.getInstance().getLeftDevice().getFirmwareVersion())) {
                                // Cleared before the dialog opens, so later refreshes in the same
                                // session don't stack more dialogs.
                                rightCheckAllowed = false;
                                openRightErrorDialog();
                            }
                        }

                        // Must follow initRightDeviceData, which hides rightSearchingLay; this
                        // re-applies the activation, locked or block-check overlay.
                        checkRightDeviceStatus();
                    } else {
                        rightSearchingLayout.setVisibility(View.VISIBLE);
                        rightSearchingProgress.setVisibility(View.VISIBLE);
                        rightLayout.setOnClickListener(null);
                    }
                } else {
                    // The right device is neither connected nor being connected. The panel still
                    // shows its last known data with a disconnected subtitle.
                    rightLayout.setVisibility(View.VISIBLE);
                    Timber.d("initRightDeviceData() call 2");
                    initRightDeviceData();
                    rightSubTitle.setVisibility(View.VISIBLE);
                    rightSubTitle.setText(R.string.device_state_disconnected);
                }
            }

        }
        else if (line != null && leftLayout != null && rightLayout != null && emptyText != null ){
            // The null checks guard a call that comes before bindViews has run. The mismatch check
            // is re-armed for the next pairing.
            line.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            rightCheckAllowed = true;
        }
    }

    /**
     * The View parameter lets this be used as a click-listener method reference. The result goes
     * to the activity's onActivityResult, not the fragment's.
     */
    private void startLeftActivation(View view) {
        // Both sides use request code ACTIVATE_DEVICE; only the boolean passed to createIntent differs.
        getActivity().startActivityForResult(ActivateDeviceActivity.createIntent(getActivity(), true),
                IntentName.ACTIVATE_DEVICE);
    }

    /**
     * Right-side counterpart; the only difference is false passed to createIntent.
     */
    private void startRightActivation(View view) {
        getActivity().startActivityForResult(ActivateDeviceActivity.createIntent(getActivity(), false),
                IntentName.ACTIVATE_DEVICE);
    }

    /**
     * errorConnection changes views and dialogs, so the callback is moved onto the UI thread.
     */
    @Override
    public void onConnectionError(final boolean onLeft) {
        getActivity().runOnUiThread(() -> errorConnection(onLeft));
    }

    /**
     * Resets connections, queues a redraw on the UI thread and opens the scanner. Because the
     * redraw is queued, it may run after openDeviceScanner.
     */
    @Override
    public void onRestartRequired() {
        ((MainActivity)getActivity()).resetConnectionsAsync();
        // refreshDeviceViews sees the left device as not connected once the reset has taken
        // effect, and then shows the empty state.
        getActivity().runOnUiThread(this::refreshDeviceViews);
        ((MainActivity)getActivity()).openDeviceScanner();
    }

    /**
     * POSTs the device's "info" string array, joined by Utils.convertArrayToString, as the body.
     * onLeftFirmwareResponse handles the answer.
     */
    private void checkLeftFirmware() {
        Timber.d("Check new firmware for L device");
        Device dev = DeviceManager.getInstance().getLeftDevice();
        if (dev != null) {
            // Casting the "info" entry to String[] requires the device info map to hold an array
            // under that key.
            EntityRequest req = new EntityRequest(getActivity(), Request.Method.POST, "https://api.powermeter.example/api/v1/firmwares/upgrade",
                    GenericResponseEntity.class, Utils.convertArrayToString((String[]) dev.getInfo().get("info")),
                    leftFirmwareResponseListener(), leftFirmwareErrorListener(), false);
            BeProApplication.getInstance().addToRequestQueue(req);
        }
    }

    private Response.ErrorListener leftFirmwareErrorListener() {
        return null;
    }

    /**
     * Example: device on "2.1" and server answer "2.2" store "2.2" and redraw; an answer of "2.1"
     * changes nothing.
     */
    private void onLeftFirmwareResponse(GenericResponseEntity response) {
        Device leftDev = DeviceManager.getInstance().getLeftDevice();
        // An answer that comes after the screen closed has no views left to update.
        if (leftDev == null || getActivity() == null)
            return;
        // If the nested firmware entity or its ap value is missing, the device is left unchanged.
        if (response.getFirmwareResponseEntity() != null
                && response.getFirmwareResponseEntity().getAp() != null) {

            // The server's version is stored as the new firmware only when it differs from the
            // device's version, ignoring case. initLeftDeviceData then shows the "need upgrade"
            // subtitle.
            if (!response.getFirmwareResponseEntity().getAp().equalsIgnoreCase(leftDev.getFirmwareVersion())) {
                leftDev.setNewFirmwareVersion(response.getFirmwareResponseEntity().getAp());
                initLeftDeviceData();
            }
        }
    }

    private Response.Listener<GenericResponseEntity> leftFirmwareResponseListener() {
        return this::onLeftFirmwareResponse;
    }

    /**
     * Right-side counterpart of checkLeftFirmware, with its own response handler.
     */
    private void checkRightFirmware() {
        Timber.d("Check new firmware for R device");
        Device dev = DeviceManager.getInstance().getRightDevice();
        if (dev != null) {
            EntityRequest req = new EntityRequest(getActivity(), Request.Method.POST, "https://api.powermeter.example/api/v1/firmwares/upgrade",
                    GenericResponseEntity.class, Utils.convertArrayToString((String[]) dev.getInfo().get("info")),
                    rightFirmwareResponseListener(), rightFirmwareErrorListener(), false);
            BeProApplication.getInstance().addToRequestQueue(req);
        }
    }

    private Response.ErrorListener rightFirmwareErrorListener() {
        return null;
    }

    /**
     * Returns early if the right device is gone or the screen is detached, since a late answer has
     * no views to update.
     */
    private void onRightFirmwareResponse(GenericResponseEntity response) {
        Device rightDev = DeviceManager.getInstance().getRightDevice();
        if (rightDev == null || getActivity() == null)
            return;
        if (response.getFirmwareResponseEntity() != null
                && response.getFirmwareResponseEntity().getAp() != null) {

            // Same case-insensitive rule as on the left. For example, "2.0A" against "2.0a" counts
            // as equal, so nothing is stored.
            if (!response.getFirmwareResponseEntity().getAp().equalsIgnoreCase(rightDev.getFirmwareVersion())) {
                rightDev.setNewFirmwareVersion(response.getFirmwareResponseEntity().getAp());
                Timber.d("initRightDeviceData() call 4");
                initRightDeviceData();
                // Re-runs the right status check, because initRightDeviceData hides
                // rightSearchingLay.
                checkRightDeviceStatus();
            }
        }
    }

    private Response.Listener<GenericResponseEntity> rightFirmwareResponseListener() {
        return this::onRightFirmwareResponse;
    }

    /**
     * rightConnecting is set before scanning, so any redraw meanwhile shows the right panel as
     * searching.
     */
    private void tryConnectRight() {
        Timber.d("Try to connect to R device");
        rightConnecting = true;
        ((MainActivity) getActivity()).startScanning(false);
    }

    /**
     * A tap outside doesn't close it; only the OK button dismisses it.
     */
    private void showCalibrationDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        // Unlike the mismatch and parse dialogs, this one ignores taps outside.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(R.string.warning_title);
        ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(R.string.alert_activate_exec_calibration);
        TextView btnOk = (TextView) dialog.findViewById(R.id.dialog_error_btn_ok);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setText(R.string.alert_cant_change_settings_action_ok);
        btnOk.setOnClickListener(v -> dialog.dismiss());
        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Runs on the main thread via postDeviceReady. The order is: close the progress dialog (and
     * maybe schedule the calibration notice), settle any pending lock, start the right connection
     * if the left device names a partner, then redraw both panels and the tabs.
     */
    private void onDeviceReady(final Device device) {
        // The calibration notice is scheduled only when the progress dialog was still showing;
        // otherwise calibrationPending stays set for a later ready callback.
        if (connectionDialog != null && connectionDialog.isShowing()) {
            connectionDialog.dismiss();
            if (calibrationPending) {
                calibrationPending = false;
                // Posted 200 ms later on the main looper, after the progress dialog has been
                // dismissed in this same step.
                Handler handler = new Handler(getActivity().getApplicationContext().getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCalibrationDialog();
                    }
                }, 200);
            }
        }
        // A pending left lock matches a left or single device, and a pending right lock matches a
        // non-left device. For example, a right device ready while only leftBlockPending is set
        // leaves all flags in place until the left device reports ready.
        if ((leftBlockPending && (device.isLeft() || device.isSingle())) || (rightBlockPending && !device.isLeft())) {
            // The report is sent only if the matching device now reports itself locked after
            // block(); otherwise nothing is posted.
            boolean nowLocked = (leftBlockPending && (device.isLeft() || device.isSingle()) && device.isLocked()) || (rightBlockPending && !device.isLeft() && device.isLocked());
            // All three flags are cleared whether or not the lock took effect, so a failed lock
            // does not block later attempts.
            leftBlockPending = false;
            rightBlockPending = false;
            lockDialogPending = false;
            if (nowLocked) {
                Timber.d("Send report after block");
                // The report body holds only the device uid, serialized with Gson; its outcome is
                // just logged by the listeners below.
                BlockExecuteRequestEntity executeRequest = new BlockExecuteRequestEntity();
                executeRequest.setUid(device.getUid());
                Gson gson = new Gson();
                String requestJson = gson.toJson(executeRequest);
                Timber.i("ENTITY --> %s", requestJson);
                gson = new Gson();
                EntityRequest req = new EntityRequest(getActivity(), Request.Method.POST,
                        "https://api.powermeter.example/api/v1/powermeter_blocks/execute", GenericResponseEntity.class,
                        gson.toJson(executeRequest), executeSuccessListener(), executeErrorListener());
                BeProApplication.getInstance().addToRequestQueue(req);
            }
            // Shows the right lock confirmation that onRightBlockResponse held back during the
            // left lock, once, if the activity is still alive.
            if (pendingBlockDialog != null) {
                if (getActivity() != null && !getActivity().isFinishing())
                    pendingBlockDialog.show();
                pendingBlockDialog = null;
            }
        }

        // A right_id parameter that is absent, or whose value text is "0" (case ignored), means no
        // right device is sought; single devices are skipped too.
        if (!DeviceManager.getInstance().getRightDevice().isConnected() &&
                (DeviceManager.getInstance().getLeftDevice().getParameters().get("right_id") != null
                        && !((AntId) DeviceManager.getInstance().getLeftDevice().getParameters().get("right_id")).getValue().toString().equalsIgnoreCase("0"))
                && !DeviceManager.getInstance().getLeftDevice().isSingle()) {
            // tryConnectRight sets rightConnecting before initRightDeviceData draws the right
            // panel, which shows the disconnected subtitle while the right device is not
            // connected.
            tryConnectRight();
            Timber.d("initRightDeviceData() call 3");
            initRightDeviceData();
        }
        // refreshDeviceViews already calls initLeftDeviceData when the left device is connected;
        // the second call runs regardless of that.
        refreshDeviceViews();
        initLeftDeviceData();
        ((MainActivity) getActivity()).updateTabEnabled();
    }

    /**
     * The flag only picks the message text. The dialog can't be cancelled by the user;
     * onDeviceReady or a failed activate() in beginConnection closes it.
     */
    private void showConnectionDialog(boolean isActivation) {
        connectionDialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        connectionDialog.setContentView(R.layout.dialog_connection);
        ((TextView) connectionDialog.findViewById(R.id.dialog_connection_description)).setText(
                getString(isActivation ? R.string.activation_form_activation_in_progress
                        : R.string.locking_in_progress));
        // Non-cancelable, so back and outside taps leave it open until code dismisses it.
        connectionDialog
                .setCancelable(false);
        if (getActivity() != null && !getActivity().isFinishing())
            connectionDialog.show();
    }

    /**
     * Must run before any other method that touches these fields; each id is looked up in the
     * fragment_device layout.
     */
    private void bindViews(View root) {
        leftLayout = (RelativeLayout) root.findViewById(R.id.fragment_device_left_lay);
        rightLayout = (RelativeLayout) root.findViewById(R.id.fragment_device_right_lay);
        leftImage = (ImageView) root.findViewById(R.id.fragment_device_left_image);
        leftTitle = (TextView) root.findViewById(R.id.fragment_device_left_title);
        leftSerialNumber = (TextView) root.findViewById(R.id.fragment_device_left_serial_number);
        leftSubTitle = (TextView) root.findViewById(R.id.fragment_device_left_sub_title);
        leftAntId = (TextView) root.findViewById(R.id.fragment_device_left_ant_id);
        leftBattery = (ProgressBar) root.findViewById(R.id.fragment_device_left_battery);
        leftSearchingLayout = (RelativeLayout) root.findViewById(R.id.fragment_device_left_searching);
        leftSearchingProgress = (ProgressBar) root.findViewById(R.id.fragment_device_left_searching_progress);
        leftButton = (TextView) root.findViewById(R.id.fragment_device_left_btn);
        leftSearchingLay = (RelativeLayout) root.findViewById(R.id.fragment_device_left_searching_lay);
        leftText = (TextView) root.findViewById(R.id.fragment_device_left_text);
        leftContentTitleAbove = root.findViewById(R.id.fragment_device_left_content_title_above);
        rightImage = (ImageView) root.findViewById(R.id.fragment_device_right_image);
        rightTitle = (TextView) root.findViewById(R.id.fragment_device_right_title);
        rightSubTitle = (TextView) root.findViewById(R.id.fragment_device_right_sub_title);
        rightSerialNumber = (TextView) root.findViewById(R.id.fragment_device_right_serial_number);
        rightAntId = (TextView) root.findViewById(R.id.fragment_device_right_ant_id);
        rightBattery = (ProgressBar) root.findViewById(R.id.fragment_device_right_battery);
        rightSearchingLayout = (RelativeLayout) root.findViewById(R.id.fragment_device_right_searching);
        rightSearchingProgress = (ProgressBar) root.findViewById(R.id.fragment_device_right_searching_progress);
        rightButton = (TextView) root.findViewById(R.id.fragment_device_right_btn);
        rightSearchingLay = (RelativeLayout) root.findViewById(R.id.fragment_device_right_searching_lay);
        rightText = (TextView) root.findViewById(R.id.fragment_device_right_text);
        rightContentTitleAbove = root.findViewById(R.id.fragment_device_right_content_title_above);
        line = root.findViewById(R.id.fragment_device_line);
        emptyText = (TextView) root.findViewById(R.id.fragment_device_empty);
    }

    /**
     * Fills the left panel and installs its detail click, then picks one state in priority order:
     * needs activation, locked, block check due (over 150 s since the last one), or normal view.
     */
    private void initLeftDeviceData() {
        Timber.d("initLeftDeviceData()");
        Device dev = DeviceManager.getInstance().getLeftDevice();
        leftTitle.setText(dev.isSingle() ? R.string.left_pedal : R.string.left_pedal);
        // Tapping the left panel opens the detail screen with IS_LEFT true.
        leftLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), DeviceDetailActivity.class).putExtra(IntentName.IS_LEFT, true)));

        // The device's variant selects which left pedal image is shown.
        if (dev.isShiVersion()) {
            leftImage.setImageResource(R.drawable.left_pedal_shi_image);

        } else {
            leftImage.setImageResource(R.drawable.left_pedal_image);
        }
        leftSerialNumber.setText(dev.getSerialNumber());
        // The "need upgrade" subtitle appears only after onLeftFirmwareResponse has stored a
        // differing server version.
        if (Utils.checkNotNullNotEmpty(dev.getNewFirmwareVersion())) {
            leftSubTitle.setVisibility(View.VISIBLE);
            leftSubTitle.setText(R.string.device_state_need_upgrade);
        } else {
            leftSubTitle.setVisibility(View.INVISIBLE);
        }
        // If the device's own ANT id text is "unknown" (case ignored), the ant_id parameter's
        // value is shown instead; if that is absent too, the literal "unknown" is shown.
        if (!"unknown".equalsIgnoreCase(dev.getAntId()))
            leftAntId.setText(dev.getAntId());
        else
            leftAntId.setText((dev.getParameters().get("ant_id") != null) ? ((AntId) dev.getParameters().get("ant_id")).getValue().toString() : "unknown");
        // The battery level sets both the drawable variant and the progress, out of a maximum of
        // 100.
        leftBattery.setProgressDrawable(Utils.getBatteryProgressDrawable(getActivity(), dev.getBatteryLevel()));
        leftBattery.setMax(100);
        leftBattery.setProgress(dev.getBatteryLevel());

        // Activation takes priority over the locked state, so a device needing activation never
        // shows "locked" here.
        if (dev.needsActivation()) {
            //New device, needs to be activated
            Timber.d("initLeftDeviceData() L is a new device, needs activation");
            leftText.setText(getString(R.string.left_pedal) + " " + dev.getSerialNumber());
            leftSearchingLay.setVisibility(View.VISIBLE);
            leftSearchingLayout.setVisibility(View.VISIBLE);
            leftSearchingProgress.setVisibility(View.GONE);
            leftSearchingLayout.setOnClickListener(null);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(R.string.activation_left_device_button_title);
            leftDeviceBtnDesc.setText(R.string.activation_left_device_hint);
            leftButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.device_button_update_background, null));
            leftButton.setOnClickListener(this::startLeftActivation);
            // The #AARRGGBB overlay is laid over the title area; the normal-view branch resets it
            // to transparent.
            leftContentTitleAbove.setBackgroundColor(Color.parseColor("#E6FFFFFF"));
        } else if (dev.isLocked()) {
            // A locked device shows a LOCKED button with no click action and the locked
            // description.
            Timber.d("initLeftDeviceData() L is locked");

            leftText.setText(getString(R.string.left_pedal) + " " + dev.getSerialNumber());
            leftSearchingLay.setVisibility(View.VISIBLE);
            leftSearchingLayout.setVisibility(View.VISIBLE);
            leftSearchingProgress.setVisibility(View.GONE);
            leftSearchingLayout.setOnClickListener(null);
            leftButton.setText(R.string.locked);
            leftButton.setAllCaps(true);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.device_button_update_background, null));
            leftButton.setOnClickListener(null);
            leftContentTitleAbove.setBackgroundColor(Color.parseColor("#E6FFFFFF"));
            leftDeviceBtnDesc.setText(R.string.device_is_locked);
        } else{
            // Milliseconds since the last block check, compared against 150,000 ms (150 s).
            // Example: a check 200 s ago gives 200,000 > 150,000, so a new request is sent; a
            // check 60 s ago shows the normal view.
            long diff = ((new Date()).getTime() - dev.getLastBlockCheck().getTime());
            if (diff > (1000*150)) {
                //Needs to check the block status
                Timber.d("initLeftDeviceData() L check again for block request");
                leftSearchingLay.setVisibility(View.GONE);
                // The timestamp is updated before the request, so redraws within the next 150 s
                // don't send it again, even if the request fails.
                DeviceManager.getInstance().getLeftDevice().setLastBlockCheck(new Date());
                leftSearchingLayout.setVisibility(View.VISIBLE);
                leftSearchingProgress.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                requestLeftBlockStatus();
            } else {
                Timber.d("initLeftDeviceData() L normal connection");
                // The normal view clears the overlay tint and hides every searching and button
                // element.
                leftContentTitleAbove.setBackgroundColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
                leftSearchingLay.setVisibility(View.GONE);
                leftSearchingLayout.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                leftSearchingProgress.setVisibility(View.GONE);
            }

        }
    }

    /**
     * GETs the block status with the device uid in the path and no body. onLeftBlockResponse or
     * onLeftBlockError clears the spinner that initLeftDeviceData showed.
     */
    private void requestLeftBlockStatus() {
        Timber.d("Check new block request for L device");
        Device device = DeviceManager.getInstance().getLeftDevice();
        if (device != null) {
            // A null device skips the request, and the spinner then stays up until the next
            // redraw.
            EntityRequest req = new EntityRequest(getActivity(), Request.Method.GET,
                    "https://api.powermeter.example/api/v1/powermeter_blocks/" + device.getUid(), GenericResponseEntity.class, null,
                    leftBlockResponseListener(), leftBlockErrorListener());
            BeProApplication.getInstance().addToRequestQueue(req);
        }
    }

    /**
     * Right-side counterpart, handled by onRightBlockResponse or onRightBlockError.
     */
    private void requestRightBlockStatus() {
        Timber.d("Check new block request for R device");
        Device device = DeviceManager.getInstance().getRightDevice();
        if (device != null) {
            EntityRequest req = new EntityRequest(getActivity(), Request.Method.GET,
                    "https://api.powermeter.example/api/v1/powermeter_blocks/" + device.getUid(), GenericResponseEntity.class, null,
                    rightBlockResponseListener(), rightBlockErrorListener());
            BeProApplication.getInstance().addToRequestQueue(req);
        }
    }

    /**
     * Applies the right panel's status overlay with the same priority and 150 s rule as
     * initLeftDeviceData. It dereferences the right device directly, so that device must exist.
     */
    private void checkRightDeviceStatus() {
        Device device = DeviceManager.getInstance().getRightDevice();
        if (device.needsActivation()) {
            Timber.d("checkRightDeviceStatus() R is a new device, needs activation");
            rightSearchingLay.setVisibility(View.VISIBLE);
            rightText.setText(getString(R.string.right_pedal) + " " + device.getSerialNumber());
            rightSearchingLayout.setVisibility(View.VISIBLE);
            rightSearchingProgress.setVisibility(View.GONE);
            rightSearchingLayout.setOnClickListener(null);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.activation_right_device_button_title);
            rightButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.device_button_update_background, null));
            rightButton.setOnClickListener(this::startRightActivation);
            rightContentTitleAbove.setBackgroundColor(Color.parseColor("#E6FFFFFF"));
        } else if (device.isLocked()) {
            // Same locked presentation as the left side: LOCKED button, no click action, locked
            // description.
            Timber.d("checkRightDeviceStatus() R is blocked");

            rightText.setText(getString(R.string.right_pedal) + " " + device.getSerialNumber());
            rightSearchingLay.setVisibility(View.VISIBLE);
            rightSearchingLayout.setVisibility(View.VISIBLE);
            rightSearchingProgress.setVisibility(View.GONE);
            rightSearchingLayout.setOnClickListener(null);
            rightButton.setText(R.string.locked);
            rightButton.setAllCaps(true);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.device_button_update_background, null));
            rightButton.setOnClickListener(null);
            rightContentTitleAbove.setBackgroundColor(Color.parseColor("#E6FFFFFF"));
            rightDeviceBtnDesc.setText(R.string.device_is_locked);

        } else {
            // Same 150,000 ms threshold as the left side. The right timestamp is refreshed before
            // the request is sent.
            long diff = ((new Date()).getTime() - device.getLastBlockCheck().getTime());
            if (diff > (1000*150)) {
                //Needs to check the block status
                Timber.d("checkRightDeviceStatus() R check again for block request");
                rightSearchingLay.setVisibility(View.GONE);
                DeviceManager.getInstance().getRightDevice().setLastBlockCheck(new Date());
                rightSearchingLayout.setVisibility(View.VISIBLE);
                rightSearchingProgress.setVisibility(View.VISIBLE);
                requestRightBlockStatus();
            } else {
                Timber.d("checkRightDeviceStatus() R normal connection");
                rightContentTitleAbove.setBackgroundColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
                rightSearchingLay.setVisibility(View.GONE);
                rightSearchingLayout.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                rightSearchingProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the right panel's static data and detail click. It hides rightSearchingLay first, so
     * callers that need the status overlay run checkRightDeviceStatus afterwards.
     */
    private void initRightDeviceData() {
        Timber.d("initRightDeviceData()");
        Device rightDev = DeviceManager.getInstance().getRightDevice();
        // Hiding this here is why refreshDeviceViews and onRightFirmwareResponse call
        // checkRightDeviceStatus after this method.
        rightSearchingLay.setVisibility(View.GONE);
        rightTitle.setText(R.string.right_pedal);
        rightLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), DeviceDetailActivity.class).putExtra(IntentName.IS_LEFT, false)));

        if (rightDev.isShiVersion()) {
            rightImage.setImageResource(R.drawable.right_pedal_shi_image);

        } else {
            rightImage.setImageResource(R.drawable.right_pedal_image);
        }
        rightSerialNumber.setText(rightDev.getSerialNumber());
        // Subtitle priority: "need upgrade" beats "disconnected", and a connected device with
        // nothing pending hides it.
        if (Utils.checkNotNullNotEmpty(rightDev.getNewFirmwareVersion())) {
            rightSubTitle.setVisibility(View.VISIBLE);
            rightSubTitle.setText(R.string.device_state_need_upgrade);
        } else if (!rightDev.isConnected()) {
            rightSubTitle.setVisibility(View.VISIBLE);
            rightSubTitle.setText(R.string.device_state_disconnected);
        } else {
            rightSubTitle.setVisibility(View.INVISIBLE);
        }
        // Same ANT id fallback as the left side: the device value, then the ant_id parameter, then
        // "unknown".
        if (!"unknown".equalsIgnoreCase(rightDev.getAntId()))
            rightAntId.setText(rightDev.getAntId());
        else
            rightAntId.setText((rightDev.getParameters().get("ant_id") != null) ? ((AntId) rightDev.getParameters().get("ant_id")).getValue().toString() : "unknown");
        rightBattery.setProgressDrawable(Utils.getBatteryProgressDrawable(getActivity(), rightDev.getBatteryLevel()));
        rightBattery.setMax(100);
        rightBattery.setProgress(rightDev.getBatteryLevel());

    }

    /**
     * Wrappers return method references, so each queued request gets the handler as a Volley
     * listener.
     */
    private Response.Listener<GenericResponseEntity> leftBlockResponseListener() {
        return this::onLeftBlockResponse;
    }

    private Response.ErrorListener leftBlockErrorListener() {
        return this::onLeftBlockError;
    }

    /**
     * On failure the spinner and button are hidden, leaving the plain panel; a detached screen is
     * ignored.
     */
    private void onLeftBlockError(VolleyError error) {
        if (getActivity() == null)
            return;
        leftSearchingLayout.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        leftSearchingProgress.setVisibility(View.GONE);
    }

    /**
     * Any non-null body is treated as a pending lock request and opens the confirmation dialog; a
     * null body just clears the spinner.
     */
    private void onLeftBlockResponse(GenericResponseEntity genericResponseEntity) {
        if (getActivity() == null)
            return;
        if (genericResponseEntity != null) {
            // Set before showing, so a right-side lock response arriving while this dialog is open
            // is held in pendingBlockDialog instead of being shown on top.
            lockDialogPending = true;
            Device leftDev = DeviceManager.getInstance().getLeftDevice();
            final Dialog dialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
            dialog.setContentView(R.layout.dialog_error);
            // Back presses don't close it; the OK button leads to onLeftLockConfirmed.
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(getString(R.string.lock_request_title));
            ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(String.format(getString(R.string.lock_request_desc), leftDev.getSerialNumber()));
            dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
            // The lambda captures this response and device, so confirming uses the token from this
            // exact answer.
            dialog.findViewById(R.id.dialog_error_btn_ok).setOnClickListener(v -> onLeftLockConfirmed(dialog, leftDev, genericResponseEntity, v));

            if (getActivity() != null && !getActivity().isFinishing())
                dialog.show();
        } else {
            // A null body ends the check quietly and leaves the plain panel.
            leftSearchingLayout.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            leftSearchingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: the locking progress dialog opens and leftBlockPending is set before
     * block() runs, so the ready callback that follows finds both.
     */
    private void onLeftLockConfirmed(Dialog dialog, Device leftDev, GenericResponseEntity genericResponseEntity, View v) {
        dialog.dismiss();
        showConnectionDialog(false);
        // onDeviceReady reads this flag to tie the ready device to this lock and to send the
        // execution report.
        leftBlockPending = true;
        // The auth token from the block response is passed straight to the device.
        leftDev.block(genericResponseEntity.getBlockResponse().getAuthToken());

    }

    private Response.Listener<GenericResponseEntity> rightBlockResponseListener() {
        return this::onRightBlockResponse;
    }

    /**
     * Right counterpart of onLeftBlockResponse, with one difference: while a left lock dialog is
     * in progress, this dialog is held instead of shown.
     */
    private void onRightBlockResponse(GenericResponseEntity genericResponseEntity) {
        if (getActivity() == null)
            return;
        if (genericResponseEntity != null) {
            Device rightDev = DeviceManager.getInstance().getRightDevice();
            final Dialog dialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
            dialog.setContentView(R.layout.dialog_error);
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(getString(R.string.lock_request_title));
            ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(String.format(getString(R.string.lock_request_desc), rightDev.getSerialNumber()));
            dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dialog_error_btn_ok).setOnClickListener(v -> onRightLockConfirmed(dialog, rightDev, genericResponseEntity, v));

            // Only one dialog is held; a second right response before onDeviceReady replaces the
            // first.
            if (lockDialogPending) {
                pendingBlockDialog = dialog;
            } else if (getActivity() != null && !getActivity().isFinishing())
                dialog.show();
        } else {
            rightSearchingLayout.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            rightSearchingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Same order as the left side: close, show locking progress, set rightBlockPending, then
     * block() with the response's token.
     */
    private void onRightLockConfirmed(Dialog dialog, Device rightDev, GenericResponseEntity genericResponseEntity, View v) {
        dialog.dismiss();
        showConnectionDialog(false);
        rightBlockPending = true;
        rightDev.block(genericResponseEntity.getBlockResponse().getAuthToken());

    }

    private Response.ErrorListener rightBlockErrorListener() {
        return this::onRightBlockError;
    }

    /**
     * The execution report's outcome is only logged; neither listener changes state.
     */
    private Response.Listener<GenericResponseEntity> executeSuccessListener() {
        return genericResponseEntity -> Timber.d("Lock executed sent successfully");
    }

    private Response.ErrorListener executeErrorListener() {
        return error -> Timber.d("Lock executed sent error!");
    }

    /**
     * Same cleanup as the left error: hide the spinner and button if the screen is still attached.
     */
    private void onRightBlockError(VolleyError error) {
        Timber.e("rightDeviceLockErrorResponse()");
        if (getActivity() == null)
            return;
        rightSearchingLayout.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        rightSearchingProgress.setVisibility(View.GONE);
    }

    /**
     * Clears all lock, calibration and held-dialog state, then retries once or gives up. Example:
     * the first error after a read reconnects the same side and clears leftRetryPending; a second
     * error before another read resets every connection and redraws.
     */
    private void errorConnection(boolean isLeft) {
        Timber.d("onErrorConnection() isLeft=" + isLeft);
        // Re-arms the firmware mismatch dialog for the next connection.
        rightCheckAllowed = true;
        calibrationPending = false;
        leftBlockPending = false;
        rightBlockPending = false;
        lockDialogPending = false;
        pendingBlockDialog = null;
        // The retry reuses connectToDevice with the failing side, which resets the left panel when
        // that side is left.
        if (leftRetryPending) {
            Timber.d("onErrorConnection() try again to conenct to left...");
            connectToDevice(isLeft);
            leftRetryPending = false;
        } else {
            // With no retry left, connections are reset and the panels are redrawn; the left
            // device then reads as disconnected, so the empty state appears.
            Timber.d("onErrorConnection() restart...");
            ((MainActivity)getActivity()).resetConnectionsAsync();
            refreshDeviceViews();
        }
    }

    /**
     * Subscribes to both device objects; each call should be paired with unregisterListeners so
     * callbacks stop when the screen is not active.
     */
    @Override
    public void registerListeners() {
        DeviceManager.getInstance().getLeftDevice().addListener(this);
        DeviceManager.getInstance().getRightDevice().addListener(this);
    }

    /**
     * Besides the dismissible dialog, this clears pending lock state and the held right dialog,
     * and re-arms the firmware mismatch check.
     */
    private void showParseErrorDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(R.string.warning_title);
        ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(R.string.error_parse);
        dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_error_btn_ok).setOnClickListener(v -> dialog.dismiss());
        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();

        // Cleared so a failed read does not leave a lock waiting for a ready callback.
        leftBlockPending = false;
        rightBlockPending = false;
        lockDialogPending = false;
        pendingBlockDialog = null;
        rightCheckAllowed = true;

    }

    /**
     * The callback may arrive off the UI thread, so the dialog work is posted there.
     */
    @Override
    public void onParseError() {
        getActivity().runOnUiThread(this::showParseErrorDialog);
    }

    /**
     * Removes both subscriptions added in registerListeners.
     */
    @Override
    public void unregisterListeners() {
        DeviceManager.getInstance().getLeftDevice().removeListener(this);
        DeviceManager.getInstance().getRightDevice().removeListener(this);
    }

    /**
     * Skipped when the screen is detached, because the reset and redraw both need the hosting
     * activity.
     */
    @Override
    public void onConnectionReset() {
        if (getActivity() != null) {
            ((MainActivity)getActivity()).resetConnectionsAsync();
            getActivity().runOnUiThread(this::refreshDeviceViews);
        }
    }

    /**
     * A successful read restores the retry allowance. The first read of each side per connection
     * runs DeviceUpdater.update and the firmware check, and every read ends in onDeviceReady on
     * the main thread.
     */
    @Override
    public void onDeviceRead(Device device) {
        Timber.d("onCompleteRead() device " + device.getName());
        // Each successful read grants one more automatic retry for the next error.
        leftRetryPending = true;

        // Single devices take the left path and use firstLeftConnection.
        if (device.isLeft() || device.isSingle()) {
            if (firstLeftConnection) {
                Timber.d("First connection L/U");
                firstLeftConnection = false;
                // The trailing 0 is passed unchanged to DeviceUpdater.update along with the device
                // info map.
                DeviceUpdater.update(getActivity(), device.getInfo(), 0);
                checkLeftFirmware();
            }
        } else {
            if (firstRightConnection) {
                Timber.d("First connection R");
                firstRightConnection = false;
                DeviceUpdater.update(getActivity(), device.getInfo(), 0);
                checkRightFirmware();
            }
        }

        // The handler is created here on the main looper, so the posted onDeviceReady runs on the
        // UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The worker thread only posts to the handler, so onDeviceReady runs later, after this
        // callback returns.
        Thread thread = new Thread(() -> postDeviceReady(handler, device));
        thread.start();
    }

    private void postDeviceReady(final Handler handler, final Device device) {
        // A screen closed before the post runs has no views left to update.
        handler.post(() -> {
            if (getActivity() != null)
                onDeviceReady(device);
        });
    }

    /**
     * Clearing rightConnecting makes refreshDeviceViews take the disconnected-subtitle branch for
     * the right panel. It runs on the calling thread, not through runOnUiThread.
     */
    @Override
    public void onRightDisconnect() {
        rightConnecting = false;
        refreshDeviceViews();
    }

    /**
     * true selects the left device and false the right. The progress dialog shows activation text
     * in both cases, and calibrationPending is set only when activate() reports success.
     */
    public void beginConnection(boolean isActivation) {
        // Callers pick the side through this flag; the name does not change which device is
        // activated.
        Device device = isActivation ? DeviceManager.getInstance().getLeftDevice() : DeviceManager.getInstance().getRightDevice();
        showConnectionDialog(true);
        // If activate() returns false, no ready callback is expected, so the progress dialog is
        // closed here.
        if (!device.activate()) {
            // Dismissed only if still showing, since show() is skipped when the activity is
            // finishing.
            if (connectionDialog != null && connectionDialog.isShowing()) {
                connectionDialog.dismiss();
            }
        }
        else
            calibrationPending = true;
    }
}
