// Stand-in RxBleConnection (host side): the GATT link to a stand-in pedal's command line characteristics.
package com.tallalia.assioma.stubs.pedal;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.polidea.rxandroidble2.ConnectionParameters;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleCustomOperation;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.internal.Priority;
import com.tallalia.assioma.device.Device;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Writes to Device.CLI_RX reach the pedal; its answers are notified on Device.CLI_TX. The other
 * GATT operations are not offered by the pedal.
 */
class StandInBleConnection implements RxBleConnection {
    private final StandInPedal pedal;
    private final ObservableEmitter<RxBleConnection> link;
    private final Subject<byte[]> notifications = PublishSubject.<byte[]>create().toSerialized();

    StandInBleConnection(StandInPedal pedal, ObservableEmitter<RxBleConnection> link) {
        this.pedal = pedal;
        this.link = link;
    }

    void notify(byte[] chunk) {
        notifications.onNext(chunk);
    }

    /** The pedal ended the link (e.g. shipping mode): the app sees a disconnection. */
    void dropByPedal() {
        pedal.detach(this);
        link.tryOnError(new BleDisconnectedException(pedal.mac, 19));
    }

    private static UnsupportedOperationException notOffered() {
        return new UnsupportedOperationException("not offered by the stand-in pedal");
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID uuid) {
        // An unknown UUID fails with IllegalArgumentException in this stub, where RxAndroidBle
        // gives BleCharacteristicNotFoundException; no descriptor is written.
        if (!Device.CLI_TX.equals(uuid)) return Observable.error(new IllegalArgumentException("no notification on " + uuid));
        return Observable.just((Observable<byte[]>) notifications).concatWith(Observable.never());
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID uuid, NotificationSetupMode mode) {
        // The setup mode is ignored.
        return setupNotification(uuid);
    }

    @Override
    public Single<byte[]> writeCharacteristic(UUID uuid, byte[] bytes) {
        if (!Device.CLI_RX.equals(uuid)) return Single.error(notOffered());
        return Single.fromCallable(() -> {
            pedal.receive(this, bytes);
            return bytes;
        }).subscribeOn(Schedulers.from(pedal.thread));
    }

    @Override
    public Single<RxBleDeviceServices> discoverServices() {
        // This fails in this stub, where RxAndroidBle discovers and returns the peripheral's
        // services.
        return Single.error(notOffered());
    }

    @Override
    public Single<RxBleDeviceServices> discoverServices(long timeout, TimeUnit unit) {
        return Single.error(notOffered());
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic) {
        return setupNotification(characteristic.getUuid());
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic, NotificationSetupMode mode) {
        return setupNotification(characteristic.getUuid());
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID uuid) {
        return Observable.error(notOffered());
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic) {
        return Observable.error(notOffered());
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID uuid, NotificationSetupMode mode) {
        return Observable.error(notOffered());
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic, NotificationSetupMode mode) {
        return Observable.error(notOffered());
    }

    @Override
    public Single<BluetoothGattCharacteristic> getCharacteristic(UUID uuid) {
        return Single.error(notOffered());
    }

    @Override
    public Single<byte[]> readCharacteristic(UUID uuid) {
        return Single.error(notOffered());
    }

    @Override
    public Single<byte[]> readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return Single.error(notOffered());
    }

    @Override
    public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] bytes) {
        return writeCharacteristic(characteristic.getUuid(), bytes);
    }

    @Override
    public LongWriteOperationBuilder createNewLongWriteBuilder() {
        throw notOffered();
    }

    @Override
    public Single<byte[]> readDescriptor(UUID service, UUID characteristic, UUID descriptor) {
        return Single.error(notOffered());
    }

    @Override
    public Single<byte[]> readDescriptor(BluetoothGattDescriptor descriptor) {
        return Single.error(notOffered());
    }

    @Override
    public Completable writeDescriptor(UUID service, UUID characteristic, UUID descriptor, byte[] data) {
        return Completable.error(notOffered());
    }

    @Override
    public Completable writeDescriptor(BluetoothGattDescriptor descriptor, byte[] data) {
        return Completable.error(notOffered());
    }

    @Override
    public Completable requestConnectionPriority(int priority, long delay, TimeUnit unit) {
        // This completes at once and ignores the priority and delay, where RxAndroidBle asks
        // Android for that priority.
        return Completable.complete();
    }

    @Override
    public Observable<ConnectionParameters> observeConnectionParametersUpdates() {
        return Observable.never();
    }

    @Override
    public Single<Integer> readRssi() {
        return Single.fromCallable(() -> pedal.rssi);
    }

    @Override
    public Single<Integer> requestMtu(int mtu) {
        // This always gives the minimum MTU and ignores the request, unlike RxAndroidBle, which
        // negotiates it with the peripheral.
        return Single.just(GATT_MTU_MINIMUM);
    }

    @Override
    public int getMtu() {
        return GATT_MTU_MINIMUM;
    }

    @Override
    public <T> Observable<T> queue(RxBleCustomOperation<T> operation) {
        // This fails in this stub instead of running the custom operation on the connection's
        // queue.
        return Observable.error(notOffered());
    }

    @Override
    public <T> Observable<T> queue(RxBleCustomOperation<T> operation, Priority priority) {
        return queue(operation);
    }
}
