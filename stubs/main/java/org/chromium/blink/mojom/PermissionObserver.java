// Stand-in for the Chromium engine (not served): mojom permission observer.
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.MessageReceiver;
import org.chromium.mojo.bindings.MessageReceiverWithResponder;
import org.chromium.mojo.system.Core;

/**
 * Declares no methods, unlike the Chromium interface, which has onPermissionStatusChange.
 */
public interface PermissionObserver extends Interface {
    interface Proxy extends PermissionObserver, Interface.Proxy {
    }

    /** No method of this interface is called, so its stub takes no message. */
    Manager<PermissionObserver, PermissionObserver.Proxy> MANAGER =
            new Manager<PermissionObserver, PermissionObserver.Proxy>() {
                @Override
                public String getName() {
                    return "blink::mojom::PermissionObserver";
                }

                @Override
                public int getVersion() {
                    return 0;
                }

                @Override
                public PermissionObserver.Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
                    final class ObserverProxy extends Interface.AbstractProxy implements PermissionObserver.Proxy {
                        ObserverProxy() {
                            super(core, messageReceiver);
                        }
                    }
                    return new ObserverProxy();
                }

                @Override
                public Interface.Stub<PermissionObserver> buildStub(Core core, PermissionObserver impl) {
                    return new Interface.Stub<PermissionObserver>(core, impl) {
                        @Override
                        public boolean accept(Message message) {
                            return false;
                        }

                        @Override
                        public boolean acceptWithResponder(Message message, MessageReceiver responder) {
                            return false;
                        }
                    };
                }

                @Override
                public PermissionObserver[] buildArray(int size) {
                    return new PermissionObserver[size];
                }
            };
}
