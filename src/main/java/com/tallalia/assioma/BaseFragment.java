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

    /** Re-reads the devices from DeviceManager; called on every resume, and when the screen shows again. */
    public void refreshState() {}

    /** Adds this screen's device listeners; called on start, and when the screen shows again. */
    public void registerListeners() {}

    /** Removes what registerListeners added; called on stop, and when the screen is hidden. */
    public void unregisterListeners() {}

    /** Returns false to keep the screen when Back is pressed. */
    public boolean onBackPressed() {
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
        if (!isHidden()) {
            registerListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refreshState();
        }
    }

    /** A hidden tab keeps its views but leaves the pedals to the screen that shows. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            unregisterListeners();
        } else {
            registerListeners();
            if (isResumed()) {
                refreshState();
            }
        }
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
