/*
 * Carries the five calls of the PermissionService Mojo interface across a message pipe in both
 * directions. On the calling side, Proxy packs each call's arguments into a params struct and
 * encodes it behind a header whose type is the call's ordinal. For the four calls that answer, a
 * ForwardToCallback receiver later decodes the reply struct and invokes the caller's callback. On
 * the serving side, Stub checks the header flags, decodes the params chosen by the ordinal and
 * calls the implementation, handing it a ProxyToResponder that sends the result back tagged with
 * the request's id.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.MessageHeader;
import org.chromium.mojo.bindings.MessageReceiver;
import org.chromium.mojo.bindings.MessageReceiverWithResponder;
import org.chromium.mojo.bindings.ServiceMessage;
import org.chromium.mojo.bindings.SideEffectFreeCloseable;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Core;
import org.chromium.url.mojom.Origin;

/**
 * Holds only static members: the shared ordinals and MANAGER, plus the nested wire structs and
 * adapters. Both endpoints rely on the same ordinals and field offsets, so a change to any of them
 * must be made on both sides at once.
 */
class PermissionService_Internal {
    /**
     * Registry object the bindings use to name the interface, report its version and build the two
     * endpoint adapters. Stub also passes it to the interface-control helpers, so they know which
     * interface the control message concerns.
     */
    public static final Interface.Manager<PermissionService, PermissionService.Proxy> MANAGER = new Interface.Manager<PermissionService, PermissionService.Proxy>() {
        @Override
        public PermissionService[] buildArray(int size) {
            // Lets generic bindings code create typed arrays of this interface without knowing its
            // class.
            return new PermissionService[size];
        }

        @Override
        public String getName() {
            // Interface name reported to the bindings; it identifies this interface to the other
            // end of the pipe.
            return "blink::mojom::PermissionService";
        }

        @Override
        public int getVersion() {
            // Interface version reported to the bindings. It is separate from the struct versions,
            // although every struct below also accepts only version 0.
            return 0;
        }

        @Override
        public Stub buildStub(
                Core core, PermissionService impl) {
            // Serving side: wraps an implementation so that messages arriving on the pipe are
            // decoded and dispatched to it.
            return new Stub(core, impl);
        }

        @Override
        public Proxy buildProxy(Core core, MessageReceiverWithResponder receiver) {
            // Calling side: the returned Proxy turns method calls into messages written to
            // receiver.
            return new Proxy(core, receiver);
        }
    };

    /**
     * Ordinals go into the message header's type field. Proxy, Stub, forwarders and responders all
     * read them from here, so a request and its reply carry the same value. For example, a
     * hasPermission reply is accepted only if its header type is 0.
     */
    private static final int HAS_PERMISSION_ORDINAL = 0;

    private static final int REQUEST_PERMISSION_ORDINAL = 1;

    /**
     * Ordinal of the batch request; its reply carries an int array instead of a single status.
     */
    private static final int REQUEST_PERMISSIONS_ORDINAL = 2;

    private static final int REVOKE_PERMISSION_ORDINAL = 3;

    /**
     * Ordinal of the only one-way method. Its messages are sent with no flags and no responder,
     * and Stub handles them in accept rather than in acceptWithResponder.
     */
    private static final int ADD_PERMISSION_OBSERVER_ORDINAL = 4;

    /**
     * Wire form of hasPermission's arguments: an 8-byte struct header, then two 8-byte pointers,
     * permission at offset 8 and origin at offset 16, for 24 bytes in total.
     */
    static final class PermissionServiceHasPermissionParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        /**
         * Lists the only header decode will accept, 24 bytes at version 0. encode writes the same
         * header through DEFAULT_STRUCT_INFO.
         */
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public  PermissionDescriptor permission;
        public  Origin origin;
    
        /**
         * Keeps the version read from the wire; the public constructor fixes it at 0 for messages
         * built locally.
         */
        private PermissionServiceHasPermissionParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PermissionServiceHasPermissionParams() {
            this(0);
        }

        /**
         * Wraps the raw bytes in a Message with an empty handle list before decoding. A null
         * buffer yields null rather than an exception.
         */
        public static PermissionServiceHasPermissionParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static PermissionServiceHasPermissionParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        

