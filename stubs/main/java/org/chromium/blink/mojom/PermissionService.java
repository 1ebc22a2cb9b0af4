// Stand-in for the Chromium engine (not served): mojom permission service.
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Callbacks;
import org.chromium.mojo.bindings.Interface;
import org.chromium.url.mojom.Origin;

/**
 * Mojo interface that checks, requests and revokes permissions for an origin and observes
 * permission changes. Each reply reaches a one-value callback: an Integer status, or an int array
 * when several permissions are requested.
 */
public interface PermissionService extends Interface {
    interface Proxy extends PermissionService, Interface.Proxy {
    }

    Manager<PermissionService, PermissionService.Proxy> MANAGER = PermissionService_Internal.MANAGER;

    void hasPermission(PermissionDescriptor permission, Origin origin, HasPermissionResponse callback);

    interface HasPermissionResponse extends Callbacks.Callback1<Integer> {
    }

    void requestPermission(PermissionDescriptor permission, Origin origin, boolean userGesture,
            RequestPermissionResponse callback);

    interface RequestPermissionResponse extends Callbacks.Callback1<Integer> {
    }

    void requestPermissions(PermissionDescriptor[] permission, Origin origin, boolean userGesture,
            RequestPermissionsResponse callback);

    interface RequestPermissionsResponse extends Callbacks.Callback1<int[]> {
    }

    void revokePermission(PermissionDescriptor permission, Origin origin, RevokePermissionResponse callback);

    interface RevokePermissionResponse extends Callbacks.Callback1<Integer> {
    }

    void addPermissionObserver(PermissionDescriptor permission, Origin origin, int lastKnownStatus,
            PermissionObserver observer);
}
