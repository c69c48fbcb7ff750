/*
 * Hosts the app's main screen and carries out the pedal work that its fragment screens ask for.
 * onCreate first sets up the retained saved-state holder through initViewModel, then places a
 * Compose content lambda in a ComposeView, reusing one already in the window. createMainScreen
 * inflates a four-tab layout; showTab keeps the tab fragments and hides them, while
 * openSubFragmentByName pushes settings sub-screens onto the back stack. Background BLE scanning,
 * connection reset and activity results send pedal events to the Device, Settings and Software
 * fragments, which are found by their simple-name tags, and the survey outcome is published on the
 * view model's surveyResult flow.
 */
package com.tallalia.assioma.features.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.lifecycle.ViewModelLazy;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.activity.DeviceScanActivity;
import com.tallalia.assioma.device.AntId;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.device.security.DeviceKeyFactory;
import com.tallalia.assioma.fragment.DeviceFragment;
import com.tallalia.assioma.fragment.SettingsFragment;
import com.tallalia.assioma.fragment.SoftwareFragment;
import com.tallalia.assioma.fragment.SupportFragment;
import com.tallalia.assioma.utils.IntentName;
import com.tallalia.assioma.utils.Utils;

import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import componentmanagers.ActivityComponentManager;
import componentmanagers.RetainedComponentViewModel;

import components.ComponentManager;

import kotlinx.coroutines.flow.MutableStateFlow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import lambdas.MainContent;

import mainscreen.MainViewModel;

import navigator.AppNavigator;

import persistence.LocalPersistence;

import preferences.PreferencesStore;

import retained.RetainedViewModelFactory;

import routes.InjectOnContextListener;
import routes.MainHost;
import routes.ViewModelArgsProducer;

import savedstate.SavedStateHolder;

import shared.SupportFunctions;

import timber.log.Timber;


public final class MainActivity extends AppCompatActivity implements MainHost, ComponentManager {

    public SurveyMonkey surveyMonkey;

    public AppNavigator navigator;

    public LocalPersistence localPersistence;

    public PreferencesStore preferencesStore;

    public SavedStateHolder savedStateHolder;

