// Stand-in RxBleDevice (host side): a BLE address that leads to a stand-in pedal, if one is on the air there.
package com.tallalia.assioma.stubs.pedal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

class StandInBleDevice implements RxBleDevice {
    private final String mac;
    private final BehaviorSubject<RxBleConnectionState> state = BehaviorSubject.createDefault(RxBleConnectionState.DISCONNECTED);

    StandInBleDevice(String mac) {
        this.mac = mac;
    }

    @Override
    public Observable<RxBleConnectionState> observeConnectionStateChanges() {
        return state.distinctUntilChanged();
    }

    @Override
    public RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        // autoConnect is ignored, so an absent pedal fails at once, where RxAndroidBle with
        // autoConnect true keeps waiting for the device.
        return Observable.<RxBleConnection>create(emitter -> {
            StandInPedal pedal = PedalRegistry.get(mac);
            if (!PedalRegistry.isBluetoothEnabled()) {
                emitter.onError(BleDisconnectedException.adapterDisabled(mac));
                return;
            }
            if (pedal != null && pedal.isConnected()) {
                emitter.onError(new BleAlreadyConnectedException(mac));
                return;
            }
            if (pedal == null || !pedal.isConnectable()) {
                // No pedal answers at this address: the GATT connection fails (status 133)
                state.onNext(RxBleConnectionState.CONNECTING);
                Schedulers.io().scheduleDirect(() -> {
                    state.onNext(RxBleConnectionState.DISCONNECTED);
                    emitter.tryOnError(new BleDisconnectedException(mac, 133));
                });
                return;
            }
            StandInBleConnection connection = new StandInBleConnection(pedal, emitter);
            pedal.attach(connection);
            state.onNext(RxBleConnectionState.CONNECTING);
            emitter.setCancellable(() -> {
                pedal.detach(connection);
                state.onNext(RxBleConnectionState.DISCONNECTED);
            });
            pedal.thread.execute(() -> {
                state.onNext(RxBleConnectionState.CONNECTED);
                emitter.onNext(connection);
            });
        }).doOnError(e -> state.onNext(RxBleConnectionState.DISCONNECTED));
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect, Timeout timeout) {
        // The timeout is dropped, unlike RxAndroidBle, which fails the attempt once it runs out.
        return establishConnection(autoConnect);
    }

    @Override
    public String getName() {
        StandInPedal pedal = PedalRegistry.get(mac);
        return pedal != null ? pedal.getName() : null;
    }

    @Override
    public String getMacAddress() {
        return mac;
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    @Override
    public String toString() {
        return "StandInBleDevice{" + mac + "}";
    }
}