        /**
         * Reads and validates the struct header, then follows each pointer field and decodes the
         * struct it points to. The finally block undoes increaseStackDepth even when a nested
         * decode throws, so the decoder's nesting count stays balanced across failures.
         */
        public static PermissionServiceHasPermissionParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PermissionServiceHasPermissionParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PermissionServiceHasPermissionParams(mainDataHeader.elementsOrVersion);
                // Each field is read only when the sender's version is at least the version that
                // introduced it. Every field here dates from version 0, so a version-0 header
                // reads both.
                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // The false argument makes the pointer non-nullable, so a null permission
                    // pointer fails decoding instead of leaving the field null.
                    Decoder decoder1 = decoder0.readPointer(8, false);
                    result.permission = PermissionDescriptor.decode(decoder1);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    Decoder decoder1 = decoder0.readPointer(16, false);
                    // Origin is decoded by its own struct's decode from the sub-decoder at the
                    // pointed-to location, with the same non-nullable rule.
                    result.origin = Origin.decode(decoder1);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            // Writes the 24-byte version-0 header and returns an encoder positioned on this
            // struct. The offsets below must mirror the ones decode reads.
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Encoded as non-nullable, matching decode. A null permission is therefore rejected
            // during serialization rather than sent as an empty pointer.
            encoder0.encode((this.permission), 8, false);
            