    /**
     * Created on first use by activityComponent; volatile makes a reference published by one
     * thread visible to the others.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public final ViewModelLazy viewModel;

    public MainActivity() {
        // Registered in the constructor because context-available listeners fire during onCreate,
        // so a listener added later would miss its call.
        addOnContextAvailableListener(new InjectOnContextListener(this, 0));
        ViewModelArgsProducer factoryProducer = new ViewModelArgsProducer(this, 0);
        // ViewModelLazy takes the class followed by the store, factory and extras producers: index
        // 1 supplies the store, 0 the factory and 2 the creation extras. The view model is created
        // on the first getValue.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new ViewModelArgsProducer(this, 1), factoryProducer, new ViewModelArgsProducer(this, 2));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the platform's default factory, so view models obtained through ViewModelLazy pass
        // through the SupportFunctions activity factory.
        return SupportFunctions.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: the outer null test keeps the usual path free of the lock, and the
     * inner test stops two threads from each creating a manager.
     */
    public final ActivityComponentManager activityComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Contains the activity's super.onCreate call, so onCreate must call this before anything
     * else.
     */
    public final void initViewModel(Bundle bundle) {
        super.onCreate(bundle);
        // Skipped when the Application is not a component manager, which leaves savedStateHolder
        // null; onDestroy allows for that.
        if (getApplication() instanceof ComponentManager) {
            ActivityComponentManager retainedManager = (ActivityComponentManager) activityComponent().delegate;
            ComponentActivity owner = (ComponentActivity) retainedManager.activity;
            // The holder lives in a RetainedComponentViewModel in this activity's ViewModelStore,
            // so the same holder comes back after a configuration change.
            SavedStateHolder holder = ((RetainedComponentViewModel) new ViewModelProvider(owner, new RetainedViewModelFactory((ComponentActivity) retainedManager.delegate)).get(Reflection.getOrCreateKotlinClass(RetainedComponentViewModel.class))).savedStateHolder;
            this.savedStateHolder = holder;
            // Extras are set only when empty, so a holder that is still alive keeps the ones it
            // already has.
            if (holder.extras == null) {
                holder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs for every result; the branch below acts only on request code 1000.
        onPedalScreenResult(requestCode, resultCode, intent);
        // Survey result: TRUE when completed, FALSE when cancelled without a client error.
        if (requestCode == 1000) {
            Boolean completed;
            MutableStateFlow<Boolean> surveyResult;
            // A result code other than RESULT_OK and RESULT_CANCELED leaves the survey state
            // unchanged.
            if (resultCode != RESULT_OK) {
                if (resultCode != RESULT_CANCELED) {
                    return;
                }
                // A cancelled survey with no intent or no SMError extra gives a null domain. That
                // does not count as a client error, so FALSE is recorded.
                Serializable serializableExtra = intent != null ? intent.getSerializableExtra("smError") : null;
                SMError error = serializableExtra instanceof SMError ? (SMError) serializableExtra : null;
                if (Intrinsics.areEqual(error != null ? error.domain : null, "SurveyMonkeySDK_ClientError")) {
                    return;
                }
                MainViewModel mainViewModel = (MainViewModel) this.viewModel.getValue();
                completed = Boolean.FALSE;
                surveyResult = mainViewModel.surveyResult;
            } else {
                if (intent != null) {
                    // The respondent extra is read, but its value is not kept.
                    intent.getStringExtra("smRespondent");
                }
                MainViewModel mainViewModel = (MainViewModel) this.viewModel.getValue();
                completed = Boolean.TRUE;
                surveyResult = mainViewModel.surveyResult;
            }
            // Example: RESULT_OK publishes TRUE; RESULT_CANCELED with domain
            // SurveyMonkeySDK_ClientError has already returned, so the flow keeps its previous
            // value.
            surveyResult.setValue(completed);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        initViewModel(bundle);
        this.surveyMonkey = new SurveyMonkey();
        // MainContent, given this activity, becomes the composable content for whichever
        // ComposeView is used below.
        Function2 content = ComposableLambdaKt.composableLambdaInstance(542038122, true, new MainContent(this));
        ViewGroup.LayoutParams defaultParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Checks the first child of the window's content frame, so an existing ComposeView is
        // reused rather than a second one being added.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingView = childAt instanceof ComposeView ? (ComposeView) childAt : null;
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
        } else {
            ComposeView composeView = new ComposeView(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            View decorView = getWindow().getDecorView();
            // Each owner is set on the decor view only when it is missing, because ComposeView
            // looks these owners up through the view tree when it attaches.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                ViewTreeLifecycleOwner.set(decorView, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                ViewTreeViewModelStoreOwner.set(decorView, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                ViewTreeSavedStateRegistryOwner.set(decorView, this);
            }
            // The new view is added with WRAP_CONTENT in both directions.
            setContentView(composeView, defaultParams);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHolder holder = this.savedStateHolder;
        if (holder != null) {
            // Dropping the extras lets the retained holder take fresh ones on the next
            // initViewModel instead of keeping this destroyed activity's.
            holder.extras = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return activityComponent().generatedComponent();
    }

    // The main screen of the fragment version: a tab bar over the four tabs, in the Compose content.
    private static final Class<?>[] TABS = {DeviceFragment.class, SettingsFragment.class, SoftwareFragment.class,
            SupportFragment.class};

    /**
     * Filled by createMainScreen in TABS order (device, settings, software, support). It is null
     * until then; updateTabEnabled checks for that, and showTab needs it to be set.
     */
    public View[] tabButtons;

    public View createMainScreen() {
        // Inflated with a null parent, so the layout params are set by hand on the next line.
        View screen = getLayoutInflater().inflate(R.layout.main_screen, null);
        screen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabButtons = new View[] {screen.findViewById(R.id.main_tab_device), screen.findViewById(R.id.main_tab_settings),
                screen.findViewById(R.id.main_tab_software), screen.findViewById(R.id.main_tab_support)};
        for (int i = 0; i < tabButtons.length; i++) {
            // Copied into an effectively final local so that each click lambda captures its own
            // index.
            int tab = i;
            tabButtons[i].setOnClickListener(v -> showTab(tab));
        }
        // The container must be in the window before a fragment goes into it.
        screen.post(() -> {
            // Runs pending transactions first, so a fragment added by a transaction that has not
            // yet run is seen by the check below and no second tab is added.
            getSupportFragmentManager().executePendingTransactions();
            if (getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
                showTab(0);
            }
        });
        return screen;
    }

    /**
     * Shows one tab (0 device, 1 settings, 2 software, 3 support), leaving any settings sub-screen. A tab
     * is made when first shown and then kept, hidden while another one shows, so it stays with its pedals.
     */
    public void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        // Popping with a null name and the inclusive flag clears the whole back stack, which
        // closes any settings sub-screen before the switch.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setSelected(i == index);
        }
        String tag = TABS[index].getSimpleName();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every other hosted fragment is hidden, sub-screens included, so only the chosen tab
        // stays visible; shownScreen relies on this.
        for (Fragment tab : manager.getFragments()) {
            if (!tag.equals(tab.getTag())) {
                transaction.hide(tab);
            }
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            // The fragment is tagged with its simple name, which findFragmentByTag and findScreen
            // use later; for example, index 1 gives the tag SettingsFragment.
            transaction.add(R.id.main_container, manager.getFragmentFactory().instantiate(getClassLoader(), TABS[index].getName()), tag);
        } else {
            transaction.show(fragment);
        }
        // commit is asynchronous, so callers that need the fragment at once, such as
        // onPedalScreenResult, run executePendingTransactions afterwards.
        transaction.commit();
    }

    /** Opens a settings sub-screen by its class's simple name; Back returns to the settings tab. */
    public void openSubFragmentByName(String simpleClassName) {
        FragmentManager manager = getSupportFragmentManager();
        // The name is resolved in the settings package, so a class outside that package cannot be
        // instantiated.
        Fragment fragment = manager.getFragmentFactory().instantiate(getClassLoader(),
                "com.tallalia.assioma.fragment.settings." + simpleClassName);
        // Hiding the visible screen keeps only one fragment shown, and the back-stack entry lets
        // Back undo both the add and the hide.
        manager.beginTransaction().hide(shownScreen())
                .add(R.id.main_container, fragment, simpleClassName).addToBackStack(simpleClassName).commit();
    }

    /** The tab or sub-screen that shows: the one that is not hidden. */
    private Fragment shownScreen() {
        // Returns the first visible fragment in the manager's order, or null when there are none
        // or all are hidden.
        for (Fragment screen : getSupportFragmentManager().getFragments()) {
            if (!screen.isHidden()) {
                return screen;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        Fragment current = shownScreen();
        // A BaseFragment that returns false has handled the press itself. A true result, or any
        // other fragment, falls through to the default handling, which pops a sub-screen or
        // finishes the activity.
        if (current instanceof BaseFragment && !((BaseFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // ---- What the fragment screens ask of their host: scanning, connecting and resetting the pedals ----

    private Disposable scanSubscription;

    /** The hosted fragment of that class (tabs and sub-screens are tagged with their simple name), or null. */
    private <T extends Fragment> T findScreen(Class<T> type) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        // Returns null when no fragment has the tag or the tagged fragment is of another class;
        // the isInstance check keeps the cast from throwing.
        return type.isInstance(fragment) ? type.cast(fragment) : null;
    }

    /** Drops both pedals' connections and what was read from them, then refreshes the Device tab. */
    public void resetConnectionsAsync() {
        // Posted to the main looper, so the teardown and the view refresh run on the UI thread
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(() -> {
            stopScanning();
            DeviceManager manager = DeviceManager.getInstance();
            // Each side is torn down in the same order: notifications first, then the link, then
            // the data read from it.
            for (Device device : new Device[] {manager.getLeftDevice(), manager.getRightDevice()}) {
                device.unsubscribeNotifications();
                device.disconnect();
                device.clearData();
            }
            // The manager's own connection and info references are cleared as well, so nothing
            // read earlier remains after the loop.
            manager.leftConnection = manager.rightConnection = null;
            manager.leftInfo = manager.rightInfo = null;
            DeviceFragment deviceFragment = findScreen(DeviceFragment.class);
            // Touched only when the fragment has a view, because refreshDeviceViews updates that
            // view.
            if (deviceFragment != null && deviceFragment.getView() != null) {
                deviceFragment.rightConnecting = false;
                deviceFragment.refreshDeviceViews();
            }
            // Tab enablement is recomputed from the pedals' state after the reset.
            updateTabEnabled();
        });
    }

    /** Opens the scanner; the pedal picked there is connected in onActivityResult. */
    public void openDeviceScanner() {
        // The result comes back with CONNECT_DEVICE, and onPedalScreenResult then shows the Device
        // tab and connects the left pedal.
        startActivityForResult(new Intent(this, DeviceScanActivity.class), IntentName.CONNECT_DEVICE);
    }

    /**
     * Scans in the background: with true for the left pedal (a pedal restarted for its firmware update
     * goes on to the update, the pedal itself is connected again), with false for the right pedal the
     * left one names in its right_id.
     */
    public void startScanning(boolean left) {
        // Any earlier scan is disposed first, so at most one subscription is alive and isScanning
        // reflects it.
        stopScanning();
        // Low-latency mode with all matches reports every advertisement seen, so
        // onBackgroundScanResult filters each one itself.
        scanSubscription = BeProApplication.getRxBleClient(this)
                .scanBleDevices(new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onBackgroundScanResult(result, left), error -> {
                    Timber.e(error, "background scan");
                    scanSubscription = null;
                });
    }

    private void onBackgroundScanResult(ScanResult result, boolean left) {
        HashMap<String, String> decoded = Device.parseAdvertisement(result.getScanRecord().getBytes());
        // Advertisements that cannot be decoded, or that fail the company check, are dropped.
        if (decoded == null || !Utils.checkCompany(decoded)) {
            return;
        }
        DeviceManager manager = DeviceManager.getInstance();
        RxBleDevice bleDevice = result.getBleDevice();
        // A device advertising the update service: its derived key is compared with the stored key
        // of a pedal that is updating. Only a left scan goes on to the update, and either way the
        // result is not checked further.
        if (Utils.checkDFUService(decoded) && Utils.checkDevice(decoded)) {
            String key = DeviceKeyFactory.fromDeviceId(decoded.get("device_ID"));
            boolean leftUpdate = manager.getLeftDevice().isUpdating() && key.equals(manager.leftKey);
            boolean rightUpdate = manager.getRightDevice().isUpdating() && key.equals(manager.rightKey);
            if (left && (leftUpdate || rightUpdate)) {
                stopScanning();
                startDfu(bleDevice, key);
            }
            return;
        }
        Device pedal = left ? manager.getLeftDevice() : manager.getRightDevice();
        boolean wanted;
        if (left) {
            // Left pedal: matched by MAC address, ignoring case. String.valueOf turns a null
            // stored address into the text null.
            wanted = bleDevice.getMacAddress().equalsIgnoreCase(String.valueOf(pedal.getAddress()));
        } else {
            // Right pedal: the device name, after removeAllChar, must equal the left pedal's
            // right_id value as text. A missing right_id or device name gives no match.
            AntId rightId = (AntId) manager.getLeftDevice().getParameters().get("right_id");
            wanted = rightId != null && bleDevice.getName() != null
                    && Utils.removeAllChar(bleDevice.getName()).equals(rightId.getValue().toString());
        }
        // An already connected pedal is left alone and the scan goes on; otherwise scanning stops
        // before the connect, so a later result cannot start a second one.
        if (wanted && !pedal.isConnected()) {
            stopScanning();
            pedal.setMacAddress(bleDevice.getMacAddress());
            connectPedal(left);
        }
    }

    /** Connects one side through the Device tab when it shows, else the pedal alone. */
    private void connectPedal(boolean left) {
        DeviceFragment deviceFragment = findScreen(DeviceFragment.class);
        // The fragment must have a view and be visible. Otherwise the Device object connects on
        // its own, without going through the fragment.
        if (deviceFragment != null && deviceFragment.getView() != null && !deviceFragment.isHidden()) {
            deviceFragment.connectToDevice(left);
        } else {
            DeviceManager manager = DeviceManager.getInstance();
            (left ? manager.getLeftDevice() : manager.getRightDevice()).connect();
        }
    }

    /** The Software tab, which asked for the update, runs it and listens to its progress again. */
    private void startDfu(RxBleDevice dfuDevice, String deviceAddress) {
        SoftwareFragment softwareFragment = findScreen(SoftwareFragment.class);
        // Without a Software tab that has a view, the update does not start. registerListeners
        // runs before the start so the tab gets the progress.
        if (softwareFragment != null && softwareFragment.getView() != null) {
            softwareFragment.registerListeners();
            softwareFragment.startDfuFromDownload(dfuDevice, deviceAddress, true);
        }
    }

    public void stopScanning() {
        // Also called when no scan is running, in which case it only clears the field.
        if (scanSubscription != null) {
            scanSubscription.dispose();
        }
        scanSubscription = null;
    }

    public boolean isScanning() {
        return scanSubscription != null;
    }

    /** Settings and Software take commands only while no pedal waits for its activation or is locked. */
    public void updateTabEnabled() {
        if (tabButtons == null) {
            return;
        }
        DeviceManager manager = DeviceManager.getInstance();
        boolean usable = true;
        for (Device device : new Device[] {manager.getLeftDevice(), manager.getRightDevice()}) {
            // Both pedals must have no pending activation and no lock. Example: left locked and
            // right fine gives usable false, which disables the Settings and Software tabs.
            usable &= !device.needsActivation() && !device.isLocked();
        }
        tabButtons[1].setEnabled(usable);
        tabButtons[2].setEnabled(usable);
    }

    public void backToDeviceTabAsync() {
        // Posted so the switch runs on the main thread after the current work; showTab also closes
        // any sub-screen.
        new Handler(Looper.getMainLooper()).post(() -> showTab(0));
    }

    /** Results of the pedal screens: a picked pedal (101), a picked right pedal (102), an activation (105). */
    private void onPedalScreenResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results are acted on; a cancelled picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IntentName.CONNECT_DEVICE) {
            // The Device tab is shown and its transaction is run at once, so connectPedal finds a
            // visible DeviceFragment with a view and connects through it.
            showTab(0);
            getSupportFragmentManager().executePendingTransactions();
            connectPedal(true);
        } else if (requestCode == IntentName.ACTIVATE_DEVICE && intent != null && intent.hasExtra(IntentName.IS_LEFT)) {
            DeviceFragment deviceFragment = findScreen(DeviceFragment.class);
            if (deviceFragment != null) {
                // The default of true never applies here, because hasExtra above has already
                // confirmed that the extra is present.
                deviceFragment.beginConnection(intent.getBooleanExtra(IntentName.IS_LEFT, true));
            }
        } else if (requestCode == IntentName.ASSOCIATE_RIGHT_DEVICE && intent != null) {
            SettingsFragment settingsFragment = findScreen(SettingsFragment.class);
            if (settingsFragment != null) {
                // The right pedal's ANT code from the picker goes to the settings tab; it is null
                // if the extra is absent.
                settingsFragment.associateLeftDevice(intent.getStringExtra(IntentName.RIGHT_DEVICE_ANT_CODE));
            }
        }
    }
}
