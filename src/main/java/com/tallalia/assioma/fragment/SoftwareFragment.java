/*
 * Shows the connected left and right pedals, asks a firmware server whether each one has a newer
 * version, downloads that firmware into the app's files directory and drives the DFU library's
 * over-the-air update. The normal path is refreshState, then updateDeviceViews, then the per-side
 * view update, which posts a Volley check request; the response either offers an update button or
 * marks the pedal up to date, and it starts a download that saveFirmwareFile writes to disk.
 * Tapping the button opens a confirmation dialog, and the startDfuFrom methods later launch
 * DfuService from a saved zip. dfuProgressListener reports each DFU stage in the shared loading
 * dialog and resets the connections when the update ends. leftPedal, rightPedal and the loading
 * dialog are shared fields, so refreshState and onViewCreated must run before the views or DFU
 * callbacks use them.
 */
package com.tallalia.assioma.fragment;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.api.entity.GenericResponseEntity;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.device.security.DeviceKeyFactory;
import com.tallalia.assioma.device.security.KeyStorage;
import com.tallalia.assioma.repositories.services.notifications.DfuService;
import com.tallalia.assioma.model.database.DownloadedFirmware;
import com.tallalia.assioma.network.EntityRequest;
import com.tallalia.assioma.network.ErrorMessages;
import com.tallalia.assioma.network.FileDownloadRequest;
import com.tallalia.assioma.utils.Utils;

import com.polidea.rxandroidble2.RxBleDevice;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Screen fragment that also acts as the device listener of both pedals and as the Volley error
 * listener for firmware downloads, so download failures reach onErrorResponse.
 */
