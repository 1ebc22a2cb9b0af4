/*
 * Declares the client callback that reports a GATT server disconnect; its MANAGER comes from
 * WebBluetoothServerClient_Internal.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Interface;

public interface WebBluetoothServerClient extends Interface {

    interface Proxy extends WebBluetoothServerClient, Interface.Proxy {
    }

    Manager<WebBluetoothServerClient, WebBluetoothServerClient.Proxy> MANAGER = WebBluetoothServerClient_Internal.MANAGER;

    void gattServerDisconnected();

}
