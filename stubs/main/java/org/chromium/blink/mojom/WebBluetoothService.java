// Stand-in for the Chromium engine (not served): mojom Web Bluetooth service.
package org.chromium.blink.mojom;

import org.chromium.bluetooth.mojom.Uuid;
import org.chromium.mojo.bindings.AssociatedInterfaceNotSupported;
import org.chromium.mojo.bindings.Callbacks;
import org.chromium.mojo.bindings.Interface;

/**
 * Mojo interface for Web Bluetooth: it picks a device, and its server calls take a
 * WebBluetoothDeviceId, while services, characteristics and descriptors are addressed by
 * instance-id strings. Most replies pass an Integer first and, where items are found or read, the
 * array or bytes second. remoteServerDisconnect has no reply, and stopping notifications replies
 * with no value.
 */
public interface WebBluetoothService extends Interface {
    interface Proxy extends WebBluetoothService, Interface.Proxy {
    }

    Manager<WebBluetoothService, WebBluetoothService.Proxy> MANAGER = WebBluetoothService_Internal.MANAGER;

    void requestDevice(WebBluetoothRequestDeviceOptions options, RequestDeviceResponse callback);

    interface RequestDeviceResponse extends Callbacks.Callback2<Integer, WebBluetoothDevice> {
    }

    void remoteServerConnect(WebBluetoothDeviceId deviceId, AssociatedInterfaceNotSupported client,
            RemoteServerConnectResponse callback);

    interface RemoteServerConnectResponse extends Callbacks.Callback1<Integer> {
    }

    void remoteServerDisconnect(WebBluetoothDeviceId deviceId);

    void remoteServerGetPrimaryServices(WebBluetoothDeviceId deviceId, int quantity, Uuid servicesUuid,
            RemoteServerGetPrimaryServicesResponse callback);

    interface RemoteServerGetPrimaryServicesResponse
            extends Callbacks.Callback2<Integer, WebBluetoothRemoteGattService[]> {
    }

    void remoteServiceGetCharacteristics(String serviceInstanceId, int quantity, Uuid characteristicsUuid,
            RemoteServiceGetCharacteristicsResponse callback);

    interface RemoteServiceGetCharacteristicsResponse
            extends Callbacks.Callback2<Integer, WebBluetoothRemoteGattCharacteristic[]> {
    }

    void remoteCharacteristicReadValue(String characteristicInstanceId, RemoteCharacteristicReadValueResponse callback);

    interface RemoteCharacteristicReadValueResponse extends Callbacks.Callback2<Integer, byte[]> {
    }

    void remoteCharacteristicWriteValue(String characteristicInstanceId, byte[] value,
            RemoteCharacteristicWriteValueResponse callback);

    interface RemoteCharacteristicWriteValueResponse extends Callbacks.Callback1<Integer> {
    }

    void remoteCharacteristicStartNotifications(String characteristicInstanceId, AssociatedInterfaceNotSupported client,
            RemoteCharacteristicStartNotificationsResponse callback);

    interface RemoteCharacteristicStartNotificationsResponse extends Callbacks.Callback1<Integer> {
    }

    void remoteCharacteristicStopNotifications(String characteristicInstanceId,
            RemoteCharacteristicStopNotificationsResponse callback);

    interface RemoteCharacteristicStopNotificationsResponse extends Callbacks.Callback0 {
    }

    void remoteCharacteristicGetDescriptors(String characteristicsInstanceId, int quantity, Uuid descriptorUuid,
            RemoteCharacteristicGetDescriptorsResponse callback);

    interface RemoteCharacteristicGetDescriptorsResponse
            extends Callbacks.Callback2<Integer, WebBluetoothRemoteGattDescriptor[]> {
    }

    void remoteDescriptorReadValue(String descriptorInstanceId, RemoteDescriptorReadValueResponse callback);

    interface RemoteDescriptorReadValueResponse extends Callbacks.Callback2<Integer, byte[]> {
    }

    void remoteDescriptorWriteValue(String descriptorInstanceId, byte[] value, RemoteDescriptorWriteValueResponse callback);

    interface RemoteDescriptorWriteValueResponse extends Callbacks.Callback1<Integer> {
    }
}