public class SoftwareFragment extends BaseFragment implements View.OnClickListener,
        Device.DeviceListener, Response.ErrorListener {

    /**
     * Set by the startDfuFrom methods and read in finishUpdate: true returns to the device tab and
     * restarts scanning, false resets the connections and clears the updating device.
     */
    boolean returnToMainFlow = false;

    /**
     * File names taken from the last server response for each side; both stay empty until a
     * response offers an update, and the right side compares the two names to avoid downloading
     * the same file twice.
     */
    String leftFirmwareFile = "";
    String rightFirmwareFile = "";
    @BindView(R.id.fragment_software_left_lay)
    RelativeLayout leftDevice;
    @BindView(R.id.fragment_software_right_lay)
    RelativeLayout rightDevice;
    @BindView(R.id.fragment_software_right_searching)
    RelativeLayout searchingLay;
    @BindView(R.id.fragment_software_left_image)
    ImageView leftDeviceImageView;
    @BindView(R.id.fragment_software_left_title)
    TextView leftDeviceTitle;
    @BindView(R.id.fragment_software_left_serial_number)
    TextView leftDeviceSerialNumber;
    @BindView(R.id.fragment_software_left_firmware)
    TextView leftDeviceFirmware;
    @BindView(R.id.fragment_software_left_btn_update)
    TextView leftDeviceButton;
    @BindView(R.id.fragment_software_right_searching_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.fragment_software_not_available)
    TextView notAvailable;
    @BindView(R.id.fragment_software_empty)
    TextView noDevices;
    /**
     * The loading dialog and its progress bar and text are built once in onViewCreated; every DFU
     * callback writes into them, so they are null until the view exists.
     */
    Dialog loadingDialog;
    ProgressBar progressBar;
    TextView percentText;
    @BindView(R.id.fragment_software_right_image)
    ImageView rightDeviceImageView;
    @BindView(R.id.fragment_software_right_title)
    TextView rightDeviceTitle;
    @BindView(R.id.fragment_software_right_serial_number)
    TextView rightDeviceSerialNumber;
    @BindView(R.id.fragment_software_right_firmware)
    TextView rightDeviceFirmware;
    @BindView(R.id.fragment_software_right_btn_update)
    TextView rightDeviceButton;
    @BindView(R.id.fragment_software_right_subtitle)
    AppCompatTextView rightDeviceSubTitle;
    @BindView(R.id.fragment_software_left_subtitle)
    AppCompatTextView leftDeviceSubTitle;
    @BindView(R.id.fragment_software_line)
    View line;
    /**
     * Taken from DeviceManager on each refreshState call; the view update and response handlers
     * read these fields rather than asking DeviceManager again.
     */
    Device leftPedal;
    Device rightPedal;

    /**
     * Device id of the pedal whose DFU was started from a download; onConnectionError compares it
     * with each pedal's address. It stays empty until startDfuFromDownload sets it.
     */
    String pendingDeviceAddress = "";

    /**
     * Maps each DFU stage to the loading dialog: stages with no measurable progress switch the bar
     * to indeterminate and show a status string, while upload progress shows a real percentage.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            progressBar.setIndeterminate(true);
            percentText.setText(R.string.dfu_status_connecting);
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            progressBar.setIndeterminate(true);
            percentText.setText(R.string.dfu_starting);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            progressBar.setIndeterminate(true);
            percentText.setText(R.string.dfu_switching_to_dfu);
        }

        // percent goes straight into the bar; for a zip with more than one part the text shows the
        // current part, for example part 1 of 2 while the first image uploads, otherwise a plain
        // uploading message.
        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(percent);
            if (partsTotal > 1)
                percentText.setText(getString(R.string.dfu_uploading_part, String.valueOf(currentPart), String.valueOf(partsTotal)));
            else
                percentText.setText(R.string.dfu_uploading);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            progressBar.setIndeterminate(true);
            percentText.setText(R.string.dfu_validating);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            progressBar.setIndeterminate(true);
            percentText.setText(R.string.dfu_disconnectiong);
        }

        // Drops the keep-screen-on flag that the startDfuFrom methods set, then waits one second
        // before showing success, so the completed text stays visible in the dialog first.
        @Override
        public void onDfuCompleted(final String deviceAddress) {
            percentText.setText(R.string.dfu_completed);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            new Handler().postDelayed(() -> onCompletedDelayed(), 1000);

        }

        // Shows the success dialog, removes the DFU service notification and clears the manager's
        // updating flag; two seconds later finishUpdate closes the loading dialog, three seconds
        // after completion in all.
        private void onCompletedDelayed() {
            showDfuSuccess();
            ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(DfuBaseService.NOTIFICATION_ID);
            DeviceManager.getInstance().setUpdating(false);
            new Handler().postDelayed(() -> finishUpdate(), 2000);
        }

        // Requires the host activity to be MainActivity, because it casts to it in both branches.
        private void finishUpdate() {
            loadingDialog.dismiss();
            if (returnToMainFlow) {
                ((MainActivity) getActivity()).backToDeviceTabAsync();
                ((MainActivity) getActivity()).startScanning(true);
            } else {
                ((MainActivity) getActivity()).resetConnectionsAsync();
                DeviceManager.getInstance().setUpdatingDevice(null);
            }
        }

        // Like completion, an abort clears the screen-on flag; the notification cancel and the
        // failure dialog follow 200 ms later.
        @Override
        public void onDfuAborted(final String deviceAddress) {
            percentText.setText(R.string.dfu_aborted);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            new Handler().postDelayed(() -> onAbortedDelayed(), 200);
        }

        private void onAbortedDelayed() {
            ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(DfuBaseService.NOTIFICATION_ID);
            Timber.i("HERE! onDfuAborted");
            handleDfuAborted();
        }

        // The failure dialog and the closing of the loading dialog happen at once; after 200 ms
        // the notification is cancelled and the activity resets every connection.
        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            showErrorAndDismiss(getString(R.string.alert_upgrade_failed_description));
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            new Handler().postDelayed(() -> onErrorDelayed(), 200);
        }

        private void onErrorDelayed() {
            loadingDialog.dismiss();
            ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(DfuBaseService.NOTIFICATION_ID);
            Timber.i("HERE! onError DFU");
            ((MainActivity) getActivity()).resetConnectionsAsync();
        }
    };

    /**
     * Closes any open connection to either pedal before a DFU starts, so the DFU service is left
     * to connect to the target device on its own.
     */
    private void disconnectDevices() {
        if (DeviceManager.getInstance().getLeftDevice().isConnected())
            DeviceManager.getInstance().getLeftDevice().disconnect();
        if (DeviceManager.getInstance().getRightDevice().isConnected())
            DeviceManager.getInstance().getRightDevice().disconnect();
    }

    /**
     * Posts the pedal's info array, joined into one string, as the body of a firmware check; the
     * reply goes to onLeftUpdateResponse or onLeftUpdateError. Nothing is sent when DeviceManager
     * has no left device.
     */
    private void checkLeftFirmwareUpdate() {
        Timber.d("Check new firmware for L device ");
        if (DeviceManager.getInstance().getLeftDevice() != null) {
            String body = Utils.convertArrayToString((String[]) leftPedal.getInfo().get("info"));
            EntityRequest<GenericResponseEntity> request = new EntityRequest<>(getActivity(), Request.Method.POST, "https://firmware-api.example/api/v1/firmwares/upgrade", GenericResponseEntity.class, body, leftUpdateResponseListener(), leftUpdateErrorListener(), false);
            BeProApplication.getInstance().addToRequestQueue(request);
        }
    }

    private void checkRightFirmwareUpdate() {
        Timber.d("Check new firmware for R device");
        if (DeviceManager.getInstance().getRightDevice() != null) {
            EntityRequest<GenericResponseEntity> request = new EntityRequest<>(getActivity(), Request.Method.POST, "https://firmware-api.example/api/v1/firmwares/upgrade", GenericResponseEntity.class, Utils.convertArrayToString((String[]) rightPedal.getInfo().get("info")), rightUpdateResponseListener(), rightUpdateErrorListener(), false);
            BeProApplication.getInstance().addToRequestQueue(request);
        }
    }

    private Response.ErrorListener leftUpdateErrorListener() {
        return this::onLeftUpdateError;
    }

    private Response.Listener<GenericResponseEntity> leftUpdateResponseListener() {
        return this::onLeftUpdateResponse;
    }

    private Response.ErrorListener rightUpdateErrorListener() {
        return this::onRightUpdateError;
    }

    private Response.Listener<GenericResponseEntity> rightUpdateResponseListener() {
        return this::onRightUpdateResponse;
    }

    /**
     * Fills the left card from leftPedal, hides the status subtitle and, for a connected pedal,
     * starts a new firmware check; a disconnected pedal gets no button.
     */
    private void updateLeftDeviceView() {
        leftDeviceTitle.setText(R.string.left_pedal);

        if (leftPedal.isShiVersion()) {
            leftDeviceImageView.setImageResource(R.drawable.left_pedal_shi_image);
        } else {
            leftDeviceImageView.setImageResource(R.drawable.left_pedal_image);
        }

        leftDeviceSerialNumber.setText(leftPedal.getSerialNumber());
        leftDeviceFirmware.setText(leftPedal.getFirmwareVersion());

        leftDeviceSubTitle.setVisibility(View.INVISIBLE);
        leftDeviceSubTitle.setText(R.string.device_state_disconnected);

        // A version of "unknown", in any letter case, skips the server check and shows the pedal
        // as up to date with the button made inert, since there is no version to compare against.
        if (!leftPedal.isConnected()) {
            leftDeviceButton.setVisibility(View.GONE);
        } else {
            leftDeviceButton.setVisibility(View.VISIBLE);
            // The firmware cache is cleared and a new check begun before the request is sent, so
            // the answer is compared against fresh device state.
            if (!leftPedal.getFirmwareVersion().equalsIgnoreCase("unknown")) {
                leftPedal.clearFirmwareCache();
                leftPedal.beginFirmwareCheck();
                checkLeftFirmwareUpdate();

            } else {
                leftDeviceButton.setText(R.string.firmware_software_updated);
                leftDeviceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                leftDeviceButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Same as the left card, except that a disconnected right pedal also shows its subtitle with
     * the disconnected text.
     */
    private void updateRightDeviceView() {
        rightDeviceTitle.setText(R.string.right_pedal);
        if (rightPedal.isShiVersion()) {
            rightDeviceImageView.setImageResource(R.drawable.right_pedal_shi_image);
        } else {
            rightDeviceImageView.setImageResource(R.drawable.right_pedal_image);
        }

        rightDeviceSerialNumber.setText(rightPedal.getSerialNumber());
        rightDeviceFirmware.setText(rightPedal.getFirmwareVersion());

        rightDeviceSubTitle.setVisibility(View.INVISIBLE);
        rightDeviceSubTitle.setText(R.string.device_state_disconnected);

        if (!rightPedal.isConnected()) {
            rightDeviceButton.setVisibility(View.GONE);
            rightDeviceSubTitle.setVisibility(View.VISIBLE);
            rightDeviceSubTitle.setText(R.string.device_state_disconnected);
        } else {
            rightDeviceButton.setVisibility(View.VISIBLE);
            if (!rightPedal.getFirmwareVersion().equalsIgnoreCase("unknown")) {
                rightPedal.clearFirmwareCache();
                rightPedal.beginFirmwareCheck();
                checkRightFirmwareUpdate();
            } else {
                rightDeviceButton.setText(R.string.firmware_software_updated);
                rightDeviceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                rightDeviceButton.setOnClickListener(null);
            }
        }
    }

    /**
     * A failed check shows the pedal as up to date and clears its new version to an empty string,
     * so no update is offered until a later check succeeds.
     */
    private void onLeftUpdateError(VolleyError error) {
        Timber.w("API ERROR --> %s", ErrorMessages.getMessage(error, getActivity()));
        if (leftDeviceButton != null) {
            leftDeviceButton.setText(R.string.firmware_software_updated);
            leftDeviceSubTitle.setVisibility(View.INVISIBLE);
            leftDeviceSubTitle.setText(R.string.device_state_disconnected);
            leftPedal.setNewFirmwareVersion("");
            leftDeviceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            leftDeviceButton.setOnClickListener(null);
        }
    }

    /**
     * A null button means the bound views are gone, so the response is dropped without touching
     * any view.
     */
    private void onLeftUpdateResponse(GenericResponseEntity response) {
        if (leftDeviceButton == null)
            return;

        // An update is offered only when the reply carries a firmware entity whose Ap value
        // differs from the current version, ignoring case: current 1.0.5 with Ap 1.0.6 offers it,
        // while 1.0.6 with 1.0.6 falls to the up-to-date branch.
        if (response.getFirmwareResponseEntity() != null && response.getFirmwareResponseEntity().getAp() != null
                && !response.getFirmwareResponseEntity().getAp().equalsIgnoreCase(leftPedal.getFirmwareVersion())) {
            leftDeviceButton.setText(R.string.firmware_software_update_button_title);

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_download, null);
            leftDeviceButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            leftDeviceButton.setOnClickListener(this);

            leftDeviceSubTitle.setVisibility(View.VISIBLE);
            leftDeviceSubTitle.setText(R.string.device_state_need_upgrade);
            // The firmware line becomes a spannable built by Utils from the format string, holding
            // both the current and the new version.
            leftDeviceFirmware.setText(Utils.getSoftwareNewVersion(String.format(getString(R.string.software_firmware_format),
                            leftPedal.getFirmwareVersion(),
                            response.getFirmwareResponseEntity().getAp()),
                    leftPedal.getFirmwareVersion()), TextView.BufferType.SPANNABLE);
            leftPedal.setNewFirmwareVersion(response.getFirmwareResponseEntity().getAp());
            String url = response.getFirmwareResponseEntity().getUrl();
            // The file name is the part after the last slash with any query string cut off; a URL
            // ending in /files/pedal_2.zip?t=1 gives pedal_2.zip.
            String fileName = url.substring(url.lastIndexOf('/') + 1).split("\\?")[0];
            leftFirmwareFile = fileName;
            // The pedal's address and key are stored under the firmware file name, so later steps
            // can look them up by file.
            KeyStorage.store(leftFirmwareFile, leftPedal.getAddress(), leftPedal.getKey());
            Timber.e("XXXXXXX" + getActivity().getFilesDir().getAbsolutePath().toString());
            // The file is downloaded only when it is not already in the files directory; a failed
            // download goes to this fragment's onErrorResponse.
            if (!new File(getActivity().getFilesDir() + File.separator + fileName).exists()) {
                FileDownloadRequest downloadRequest = new FileDownloadRequest(Request.Method.GET, url, leftFirmwareResponse -> saveLeftFirmware(leftFirmwareResponse), this);
                BeProApplication.getInstance().addToRequestQueue(downloadRequest);
            }
        } else {
            leftDeviceSubTitle.setVisibility(View.INVISIBLE);
            leftDeviceSubTitle.setText(R.string.device_state_disconnected);
            leftDeviceButton.setText(R.string.firmware_software_updated);
            leftDeviceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            leftDeviceButton.setOnClickListener(null);
        }
    }

    private void onRightUpdateError(VolleyError error) {
        Timber.w("API ERROR --> %s", ErrorMessages.getMessage(error, getActivity()));
        if (rightDeviceButton != null) {
            rightDeviceSubTitle.setVisibility(View.INVISIBLE);
            rightDeviceSubTitle.setText(R.string.device_state_disconnected);
            rightDeviceButton.setText(R.string.firmware_software_updated);
            rightPedal.setNewFirmwareVersion("");
            rightDeviceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            rightDeviceButton.setOnClickListener(null);
        }
    }

    /**
     * Same handling as the left response, except that the null view check happens inside each
     * branch and the download is also skipped when the left side chose the same file.
     */
    private void onRightUpdateResponse(GenericResponseEntity response) {
        if (response.getFirmwareResponseEntity() != null && response.getFirmwareResponseEntity().getAp() != null
                && !response.getFirmwareResponseEntity().getAp().equalsIgnoreCase(rightPedal.getFirmwareVersion())) {
            if (rightDeviceButton == null)
                return;

            rightDeviceButton.setText(R.string.firmware_software_update_button_title);

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_download, null);
            rightDeviceButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            rightDeviceButton.setOnClickListener(this);

            rightDeviceSubTitle.setVisibility(View.VISIBLE);
            rightDeviceSubTitle.setText(R.string.device_state_need_upgrade);
            rightDeviceFirmware.setText(Utils.getSoftwareNewVersion(String.format(getString(R.string.software_firmware_format),
                            rightPedal.getFirmwareVersion(),
                            response.getFirmwareResponseEntity().getAp()),
                    rightPedal.getFirmwareVersion()), TextView.BufferType.SPANNABLE);
            rightPedal.setNewFirmwareVersion(response.getFirmwareResponseEntity().getAp());
            String url = response.getFirmwareResponseEntity().getUrl();
            String fileName = url.substring(url.lastIndexOf('/') + 1).split("\\?")[0];
            rightFirmwareFile = fileName;
            KeyStorage.store(rightFirmwareFile, rightPedal.getAddress(), rightPedal.getKey());
            // With both pedals offered pedal_2.zip, only the left response downloads it; the right
            // side then uses the same saved file.
            if (!new File(getActivity().getFilesDir() + File.separator + fileName).exists() && (!leftFirmwareFile.equalsIgnoreCase(rightFirmwareFile))) {
                FileDownloadRequest downloadRequest = new FileDownloadRequest(Request.Method.GET, url, rightFirmwareResponse -> saveRightFirmware(rightFirmwareResponse), this);
                BeProApplication.getInstance().addToRequestQueue(downloadRequest);
            }
        } else {
            if (rightDeviceButton == null)
                return;
            rightDeviceSubTitle.setVisibility(View.INVISIBLE);
            rightDeviceSubTitle.setText(R.string.device_state_disconnected);
            rightDeviceButton.setText(R.string.firmware_software_updated);
            rightDeviceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            rightDeviceButton.setOnClickListener(null);
        }
    }

    /**
     * Download callbacks read the current file-name field at the moment the bytes arrive, not the
     * name that was in force when the request was made.
     */
    private void saveLeftFirmware(byte[] leftFirmwareResponse) {
        saveFirmwareFile(leftFirmwareResponse, leftFirmwareFile);
    }

    private void saveRightFirmware(byte[] rightFirmwareResponse) {
        saveFirmwareFile(rightFirmwareResponse, rightFirmwareFile);
    }

    private void returnLeftToMain() {
        ((MainActivity) getActivity()).startScanning(true);
    }

    private void returnRightToMain() {
        ((MainActivity) getActivity()).startScanning(true);
    }

    /**
     * Runs on a confirmed update tap; the id of the originally tapped button picks the side. This
     * method does not start the DFU itself: it hands the pedal's key data and a key built from its
     * address to DeviceManager, marks the pedal as updating and asks the activity to scan again
     * four seconds later.
     */
    private void onUpdateConfirmed(Dialog dialog, View view, View button) {
        dialog.dismiss();
        if (view.getId() == R.id.fragment_software_left_btn_update) {
            // A pedal that is not ready for an update gets the low-battery dialog instead, and
            // nothing else changes.
            if (leftPedal.isUpdateReady()) {
                DeviceManager.getInstance().leftKeyData = leftPedal.getKeyData();
                DeviceManager.getInstance().leftKey = DeviceKeyFactory.createKey(leftPedal.getAddress());
                // This fragment stops receiving device callbacks and DFU progress before the pedal
                // is marked as updating.
                unregisterListeners();
                leftPedal.setUpdating(true);
                if (getActivity() != null && !getActivity().isFinishing())
                    loadingDialog.show();
                new Handler().postDelayed(() -> returnLeftToMain(), 4000);
            } else {
                showLowBattery();
            }

        } else if (view.getId() == R.id.fragment_software_right_btn_update) {
            if (rightPedal.isUpdateReady()) {
                DeviceManager.getInstance().rightKeyData = rightPedal.getKeyData();
                DeviceManager.getInstance().rightKey = DeviceKeyFactory.createKey(rightPedal.getAddress());
                unregisterListeners();
                rightPedal.setUpdating(true);
                if (getActivity() != null && !getActivity().isFinishing())
                    loadingDialog.show();
                new Handler().postDelayed(() -> returnRightToMain(), 4000);
            } else {
                showLowBattery();
            }
        }
    }

    /**
     * Builds a dismissible warning dialog from the shared error layout and shows it only while the
     * activity is still alive, because showing a dialog on a finishing activity fails.
     */
    private void showParseError() {
        Dialog dialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(R.string.warning_title);
        ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(R.string.error_parse);
        dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_error_btn_ok).setOnClickListener(v -> dialog.dismiss());
        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    private void showDfuSuccess() {
        Dialog dialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(R.string.alert_firmware_upgrade_title);
        ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(R.string.dfu_success);
        dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_error_btn_ok).setOnClickListener(v -> dialog.dismiss());
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Writes downloaded bytes to the named file in the app's files directory, replacing any older
     * content; a null array writes nothing.
     */
    private void saveFirmwareFile(byte[] response, String filename) {
        if (response != null) {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = new ByteArrayInputStream(response);
                File target = new File(getActivity().getFilesDir() + File.separator + filename);
                output = new FileOutputStream(target);

                // The copy runs in 1024-byte chunks, so a 2500-byte download is written as 1024,
                // 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();

                // Closing here and again in finally is allowed, because closing a stream that is
                // already closed has no effect.
                output.close();

                input.close();

                Timber.i("FILE SAVED FOR %s", filename);

            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file would pass the exists() check and be flashed: drop it.
                if (output != null)
                    new File(getActivity().getFilesDir() + File.separator + filename).delete();

            } catch (Exception e) {
                Timber.e(e, "Error downloading %s", filename);
                e.printStackTrace();
            } finally {
                try {
                    if (output != null)
                        output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The confirm button uses the low-battery action label but only dismisses the dialog; no
     * update is started.
     */
    private void showLowBattery() {
        Dialog dialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(R.string.alert_low_battery_for_upgrade_title);
        ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(R.string.alert_low_battery_for_upgrade_description);
        TextView btnOK = dialog.findViewById(R.id.dialog_error_btn_ok);
        btnOK.setVisibility(View.VISIBLE);
        btnOK.setText(R.string.alert_low_battery_for_upgrade_action_ok);
        btnOK.setOnClickListener(view -> dialog.dismiss());
        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    private void showUpgradeFailed(String message) {
        Dialog dialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(R.string.alert_upgrade_failed_title);
        ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(message);
        dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_error_btn_ok).setOnClickListener(v -> dialog.dismiss());
        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Closes the loading dialog as soon as the failure dialog is shown.
     */
    private void showErrorAndDismiss(String message) {
        showUpgradeFailed(message);
        loadingDialog.dismiss();
    }

    /**
     * Reloads both pedals and decides whether the screen can be used: the not-available notice
     * appears unless the left pedal is connected and neither updating nor pairing, and it also
     * appears when the right pedal is connected and updating or pairing.
     */
    @Override
    public void refreshState() {
        leftPedal = DeviceManager.getInstance().getLeftDevice();
        rightPedal = DeviceManager.getInstance().getRightDevice();
        // For example, left connected and idle with right connected and updating shows the notice;
        // left connected and idle with right disconnected hides it and refreshes the device cards.
        if (!(leftPedal.isConnected() && !leftPedal.isUpdating() && !leftPedal.isPairing()) || (rightPedal.isConnected() && (rightPedal.isUpdating() || rightPedal.isPairing()))) {
            notAvailable.setOnClickListener(null);
            notAvailable.setVisibility(View.VISIBLE);
        } else {
            notAvailable.setVisibility(View.GONE);
            updateDeviceViews();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_software;
    }

    @Override
    public void onDeviceRead(Device device) {

    }

    /**
     * Registers the DFU progress listener and this fragment as a listener on both pedals; each
     * call is matched by unregisterListeners, which removes all three.
     */
    @Override
    public void registerListeners() {
        DfuServiceListenerHelper.registerProgressListener(getContext(), dfuProgressListener);
        DeviceManager.getInstance().getLeftDevice().addListener(this);
        DeviceManager.getInstance().getRightDevice().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        DfuServiceListenerHelper.unregisterProgressListener(getContext(), dfuProgressListener);
        DeviceManager.getInstance().getLeftDevice().removeListener(this);
        DeviceManager.getInstance().getRightDevice().removeListener(this);
    }

    /**
     * Builds the non-cancellable loading dialog here, so every later use of its progress bar and
     * text needs the view to have been created first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noDevices.setVisibility(View.VISIBLE);
        loadingDialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.dialog_load_firmware);
        progressBar = loadingDialog.findViewById(R.id.dialog_load_firmware_progress);
        percentText = loadingDialog.findViewById(R.id.dialog_load_firmware_percent);
    }

    /**
     * Without a connected left pedal both cards are hidden and the empty message is shown; the
     * right card is only drawn once the left pedal is connected and not searching.
     */
    public void updateDeviceViews() {
        if (DeviceManager.getInstance().getLeftDevice().isConnected()) {
            noDevices.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            leftDevice.setVisibility(View.VISIBLE);
            updateLeftDeviceView();
            if (!DeviceManager.getInstance().getLeftDevice().isSearching()) {
                // When the activity is scanning or the right pedal is connected, the searching
                // panel stays visible until the right pedal connects.
                if (((MainActivity) getActivity()).isScanning() || DeviceManager.getInstance().getRightDevice().isConnected()) {
                    rightDevice.setVisibility(View.VISIBLE);

                    updateRightDeviceView();
                    if (!DeviceManager.getInstance().getRightDevice().isConnected()) {
                        searchingLay.setVisibility(View.VISIBLE);
                    } else {
                        searchingLay.setVisibility(View.GONE);
                    }
                } else {
                    // Otherwise the searching panel is shown with its spinner hidden, since no
                    // scan is running that could find the right pedal.
                    searchingLay.setVisibility(View.VISIBLE);
                    rightDevice.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);

                    updateRightDeviceView();
                }
            }
        } else {
            leftDevice.setVisibility(View.GONE);
            rightDevice.setVisibility(View.GONE);
            noDevices.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only reacts when the failing side's address equals the pending DFU device id, ignoring case;
     * before startDfuFromDownload sets it the id is empty and normal addresses never match.
     */
    @Override
    public void onConnectionError(boolean isLeft) {
        Timber.i("HERE");
        if (isLeft && pendingDeviceAddress.equalsIgnoreCase(leftPedal.getAddress())) {
            onRestartRequired();
        } else if (!isLeft && pendingDeviceAddress.equalsIgnoreCase(rightPedal.getAddress())) {
            onRestartRequired();
        }
    }

    @OnClick(R.id.fragment_software_description)
    public void clickHelp() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getString(R.string.firmware_section_description_help_inline_url)));
        startActivity(i);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Timber.w("API ERROR --> %s", ErrorMessages.getMessage(error, getActivity()));
    }

    /**
     * Closes the loading dialog when it exists and makes the activity reset every connection.
     */
    @Override
    public void onRestartRequired() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        Timber.i("HERE! onError");
        ((MainActivity) getActivity()).resetConnectionsAsync();
    }

    /**
     * Device callbacks can arrive off the main thread, so the parse-error dialog is posted to the
     * UI thread before it is shown.
     */
    @Override
    public void onParseError() {
        getActivity().runOnUiThread(() -> showParseError());
    }

    /**
     * Skips the reset when the fragment is no longer attached to an activity.
     */
    @Override
    public void onConnectionReset() {
        if (getActivity() != null)
            ((MainActivity) getActivity()).resetConnectionsAsync();
    }

    /**
     * The tapped update button is kept in the lambda, so onUpdateConfirmed can tell left from
     * right by its id once the user confirms.
     */
    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_update_firmware);
        dialog.findViewById(R.id.dialog_update_firmware_btn_update).setOnClickListener(v -> onUpdateConfirmed(dialog, view, v));
        dialog.findViewById(R.id.dialog_update_firmware_btn_undo).setOnClickListener(v -> dialog.dismiss());
        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Public so that callers besides the abort callback can show the aborted failure, close the
     * loading dialog and reset connections in one step.
     */
    public void handleDfuAborted() {
        showUpgradeFailed(getString(R.string.dfu_aborted));
        loadingDialog.dismiss();
        ((MainActivity) getActivity()).resetConnectionsAsync();
    }

    /**
     * Shows the loading dialog with the upload description, and only while the activity is not
     * finishing.
     */
    public void showLoadingDialog() {
        ((TextView) loadingDialog.findViewById(R.id.dialog_load_firmware_description)).setText(R.string.alert_upload_firmware_description);
        if (getActivity() != null && !getActivity().isFinishing())
            loadingDialog.show();
    }

    /**
     * Starts a full update of the given device from a zip file at an absolute path; returnToMain
     * picks how finishUpdate ends the flow.
     */
    public void startDfuFromFile(Device device, boolean showDialog, boolean returnToMain, String path) {
        // Connections are closed before the dialog and the initiator are set up.
        disconnectDevices();
        returnToMainFlow = returnToMain;
        if (showDialog) {
            ((TextView) loadingDialog.findViewById(R.id.dialog_load_firmware_description)).setText(R.string.alert_upload_firmware_description);
            if (getActivity() != null && !getActivity().isFinishing())
                loadingDialog.show();
        }

        File firmwareFile = new File(path);
        // The initiator targets the device's DFU address and keeps the bond, so the pairing stays
        // in place after the update.
        final DfuServiceInitiator starter = new DfuServiceInitiator(device.getDfuAddress())
                .setDeviceName(device.getName())
                .setKeepBond(true);
        // A missing file ends the flow: the dialog is closed, both pedals are reset and all
        // connections are restarted.
        if (firmwareFile.exists()) {
            starter.setZip(null, firmwareFile.getAbsolutePath());

            starter.start(getActivity(), DfuService.class);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // loadingDialog is null only when the view was never created.
            if (loadingDialog != null)
                loadingDialog.dismiss();

            DeviceManager.getInstance().getLeftDevice().reset();
            DeviceManager.getInstance().getRightDevice().reset();

            ((MainActivity) getActivity()).resetConnectionsAsync();
        }
    }

    /**
     * Starts a DFU on a device found in DFU mode, using the firmware previously recorded for
     * deviceId, and stops scanning first so scanning and the update do not run at the same time.
     */
    public void startDfuFromDownload(RxBleDevice dfu, String deviceId, boolean returnToMain) {
        ((MainActivity) getActivity()).stopScanning();
        disconnectDevices();
        // Recorded so onConnectionError can tell whether a failure belongs to this update.
        pendingDeviceAddress = deviceId;
        returnToMainFlow = returnToMain;
        final DfuServiceInitiator starter = new DfuServiceInitiator(dfu.getMacAddress())
                .setDeviceName(dfu.getName())
                .setKeepBond(true);
        // Falls back to a placeholder name when no download is recorded for the device; that name
        // is then looked up in the files directory like any other.
        String fileName = "__";
        DownloadedFirmware downloadedFirmware = DownloadedFirmware.findByDeviceId(deviceId);
        if (downloadedFirmware != null && downloadedFirmware.getFileName() != null) {
            fileName = downloadedFirmware.getFileName();
        }
        File firmwareFile = new File(getActivity().getFilesDir() + File.separator + fileName);
        Timber.i("UPDATING FIRMWARE --> %s", firmwareFile.getAbsolutePath());
        // When the zip's info.txt names the same BT version the device already has, only the
        // application part is flashed; otherwise the whole zip is sent.
        if (firmwareFile.exists()) {

            Timber.d("Try to extract zip file...");

            // unzip
            InputStream is;
            Boolean onlyAPUpdate = false;
            // try-with-resources closes the zip even when reading info.txt throws.
            try (ZipFile zipfile = new ZipFile(firmwareFile)) {
                for (Enumeration e = zipfile.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    if (entry.getName().equals("info.txt")) {
                        Timber.d("info.txt file found!");

                        is = zipfile.getInputStream(entry);
                        BufferedReader reader =
                                new BufferedReader(new InputStreamReader(is));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append('\n');
                        }
                        Timber.d("Parse info: " + sb);

                        // Only the first BT=digits match is used; text without such a match keeps
                        // the full update.
                        Matcher m = Pattern.compile("BT=([0-9]+)").matcher(sb);
                        if (m.find()) {
                            // The digits go through an int before being compared as text, so
                            // BT=007 becomes "7" and matches a stored device BT of "7" but not one
                            // of "007".
                            int btVersion = Integer.parseInt(m.group(1));
                            Timber.d("BT = " + btVersion);
                            String actualBtVersion = downloadedFirmware.getDeviceBt();
                            if (actualBtVersion != null) {
                                Timber.d("Device BT = " + actualBtVersion);
                                if (actualBtVersion.equals(String.valueOf(btVersion))) {
                                    Timber.d("BT already updated then update only the AP");
                                    onlyAPUpdate = true;
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A zip that cannot be read falls back to the full update rather than stopping the
                // flow.
                e.printStackTrace();
                onlyAPUpdate = false;
            }
            // Whether or not the scan succeeded, the same zip path is handed to the initiator, and
            // the scope only narrows what gets flashed.
            starter.setZip(null, firmwareFile.getAbsolutePath());

            // update only the application part
            if (onlyAPUpdate)
                starter.setScope(DfuServiceInitiator.SCOPE_APPLICATION);

            // The screen is kept on for the whole update; the completed, aborted and error
            // callbacks clear the flag again.
            starter.start(getActivity(), DfuService.class);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // Same end as a missing file in startDfuFromFile: dialog closed, both pedals reset and
            // connections restarted.
            if (loadingDialog != null)
                loadingDialog.dismiss();

            DeviceManager.getInstance().getLeftDevice().reset();
            DeviceManager.getInstance().getRightDevice().reset();

            ((MainActivity) getActivity()).resetConnectionsAsync();
        }
    }
}
