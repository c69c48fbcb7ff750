package com.tallalia.assioma;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the main screen's tabs and settings screens: inflates and binds the layout, listens to
 * the devices while started and refreshes from DeviceManager on resume.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /** Re-reads the devices from DeviceManager; called on every resume. */
    public void refreshState() {}

    /** Adds this screen's device listeners; called on start. */
    public void registerListeners() {}

    /** Removes what registerListeners added; called on stop. */
    public void unregisterListeners() {}

    /** Returns false to keep the screen when Back is pressed. */
    public boolean onBackPressed2() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onStop() {
        unregisterListeners();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
