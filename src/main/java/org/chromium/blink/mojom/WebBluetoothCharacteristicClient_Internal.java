/*
 * Carries WebBluetoothCharacteristicClient calls across a Mojo message pipe in both directions.
 * Proxy turns a call to remoteCharacteristicValueChanged into a params struct, serializes it under
 * a header holding ordinal 0 and hands it to the pipe's receiver. Stub does the reverse: it checks
 * the header, decodes the same params struct and calls the local implementation. MANAGER ties the
 * two together by naming the interface and building proxies, stubs and arrays for the bindings
 * layer. Both sides share the ordinal constant and the params layout, so a change to either must
 * keep them in step.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.DeserializationException;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo.bindings.InterfaceControlMessagesHelper;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.MessageHeader;
import org.chromium.mojo.bindings.MessageReceiver;
import org.chromium.mojo.bindings.MessageReceiverWithResponder;
import org.chromium.mojo.bindings.ServiceMessage;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Core;

/**
 * <p>A client that is registered for characteristic notifications. This interface is used to notify
 * when the value of a characteristic changes.</p>
 */
class WebBluetoothCharacteristicClient_Internal {
    /**
     * The bindings layer uses this factory to build proxies, stubs and arrays. The interface
     * control helpers below also receive it as the description of this interface.
     */
    public static final Interface.Manager<WebBluetoothCharacteristicClient, WebBluetoothCharacteristicClient.Proxy> MANAGER =
            new Interface.Manager<WebBluetoothCharacteristicClient, WebBluetoothCharacteristicClient.Proxy>() {

        @Override
        public String getName() {
            return "blink::mojom::WebBluetoothCharacteristicClient";
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
            return new Proxy(core, messageReceiver);
        }

        @Override
        public Stub buildStub(Core core, WebBluetoothCharacteristicClient impl) {
            return new Stub(core, impl);
        }

        @Override
        public WebBluetoothCharacteristicClient[] buildArray(int size) {
            return new WebBluetoothCharacteristicClient[size];
        }
    };



    /**
     * Proxy uses this message type number when it sends remoteCharacteristicValueChanged, and Stub
     * uses it to dispatch that message, so both sides must agree on it.
     */
    private static final int REMOTE_CHARACTERISTIC_VALUE_CHANGED_ORDINAL = 0;


    static final class Stub extends Interface.Stub<WebBluetoothCharacteristicClient> {

        Stub(Core core, WebBluetoothCharacteristicClient impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Requires header flags of 0 here, while acceptWithResponder requires 1. A header
                // that fails the check is refused without its payload being decoded.
                if (!header.validateHeader(0)) {
                    return false;
                }
                switch(header.getType()) {
                    // Interface control message: run or close pipe.
                    case -2:
                        // Type -2 goes to the shared helper together with MANAGER, not to the
                        // implementation.
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(MANAGER,
                                messageWithHeader);
                    // Decodes the payload into the params struct and passes its byte array to the
                    // implementation. A malformed payload throws DeserializationException, which
                    // the catch below turns into false.
                    case REMOTE_CHARACTERISTIC_VALUE_CHANGED_ORDINAL: {
                        WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams data =
                    WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams.deserialize(messageWithHeader.getPayload());
                            getImpl().remoteCharacteristicValueChanged(data.value);
                        return true;
    }
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // A decoding failure is only printed and reported as false; the implementation is
                // not called.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                if (!header.validateHeader(1)) {
                    return false;
                }
                switch(header.getType()) {
                    // Interface control message: run.
                    case -1:
                        return InterfaceControlMessagesHelper.handleRun(getCore(), MANAGER,
                        messageWithHeader, receiver);
                    // remoteCharacteristicValueChanged sends no reply, so its ordinal lands here
                    // and is refused on this path, as is every type other than -1.
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                System.err.println(e.toString());
                return false;
            }
        }
    }

    static final class Proxy extends Interface.AbstractProxy implements 
            WebBluetoothCharacteristicClient.Proxy {

        Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }


        /**
         * Sends the new value one way. The message goes through accept with no responder, so
         * nothing comes back to the caller.
         */
        @Override
        public void remoteCharacteristicValueChanged(byte[] value) { 
            WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams _message =
                new WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams();
            _message.value = value;

                getProxyHandler().getMessageReceiver().accept(
                _message.serializeWithHeader(getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_CHARACTERISTIC_VALUE_CHANGED_ORDINAL)));
        }

    }


    static final class WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams extends
            Struct {

        /**
         * 16 bytes: the data header up to offset 8 plus the 8-byte pointer to the value array.
         */
        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(STRUCT_SIZE, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        
        
        
        public byte[] value;


        public WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams() {
            this(0);
        }

        /**
         * Leaves value null; decode fills it from offset 8, and Proxy sets it before serializing.
         */
        private WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams(int version) {
            super(STRUCT_SIZE, version);
            
        }

        public static WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            // Limits how deep nested decoding may go; the finally block undoes the increment even
            // when a read throws.
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams result = new WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams(mainDataHeader.elementsOrVersion);
        
                if (mainDataHeader.elementsOrVersion >= 0) {
            // Reads the byte array through its pointer at offset 8, using the same 0 and -1
            // arguments that encode writes it with.
            result.value = decoder.readBytes(8, 0, -1);
                }
                return result;
            } finally {
                decoder.decreaseStackDepth();
            }
        }

        /**
         * Similar to the method above, but deserializes from a |ByteBuffer| instance.
         */
        public static WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            // The empty list means the message carries no handles; this struct holds only bytes.
            return deserialize(new Message(data, new ArrayList<>()));
        }

        /**
         * Deserializes a new instance of WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams from the given message |message|.
         */
        public static WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }
        @Override
        protected final void encode(Encoder encoder) { 
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
            encoder0.encode(this.value, 8, 0, -1);
        
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams other = (WebBluetoothCharacteristicClientRemoteCharacteristicValueChangedParams) object;
            // Compares array contents, not references, so two params that hold equal bytes in
            // different arrays are equal. hashCode uses Arrays.hashCode to match.
            if (!Arrays.equals(this.value, other.value)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
                    int result = 31 + getClass().hashCode();
        result = 31 * result + Arrays.hashCode(this.value);
                    return result;
        }
    }

}