            encoder0.encode((this.origin), 16, false);
        }

        /**
         * Compares fields in declaration order. The getClass test means only instances of exactly
         * this class can be equal.
         */
        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PermissionServiceHasPermissionParams other = (PermissionServiceHasPermissionParams) object;

            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.permission, other.permission)) {
                return false;
            }
            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.origin, other.origin)) {
                return false;
            }
            return true;
        }

        /**
         * Folds the class hash and then each field's hash with the multiply-by-31 scheme, in the
         * same order as equals. After the class step the result is 31 + classHash; each field then
         * multiplies by 31 and adds its own hash, so reordering the fields changes the value.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();

            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.permission);
            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.origin);
            return result;
        }
    }

    /**
     * Reply to hasPermission: one int status at offset 8 after the 8-byte header, padded to 16
     * bytes.
     */
    static final class PermissionServiceHasPermissionResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public  int status;
    
        private PermissionServiceHasPermissionResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PermissionServiceHasPermissionResponseParams() {
            this(0);
        }

        public static PermissionServiceHasPermissionResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static PermissionServiceHasPermissionResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        

        public static PermissionServiceHasPermissionResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PermissionServiceHasPermissionResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                // The object is created before any field is read, so a failure in a later field
                // discards a partly filled result.
                result = new PermissionServiceHasPermissionResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // Reads the 4-byte status and checks it with PermissionStatus.validate. A
                    // value the enum check rejects stops decoding here and never reaches a
                    // callback.
                    result.status = decoder0.readInt(8);
                    PermissionStatus.validate(result.status);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Writes the status at offset 8. The remaining 4 bytes up to the 16-byte size are
            // padding.
            encoder0.encode((this.status), 8);
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PermissionServiceHasPermissionResponseParams other = (PermissionServiceHasPermissionResponseParams) object;

            // Status is a plain int, so it is compared by value without a helper.
            if (this.status != other.status) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();

            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.status);
            return result;
        }
    }

    /**
     * Calling-side receiver for a single hasPermission reply: it checks the header, decodes the
     * status and hands it to the caller's callback. Its superclass gives it a close with no side
     * effects.
     */
    static class PermissionServiceHasPermissionResponseParamsForwardToCallback
            extends SideEffectFreeCloseable
            implements MessageReceiver {

        /**
         * Callback supplied by the code that called Proxy.hasPermission; it is invoked at most
         * once per accepted message.
         */
        private final PermissionService.HasPermissionResponse mCallback;

        PermissionServiceHasPermissionResponseParamsForwardToCallback(
                PermissionService.HasPermissionResponse callback) {
            this.mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            // Returns false without calling the callback when the header is not a response for
            // ordinal 0, or when the payload fails to decode. It returns true only after the
            // callback has run.
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        HAS_PERMISSION_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                PermissionServiceHasPermissionResponseParams response =
                        PermissionServiceHasPermissionResponseParams.deserialize(messageWithHeader.getPayload());
                // The int status is boxed into the Integer the callback interface takes.
                mCallback.call(response.status);
                return true;
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Given to the implementation as its hasPermission callback. It holds the core, the reply
     * receiver and the incoming request id until the implementation reports its result, which may
     * happen after Stub has returned.
     */
    static class PermissionServiceHasPermissionResponseParamsProxyToResponder
            implements PermissionService.HasPermissionResponse {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        PermissionServiceHasPermissionResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            this.mCore = core;
            this.mMessageReceiver = messageReceiver;
            this.mRequestId = requestId;
        }

        @Override
        public void call(java.lang.Integer status) {
            PermissionServiceHasPermissionResponseParams _response = new PermissionServiceHasPermissionResponseParams();
            _response.status = status;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(HAS_PERMISSION_ORDINAL,
                              MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                              mRequestId));
            mMessageReceiver.accept(_message);
        }
    }

    /**
     * Arguments of requestPermission. userGesture follows the two pointers at offset 24, and the
     * struct is padded to 32 bytes.
     */
    static final class PermissionServiceRequestPermissionParams extends Struct {

        private static final int STRUCT_SIZE = 32;
        /**
         * Only the 32-byte version-0 header is accepted, matching STRUCT_SIZE.
         */
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public  PermissionDescriptor permission;
        public  Origin origin;
        public  boolean userGesture;
    
        private PermissionServiceRequestPermissionParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PermissionServiceRequestPermissionParams() {
            this(0);
        }

        public static PermissionServiceRequestPermissionParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static PermissionServiceRequestPermissionParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        

        public static PermissionServiceRequestPermissionParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PermissionServiceRequestPermissionParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                // Takes the same path as the hasPermission params for the two pointers, then reads
                // the boolean.
                result = new PermissionServiceRequestPermissionParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // Non-nullable descriptor pointer at offset 8; a null pointer fails decoding.
                    Decoder decoder1 = decoder0.readPointer(8, false);
                    result.permission = PermissionDescriptor.decode(decoder1);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    Decoder decoder1 = decoder0.readPointer(16, false);
                    result.origin = Origin.decode(decoder1);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // Reads bit 0 of the byte at offset 24. encode writes the same bit, so the
                    // offset and bit index must change together.
                    result.userGesture = decoder0.readBoolean(24, 0);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            encoder0.encode((this.permission), 8, false);
            
            encoder0.encode((this.origin), 16, false);
            
            // Booleans share a byte by bit index; here bit 0 of the byte at offset 24 is the only
            // one used.
            encoder0.encode((this.userGesture), 24, 0);
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PermissionServiceRequestPermissionParams other = (PermissionServiceRequestPermissionParams) object;

            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.permission, other.permission)) {
                return false;
            }
            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.origin, other.origin)) {
                return false;
            }
            // Booleans are compared directly. hashCode still routes userGesture through
            // BindingsHelper, in the same position as in equals.
            if (this.userGesture != other.userGesture) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();

            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.permission);
            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.origin);
            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.userGesture);
            return result;
        }
    }

    /**
     * Reply to requestPermission, with the same layout as the hasPermission reply: an int status
     * at offset 8 in a 16-byte struct.
     */
    static final class PermissionServiceRequestPermissionResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public  int status;
    
        private PermissionServiceRequestPermissionResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PermissionServiceRequestPermissionResponseParams() {
            this(0);
        }

        public static PermissionServiceRequestPermissionResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static PermissionServiceRequestPermissionResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        

        public static PermissionServiceRequestPermissionResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PermissionServiceRequestPermissionResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PermissionServiceRequestPermissionResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // Same status check as the other replies: the value must pass
                    // PermissionStatus.validate before the struct is returned.
                    result.status = decoder0.readInt(8);
                    PermissionStatus.validate(result.status);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            encoder0.encode((this.status), 8);
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PermissionServiceRequestPermissionResponseParams other = (PermissionServiceRequestPermissionResponseParams) object;

            if (this.status != other.status) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();

            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.status);
            return result;
        }
    }

    /**
     * Calling-side receiver for one requestPermission reply. It accepts only response messages
     * typed REQUEST_PERMISSION_ORDINAL; anything else returns false before decoding.
     */
    static class PermissionServiceRequestPermissionResponseParamsForwardToCallback
            extends SideEffectFreeCloseable
            implements MessageReceiver {

        private final PermissionService.RequestPermissionResponse mCallback;

        PermissionServiceRequestPermissionResponseParamsForwardToCallback(
                PermissionService.RequestPermissionResponse callback) {
            this.mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REQUEST_PERMISSION_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                PermissionServiceRequestPermissionResponseParams response =
                        PermissionServiceRequestPermissionResponseParams.deserialize(messageWithHeader.getPayload());
                // Reached only after the header check and the status validation in decode have
                // both passed.
                mCallback.call(response.status);
                return true;
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Serving-side callback for requestPermission. The implementation may call it after
     * Stub.acceptWithResponder has returned, because it carries everything needed to send the
     * reply.
     */
    static class PermissionServiceRequestPermissionResponseParamsProxyToResponder
            implements PermissionService.RequestPermissionResponse {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        PermissionServiceRequestPermissionResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            this.mCore = core;
            this.mMessageReceiver = messageReceiver;
            this.mRequestId = requestId;
        }

        /**
         * Unboxes status into the reply, so a null Integer cannot be sent. The header repeats
         * REQUEST_PERMISSION_ORDINAL with the response flag and the request id taken from the
         * incoming request.
         */
        @Override
        public void call(java.lang.Integer status) {
            PermissionServiceRequestPermissionResponseParams _response = new PermissionServiceRequestPermissionResponseParams();
            _response.status = status;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(REQUEST_PERMISSION_ORDINAL,
                              MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                              mRequestId));
            mMessageReceiver.accept(_message);
        }
    }

    /**
     * Batch form of requestPermission. The first field points to an array of descriptor pointers
     * instead of to one descriptor; origin and userGesture keep the same offsets as in the single
     * request, and the struct stays 32 bytes.
     */
    static final class PermissionServiceRequestPermissionsParams extends Struct {

        private static final int STRUCT_SIZE = 32;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public  PermissionDescriptor[] permission;
        public  Origin origin;
        public  boolean userGesture;
    
        private PermissionServiceRequestPermissionsParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PermissionServiceRequestPermissionsParams() {
            this(0);
        }

        public static PermissionServiceRequestPermissionsParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static PermissionServiceRequestPermissionsParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        

        public static PermissionServiceRequestPermissionsParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PermissionServiceRequestPermissionsParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PermissionServiceRequestPermissionsParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // The outer pointer to the array is itself non-nullable, so a missing array
                    // fails decoding.
                    Decoder decoder1 = decoder0.readPointer(8, false);
                    {
                        // The array header gives the element count; UNSPECIFIED_ARRAY_LENGTH lets
                        // any count through, including zero.
                        DataHeader si1 = decoder1.readDataHeaderForPointerArray(org.chromium.mojo.bindings.Encoder.UNSPECIFIED_ARRAY_LENGTH);
                        // An empty array decodes to a zero-length Java array, not to null.
                        result.permission = new PermissionDescriptor[si1.elementsOrVersion];
                        for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                            
                            // Element i's pointer sits at 8 + POINTER_SIZE * i inside the array,
                            // just past its 8-byte header. With 8-byte pointers, the third element
                            // (i = 2) is at offset 24. Each element is non-nullable, so a null
                            // entry fails decoding.
                            Decoder decoder2 = decoder1.readPointer(8 + org.chromium.mojo.bindings.Encoder.POINTER_SIZE * i1, false);
                            result.permission[i1] = PermissionDescriptor.decode(decoder2);
                        }
                    }
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    Decoder decoder1 = decoder0.readPointer(16, false);
                    result.origin = Origin.decode(decoder1);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    result.userGesture = decoder0.readBoolean(24, 0);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // A null array goes through encodeNullPointer with nullable false, the same
            // non-nullable rule decode enforces. A null array is therefore not written as a valid
            // message.
            if (this.permission == null) {
                encoder0.encodeNullPointer(8, false);
            } else {
                // Reserves one pointer slot per element and links the array from offset 8. Each
                // descriptor is then encoded at the slot offset that decode reads from.
                Encoder encoder1 = encoder0.encodePointerArray(this.permission.length, 8, org.chromium.mojo.bindings.Encoder.UNSPECIFIED_ARRAY_LENGTH);
                for (int i0 = 0; i0 < this.permission.length; ++i0) {
                    
                    encoder1.encode(this.permission[i0], 8 + org.chromium.mojo.bindings.Encoder.POINTER_SIZE * i0, false);
                }
            }
            
            encoder0.encode((this.origin), 16, false);
            
            encoder0.encode((this.userGesture), 24, 0);
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PermissionServiceRequestPermissionsParams other = (PermissionServiceRequestPermissionsParams) object;

            // deepEquals compares the descriptors element by element using their own equals, so
            // two separately built arrays with equal contents match. deepHashCode in hashCode
            // keeps the hash consistent with this.
            if (!java.util.Arrays.deepEquals(this.permission, other.permission)) {
                return false;
            }
            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.origin, other.origin)) {
                return false;
            }
            if (this.userGesture != other.userGesture) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();

            result = 31 * result +
                    java.util.Arrays.deepHashCode(this.permission);
            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.origin);
            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.userGesture);
            return result;
        }
    }

    /**
     * Reply to requestPermissions: a single pointer at offset 8 to an int array of statuses, in a
     * 16-byte struct.
     */
    static final class PermissionServiceRequestPermissionsResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public  int[] statuses;
    
        private PermissionServiceRequestPermissionsResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PermissionServiceRequestPermissionsResponseParams() {
            this(0);
        }

        public static PermissionServiceRequestPermissionsResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static PermissionServiceRequestPermissionsResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        

        public static PermissionServiceRequestPermissionsResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PermissionServiceRequestPermissionsResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PermissionServiceRequestPermissionsResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // Reads the pointed-to int array at offset 8. The 0 requests a non-nullable
                    // array, and the unspecified expected length accepts any element count.
                    result.statuses = decoder0.readInts(8, 0, org.chromium.mojo.bindings.Encoder.UNSPECIFIED_ARRAY_LENGTH);
                    // Every element is checked, and a rejected value stops decoding of the whole
                    // reply. The callback therefore sees either a fully checked list or nothing.
                    for (int i1 = 0; i1 < result.statuses.length; ++i1) {
                        PermissionStatus.validate(result.statuses[i1]);
                    }
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Written with the same flags and length rule that decode uses, so the layout
            // round-trips.
            encoder0.encode((this.statuses), 8, 0, org.chromium.mojo.bindings.Encoder.UNSPECIFIED_ARRAY_LENGTH);
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PermissionServiceRequestPermissionsResponseParams other = (PermissionServiceRequestPermissionsResponseParams) object;

            // Arrays.equals compares the ints by value and position, and treats two null arrays as
            // equal.
            if (!java.util.Arrays.equals(this.statuses, other.statuses)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();

            result = 31 * result +
                    java.util.Arrays.hashCode(this.statuses);
            return result;
        }
    }

    /**
     * Calling-side receiver for a requestPermissions reply. It passes the decoded int array
     * straight to the callback, in the order the sender encoded it.
     */
    static class PermissionServiceRequestPermissionsResponseParamsForwardToCallback
            extends SideEffectFreeCloseable
            implements MessageReceiver {

        private final PermissionService.RequestPermissionsResponse mCallback;

        PermissionServiceRequestPermissionsResponseParamsForwardToCallback(
                PermissionService.RequestPermissionsResponse callback) {
            this.mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // The ordinal must be REQUEST_PERMISSIONS_ORDINAL; a reply typed for the
                // single-permission call is refused here.
                if (!messageWithHeader.getHeader().validateHeader(
                        REQUEST_PERMISSIONS_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                PermissionServiceRequestPermissionsResponseParams response =
                        PermissionServiceRequestPermissionsResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.statuses);
                return true;
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Serving-side callback for requestPermissions. It remembers the request id so the array reply
     * is matched to the right pending call.
     */
    static class PermissionServiceRequestPermissionsResponseParamsProxyToResponder
            implements PermissionService.RequestPermissionsResponse {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        PermissionServiceRequestPermissionsResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            this.mCore = core;
            this.mMessageReceiver = messageReceiver;
            this.mRequestId = requestId;
        }

        /**
         * No unboxing happens here, unlike in the single-status responders. The array goes into
         * the struct as given and is encoded immediately by serializeWithHeader.
         */
        @Override
        public void call(int[] statuses) {
            PermissionServiceRequestPermissionsResponseParams _response = new PermissionServiceRequestPermissionsResponseParams();
            _response.statuses = statuses;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(REQUEST_PERMISSIONS_ORDINAL,
                              MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                              mRequestId));
            mMessageReceiver.accept(_message);
        }
    }

    /**
     * Arguments of revokePermission, with the same 24-byte layout as hasPermission's: permission
     * at offset 8 and origin at offset 16, both non-nullable.
     */
    static final class PermissionServiceRevokePermissionParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public  PermissionDescriptor permission;
        public  Origin origin;
    
        private PermissionServiceRevokePermissionParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PermissionServiceRevokePermissionParams() {
            this(0);
        }

        public static PermissionServiceRevokePermissionParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static PermissionServiceRevokePermissionParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        

        public static PermissionServiceRevokePermissionParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PermissionServiceRevokePermissionParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                // Same two-pointer decode as the hasPermission params. Only the class differs,
                // which keeps equals from matching across the two methods.
                result = new PermissionServiceRevokePermissionParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    Decoder decoder1 = decoder0.readPointer(8, false);
                    result.permission = PermissionDescriptor.decode(decoder1);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    Decoder decoder1 = decoder0.readPointer(16, false);
                    result.origin = Origin.decode(decoder1);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Both pointers are written as non-nullable, so neither field may be null when the
            // call is sent.
            encoder0.encode((this.permission), 8, false);
            
            encoder0.encode((this.origin), 16, false);
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PermissionServiceRevokePermissionParams other = (PermissionServiceRevokePermissionParams) object;

            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.permission, other.permission)) {
                return false;
            }
            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.origin, other.origin)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();

            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.permission);
            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.origin);
            return result;
        }
    }

    /**
     * Reply to revokePermission: an int status at offset 8, padded to 16 bytes.
     */
    static final class PermissionServiceRevokePermissionResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public  int status;
    
        private PermissionServiceRevokePermissionResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PermissionServiceRevokePermissionResponseParams() {
            this(0);
        }

        public static PermissionServiceRevokePermissionResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static PermissionServiceRevokePermissionResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        

        public static PermissionServiceRevokePermissionResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PermissionServiceRevokePermissionResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PermissionServiceRevokePermissionResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // The status read here passes the same PermissionStatus.validate check as the
                    // other single-status replies.
                    result.status = decoder0.readInt(8);
                    PermissionStatus.validate(result.status);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            encoder0.encode((this.status), 8);
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PermissionServiceRevokePermissionResponseParams other = (PermissionServiceRevokePermissionResponseParams) object;

            if (this.status != other.status) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();

            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.status);
            return result;
        }
    }

    /**
     * Calling-side receiver for a revokePermission reply, accepting only response headers typed
     * REVOKE_PERMISSION_ORDINAL.
     */
    static class PermissionServiceRevokePermissionResponseParamsForwardToCallback
            extends SideEffectFreeCloseable
            implements MessageReceiver {

        private final PermissionService.RevokePermissionResponse mCallback;

        PermissionServiceRevokePermissionResponseParamsForwardToCallback(
                PermissionService.RevokePermissionResponse callback) {
            this.mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REVOKE_PERMISSION_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                // A DeserializationException from here, including a rejected status, is caught
                // below, and the callback is not invoked.
                PermissionServiceRevokePermissionResponseParams response =
                        PermissionServiceRevokePermissionResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.status);
                return true;
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Serving-side callback for revokePermission, bound to one request id and one reply receiver.
     */
    static class PermissionServiceRevokePermissionResponseParamsProxyToResponder
            implements PermissionService.RevokePermissionResponse {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        PermissionServiceRevokePermissionResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            this.mCore = core;
            this.mMessageReceiver = messageReceiver;
            this.mRequestId = requestId;
        }

        @Override
        public void call(java.lang.Integer status) {
            PermissionServiceRevokePermissionResponseParams _response = new PermissionServiceRevokePermissionResponseParams();
            _response.status = status;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(REVOKE_PERMISSION_ORDINAL,
                              MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                              mRequestId));
            mMessageReceiver.accept(_message);
        }
    }

    /**
     * Arguments of the one-way addPermissionObserver: pointers at offsets 8 and 16, the
     * lastKnownStatus int at 24, and the observer interface at 28. The interface takes 8 bytes, a
     * handle plus a version, which brings the end to 36; padding rounds this up to 40.
     */
    static final class PermissionServiceAddPermissionObserverParams extends Struct {

        private static final int STRUCT_SIZE = 40;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(40, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public  PermissionDescriptor permission;
        public  Origin origin;
        /**
         * Holds a raw int that must pass PermissionStatus.validate when the struct is decoded.
         */
        public  int lastKnownStatus;
        /**
         * Endpoint through which the serving side can send notifications back. It travels inside
         * the message as a pipe handle, not as struct data.
         */
        public  PermissionObserver observer;
    
        private PermissionServiceAddPermissionObserverParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PermissionServiceAddPermissionObserverParams() {
            this(0);
        }

        public static PermissionServiceAddPermissionObserverParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static PermissionServiceAddPermissionObserverParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        

        public static PermissionServiceAddPermissionObserverParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PermissionServiceAddPermissionObserverParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PermissionServiceAddPermissionObserverParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    Decoder decoder1 = decoder0.readPointer(8, false);
                    result.permission = PermissionDescriptor.decode(decoder1);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    Decoder decoder1 = decoder0.readPointer(16, false);
                    result.origin = Origin.decode(decoder1);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // Fills only the first 4 bytes after the second pointer; the observer starts
                    // right after it, at offset 28.
                    result.lastKnownStatus = decoder0.readInt(24);
                    PermissionStatus.validate(result.lastKnownStatus);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    

                    // Takes the interface data at offset 28 and uses PermissionObserver.MANAGER to
                    // build the observer object. The false argument makes a missing observer a
                    // decoding failure.
                    result.observer = decoder0.readServiceInterface(28, false, PermissionObserver.MANAGER);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            encoder0.encode((this.permission), 8, false);
            
            encoder0.encode((this.origin), 16, false);
            
            encoder0.encode((this.lastKnownStatus), 24);
            
            // Written through PermissionObserver.MANAGER at the same offset 28 that decode reads
            // from.
            encoder0.encode((this.observer), 28, false, PermissionObserver.MANAGER);
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PermissionServiceAddPermissionObserverParams other = (PermissionServiceAddPermissionObserverParams) object;

            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.permission, other.permission)) {
                return false;
            }
            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.origin, other.origin)) {
                return false;
            }
            if (this.lastKnownStatus != other.lastKnownStatus) {
                return false;
            }
            if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.observer, other.observer)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();

            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.permission);
            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.origin);
            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.lastKnownStatus);
            // The observer's hash goes through BindingsHelper like the struct fields, in the same
            // position as in equals.
            result = 31 * result +
                    org.chromium.mojo.bindings.BindingsHelper.hashCode(this.observer);
            return result;
        }
    }

    /**
     * Serving-side entry point. The router hands it each incoming message, and it decodes the
     * arguments and calls the implementation obtained from getImpl.
     */
    static final class Stub extends org.chromium.mojo.bindings.Interface.Stub<PermissionService> {

        Stub(Core core, PermissionService impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                org.chromium.mojo.bindings.MessageHeader header = messageWithHeader.getHeader();
                // Only messages with no flags pass here, which is how Proxy sends
                // addPermissionObserver. A request that expects a reply is rejected and must
                // arrive through acceptWithResponder.
                if (!header.validateHeader(MessageHeader.NO_FLAG)) {
                    return false;
                }
                // Dispatches on the header type. Any other ordinal, including the four
                // reply-bearing ones arriving without a flag, falls to default and returns false.
                switch(header.getType()) {
            
                    case org.chromium.mojo.bindings.interfacecontrol.InterfaceControlMessagesConstants.RUN_OR_CLOSE_PIPE_MESSAGE_ID:
                        // Interface control message, handled by the shared helper with this
                        // interface's MANAGER instead of the implementation.
                        return org.chromium.mojo.bindings.InterfaceControlMessagesHelper.handleRunOrClosePipe(
                                PermissionService_Internal.MANAGER, messageWithHeader);
                    case ADD_PERMISSION_OBSERVER_ORDINAL: {
                        

                        PermissionServiceAddPermissionObserverParams data =
                                PermissionServiceAddPermissionObserverParams.deserialize(messageWithHeader.getPayload());
                        // No reply is sent. True means only that the message was decoded and
                        // delivered to the implementation.
                        getImpl().addPermissionObserver(data.permission, data.origin, data.lastKnownStatus, data.observer);
                        return true;
                    }
                    default:
                        return false;
                }
            } catch (org.chromium.mojo.bindings.DeserializationException e) {
                // A decoding failure is printed to standard error and reported as false; what
                // happens to the pipe next is left to the caller of accept.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean acceptWithResponder(Message message, final MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Requires the expects-response flag. Each case below builds a responder bound to
                // receiver and this message's request id before calling the implementation, so the
                // implementation may answer after this method returns.
                if (!header.validateHeader(MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG)) {
                    return false;
                }
                // Ordinal 4 is missing from this switch on purpose: a one-way message carrying the
                // expects-response flag falls to default and is refused.
                switch(header.getType()) {
            
                    case HAS_PERMISSION_ORDINAL: {
                        

                        PermissionServiceHasPermissionParams data =
                                PermissionServiceHasPermissionParams.deserialize(messageWithHeader.getPayload());
                        // The responder keeps this request's id, so the eventual reply can be
                        // paired with the request even when other calls are in flight.
                        PermissionService.HasPermissionResponse callback =
                        new PermissionServiceHasPermissionResponseParamsProxyToResponder(
                                getCore(), receiver, header.getRequestId());
                        getImpl().hasPermission(data.permission, data.origin, callback);
                        return true;
                    }
                    case REQUEST_PERMISSION_ORDINAL: {
                        

                        PermissionServiceRequestPermissionParams data =
                                PermissionServiceRequestPermissionParams.deserialize(messageWithHeader.getPayload());
                        PermissionService.RequestPermissionResponse callback =
                        new PermissionServiceRequestPermissionResponseParamsProxyToResponder(
                                getCore(), receiver, header.getRequestId());
                        getImpl().requestPermission(data.permission, data.origin, data.userGesture, callback);
                        return true;
                    }
                    case REQUEST_PERMISSIONS_ORDINAL: {
                        

                        PermissionServiceRequestPermissionsParams data =
                                PermissionServiceRequestPermissionsParams.deserialize(messageWithHeader.getPayload());
                        PermissionService.RequestPermissionsResponse callback =
                        new PermissionServiceRequestPermissionsResponseParamsProxyToResponder(
                                getCore(), receiver, header.getRequestId());
                        // The descriptor array decoded above goes to the implementation together
                        // with origin and the gesture flag; the reply is expected to hold a status
                        // array.
                        getImpl().requestPermissions(data.permission, data.origin, data.userGesture, callback);
                        return true;
                    }
                    case REVOKE_PERMISSION_ORDINAL: {
                        

                        PermissionServiceRevokePermissionParams data =
                                PermissionServiceRevokePermissionParams.deserialize(messageWithHeader.getPayload());
                        PermissionService.RevokePermissionResponse callback =
                        new PermissionServiceRevokePermissionResponseParamsProxyToResponder(
                                getCore(), receiver, header.getRequestId());
                        getImpl().revokePermission(data.permission, data.origin, callback);
                        return true;
                    }
                    case org.chromium.mojo.bindings.interfacecontrol.InterfaceControlMessagesConstants.RUN_MESSAGE_ID:
                        // Control message that expects a reply. The helper answers it through
                        // receiver using the core and MANAGER.
                        return org.chromium.mojo.bindings.InterfaceControlMessagesHelper.handleRun(
                                getCore(), PermissionService_Internal.MANAGER, messageWithHeader, receiver);
                    default:
                        return false;
                }
            } catch (org.chromium.mojo.bindings.DeserializationException exception) {
                // As in accept, the exception is printed and false returned, and no responder is
                // created for the failed message.
                System.err.println(exception.toString());
                return false;
            }
        }
    }

    /**
     * Calling-side implementation returned by MANAGER.buildProxy. Each method serializes one
     * request and writes it to the proxy handler's receiver without waiting for the reply.
     */
    static final class Proxy
            extends org.chromium.mojo.bindings.Interface.AbstractProxy
            implements PermissionService.Proxy {

        Proxy(Core core, org.chromium.mojo.bindings.MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        @Override
        public void hasPermission(PermissionDescriptor permission, Origin origin, PermissionService.HasPermissionResponse callback) {
            PermissionServiceHasPermissionParams _message = new PermissionServiceHasPermissionParams();
            _message.permission = permission;
            _message.origin = origin;
            // Sends the request with the expects-response flag and a request id of 0 in the
            // header. A ForwardToCallback is registered as the responder, so the reply reaches
            // callback.
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(
                                    HAS_PERMISSION_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG,
                                    0)),
                            new PermissionServiceHasPermissionResponseParamsForwardToCallback(callback));
        }

        @Override
        public void requestPermission(PermissionDescriptor permission, Origin origin, boolean userGesture, PermissionService.RequestPermissionResponse callback) {
            PermissionServiceRequestPermissionParams _message = new PermissionServiceRequestPermissionParams();
            _message.permission = permission;
            _message.origin = origin;
            _message.userGesture = userGesture;
            // Same pattern as hasPermission: the responder filters replies by
            // REQUEST_PERMISSION_ORDINAL before callback is called.
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(
                                    REQUEST_PERMISSION_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG,
                                    0)),
                            new PermissionServiceRequestPermissionResponseParamsForwardToCallback(callback));
        }

        /**
         * The permission array is stored as given. A null array would be rejected when encode
         * writes the non-nullable pointer.
         */
        @Override
        public void requestPermissions(PermissionDescriptor[] permission, Origin origin, boolean userGesture, PermissionService.RequestPermissionsResponse callback) {
            PermissionServiceRequestPermissionsParams _message = new PermissionServiceRequestPermissionsParams();
            _message.permission = permission;
            _message.origin = origin;
            _message.userGesture = userGesture;
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(
                                    REQUEST_PERMISSIONS_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG,
                                    0)),
                            new PermissionServiceRequestPermissionsResponseParamsForwardToCallback(callback));
        }

        @Override
        public void revokePermission(PermissionDescriptor permission, Origin origin, PermissionService.RevokePermissionResponse callback) {
            PermissionServiceRevokePermissionParams _message = new PermissionServiceRevokePermissionParams();
            _message.permission = permission;
            _message.origin = origin;
            // Both arguments must be non-null, since encode writes them as non-nullable pointers.
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(
                                    REVOKE_PERMISSION_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG,
                                    0)),
                            new PermissionServiceRevokePermissionResponseParamsForwardToCallback(callback));
        }

        @Override
        public void addPermissionObserver(PermissionDescriptor permission, Origin origin, int lastKnownStatus, PermissionObserver observer) {
            PermissionServiceAddPermissionObserverParams _message = new PermissionServiceAddPermissionObserverParams();
            _message.permission = permission;
            _message.origin = origin;
            _message.lastKnownStatus = lastKnownStatus;
            _message.observer = observer;
            // Uses accept rather than acceptWithResponder, with a header carrying only the
            // ordinal. This matches the no-flag check in Stub.accept, and no reply is expected.
            getProxyHandler().getMessageReceiver().accept(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(ADD_PERMISSION_OBSERVER_ORDINAL)));
        }
    }
}
