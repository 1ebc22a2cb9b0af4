/*
 * Carries WebBluetoothServerClient calls across a Mojo message pipe. MANAGER names the interface,
 * reports version 0 and builds the Proxy and the Stub. Proxy.gattServerDisconnected serializes an
 * empty params struct under ordinal 0 and passes it to the message receiver without waiting for a
 * reply. On the receiving side, Stub.accept checks the header, validates the payload by
 * deserializing it and then calls the implementation. acceptWithResponder serves only the control
 * "run" message, since the one method here sends no response.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo.bindings.InterfaceControlMessagesHelper;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.MessageHeader;
import org.chromium.mojo.bindings.MessageReceiver;
import org.chromium.mojo.bindings.ServiceMessage;
import org.chromium.mojo.bindings.Struct;

class WebBluetoothServerClient_Internal {


    public static final Interface.Manager<WebBluetoothServerClient, WebBluetoothServerClient.Proxy> MANAGER =
            new Interface.Manager<WebBluetoothServerClient, WebBluetoothServerClient.Proxy>() {

        @Override
        public String getName() {
            return "blink::mojom::WebBluetoothServerClient";
        }

        @Override
        public int getVersion() {
            // Version 0 is passed to the control-message helpers through MANAGER.
            return 0;
        }

        @Override
        public Proxy buildProxy(org.chromium.mojo.system.Core core,
                org.chromium.mojo.bindings.MessageReceiverWithResponder messageReceiver) {
            return new Proxy(core, messageReceiver);
        }

        @Override
        public Stub buildStub(org.chromium.mojo.system.Core core, WebBluetoothServerClient impl) {
            return new Stub(core, impl);
        }

        @Override
        public WebBluetoothServerClient[] buildArray(int size) {
            return new WebBluetoothServerClient[size];
        }
    };

    /**
     * Message type of gattServerDisconnected; Proxy writes it into the header and Stub switches on
     * it, so both sides depend on this value.
     */
    private static final int GATT_SERVER_DISCONNECTED_ORDINAL = 0;

    static final class Proxy extends Interface.AbstractProxy implements WebBluetoothServerClient.Proxy {

        Proxy(org.chromium.mojo.system.Core core,
                org.chromium.mojo.bindings.MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }


        @Override
        public void gattServerDisconnected() {

            // The call has no arguments, so the params struct is empty and only gives the message
            // a valid payload.
            WebBluetoothServerClientGattServerDisconnectedParams _message = new WebBluetoothServerClientGattServerDisconnectedParams();

            // Uses accept without a responder because the call is one-way and expects no reply.
            getProxyHandler().getMessageReceiver().accept(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(GATT_SERVER_DISCONNECTED_ORDINAL)));
        }

    }

    static final class Stub extends Interface.Stub<WebBluetoothServerClient> {

        Stub(org.chromium.mojo.system.Core core, WebBluetoothServerClient impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Requires the flags to be 0, so a message that asks for a response is refused on
                // this path.
                if (!header.validateHeader(0)) {
                    return false;
                }
                switch(header.getType()) {

                    case GATT_SERVER_DISCONNECTED_ORDINAL:
                    {

                        // The result is discarded because the call is made for its checks: a
                        // malformed payload throws DeserializationException, caught below, before
                        // the implementation runs.
                        WebBluetoothServerClientGattServerDisconnectedParams.deserialize(messageWithHeader.getPayload());
                        getImpl().gattServerDisconnected();
                        return true;
                    }

                    // Interface control "run or close pipe" message.
                    case -2:
                        // Handled by the shared helper using MANAGER, not by the implementation.
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(MANAGER, messageWithHeader);

                    default:
                        // Unknown message types return false, which reports the message as not
                        // handled.
                        return false;
                }
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                // Decoding errors are printed and reported as unhandled instead of being thrown to
                // the caller.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Only messages flagged as expecting a response are accepted here.
                if (!header.validateHeader(org.chromium.mojo.bindings.MessageHeader
                        .MESSAGE_EXPECTS_RESPONSE_FLAG)) {
                    return false;
                }
                switch(header.getType()) {

                    // Interface control "run" message.
                    case -1:
                        // The control "run" message is the only one answered here;
                        // gattServerDisconnected sent with a responder falls to default and is
                        // refused.
                        return InterfaceControlMessagesHelper.handleRun(getCore(), MANAGER,
                                messageWithHeader, receiver);
                    default:
                        return false;
                }
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                System.err.println(e.toString());
                return false;
            }
        }
    }


    static final class WebBluetoothServerClientGattServerDisconnectedParams extends Struct {

        /**
         * 8 bytes: the header only, since the call has no parameters.
         */
        private static final int STRUCT_SIZE = 8;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public WebBluetoothServerClientGattServerDisconnectedParams() {
            this(0);
        }

        private WebBluetoothServerClientGattServerDisconnectedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServerClientGattServerDisconnectedParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServerClientGattServerDisconnectedParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                // The header is validated against version 0, and no fields follow it.
                result = new WebBluetoothServerClientGattServerDisconnectedParams(mainDataHeader.elementsOrVersion);
                
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServerClientGattServerDisconnectedParams deserialize(java.nio.ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(
                            data, new java.util.ArrayList<org.chromium.mojo.system.Handle>()));
        }

        public static WebBluetoothServerClientGattServerDisconnectedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            // Writes only the header; the returned encoder is not kept because there are no fields
            // to write.
            encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            
            // With no fields, any two instances of this class are equal.
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            
            // The hash depends on the class alone, which matches equals.
            result = 31 * result + getClass().hashCode();
            return result;
        }

    }

}
