/*
 * Shows the support screen. When the view is created, it fills the version row from the app's own
 * package info, and its tap handlers open fixed web addresses held in string resources through
 * ACTION_VIEW intents. As a Device.DeviceListener it listens on both devices from DeviceManager,
 * and a connection error or reset from them makes the hosting MainActivity reset its connections
 * asynchronously. Parse errors show a short toast on the UI thread, and the other device callbacks
 * do nothing here.
 */
package com.tallalia.assioma.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.features.navigation.MainActivity;

public class SupportFragment extends BaseFragment implements Device.DeviceListener {
    /**
     * Filled by SupportFragment_ViewBinding and nulled by its unbind(), so it is only usable while
     * the view is bound.
     */
    @BindView(R.id.fragment_support_item_version)
    TextView appVersion;

    /**
     * Left empty; no view on this screen shows device state.
     */
    @Override
    public void refreshState() {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_support;
    }

    /**
     * Registers on both the first and the second device, so a change on either one triggers
     * goBack(). unregisterListeners() removes the listener from the same two devices.
     */
    @Override
    public void registerListeners() {
        DeviceManager.getInstance().getLeftDevice().addListener(this);
        DeviceManager.getInstance().getRightDevice().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        DeviceManager.getInstance().getLeftDevice().removeListener(this);
        DeviceManager.getInstance().getRightDevice().removeListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Flags 0 ask only for basic package info, which includes versionName and versionCode. For
        // example, versionName 1.2.3 and versionCode 45 give the label string followed by " 1.2.3
        // (45)".
        PackageInfo pInfo = null;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = getString(R.string.support_tallalia_app_version) + " " + pInfo.versionName
                            + " (" + String.valueOf(pInfo.versionCode) + ")";
            appVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceRead(Device device) {

    }

    /**
     * Connections are reset on a connection error of either side, whether isLeft is true or false.
     */
    @Override
    public void onConnectionError(boolean isLeft) {
        goBack();
    }

    @Override
    public void onRestartRequired() {

    }

    @Override
    public void onParseError() {
        // Toast must be shown from the UI thread, so the toast is posted through runOnUiThread
        // whatever thread delivers this callback.
        getActivity().runOnUiThread(this::showParseError);
    }

    private void showParseError() {
        Toast.makeText(getActivity(), R.string.error_parse, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires the host activity to be a MainActivity; the cast throws ClassCastException
     * otherwise.
     */
    public void goBack() {
        ((MainActivity)getActivity()).resetConnectionsAsync();
    }

    @Override
    public void onConnectionReset() {
        // Unlike goBack(), this checks that the fragment is still attached before casting, so a
        // reset that arrives after detachment does nothing.
        if (getActivity() != null) {
            ((MainActivity)getActivity()).resetConnectionsAsync();
        }
    }

    @OnClick(R.id.fragment_support_item_faq)
    public void openFaq() {
        // Each handler builds a VIEW intent from a URL string resource. startActivity throws
        // ActivityNotFoundException if no installed app can open it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.support_visit_faq_url)));
        startActivity(intent);
    }

    @OnClick(R.id.fragment_support_item_support_site)
    public void requestSupport() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.support_visit_support_url)));
        startActivity(intent);
    }

    @OnClick(R.id.fragment_support_item_tech_support)
    public void techSupport() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.support_request_url)));
        startActivity(intent);
    }

    @OnClick(R.id.fragment_support_item_website)
    public void openWebSite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.support_visit_website_url)));
        startActivity(intent);
    }

    @OnClick(R.id.fragment_support_item_shop)
    public void openShop() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.support_visit_online_shop_url)));
        startActivity(intent);
    }

    @OnClick(R.id.fragment_support_item_privacy)
    public void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.support_privacy_url)));
        startActivity(intent);
    }
}
