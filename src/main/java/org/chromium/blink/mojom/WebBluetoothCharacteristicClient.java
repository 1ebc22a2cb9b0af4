package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Interface;

/**
 * <p>A client that is registered for characteristic notifications. This interface is used to notify
 * when the value of a characteristic changes.</p>
 */
public interface WebBluetoothCharacteristicClient 
        extends Interface {
    /**
     * Proxies, stubs and arrays for this interface are built by the manager in the _Internal
     * class.
     */
    public static final Manager<WebBluetoothCharacteristicClient,
            Proxy> MANAGER = WebBluetoothCharacteristicClient_Internal.MANAGER;

    /** 
     * <p>Value of the device-side (remote) characteristic changed.</p>
     */ 
    void remoteCharacteristicValueChanged(byte[] value);



    interface Proxy extends WebBluetoothCharacteristicClient, 
            Interface.Proxy {
    }

}
