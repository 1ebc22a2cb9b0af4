/*
 * Carries Web Bluetooth calls across a Mojo message pipe in both directions. Proxy turns each
 * interface call into a params struct, serializes it under a header naming the method's ordinal,
 * and sends it. Stub decodes incoming messages by ordinal and calls the local implementation.
 * Eleven of the twelve calls expect a reply: the caller registers a ForwardToCallback that checks
 * and decodes the matching response struct, and the service side hands the implementation a
 * ProxyToResponder that encodes the reply under the incoming request id. Each struct's encode and
 * decode use the same fixed byte offsets behind an 8-byte header, so the two must change together.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.chromium.bluetooth.mojom.Uuid;
import org.chromium.mojo.bindings.AssociatedInterfaceNotSupported;
import org.chromium.mojo.bindings.BindingsHelper;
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
import org.chromium.mojo.bindings.SideEffectFreeCloseable;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Core;

class WebBluetoothService_Internal {
    /**
     * Factory object handed to the bindings runtime. buildProxy wraps an outgoing receiver in
     * Proxy and buildStub wraps a local implementation in Stub. The same object is passed to the
     * interface-control helpers inside Stub, so those helpers answer run and close-pipe requests
     * using the name and version reported here.
     */
    public static final Interface.Manager<WebBluetoothService, WebBluetoothService.Proxy> MANAGER =
            new Interface.Manager<WebBluetoothService, WebBluetoothService.Proxy>() {
                @Override
                public String getName() {
                    return "blink::mojom::WebBluetoothService";
                }

                @Override
                public int getVersion() {
                    // Version 0 matches the single DataHeader(size, 0) entry in each struct's
                    // VERSION_ARRAY below, so no message of this interface carries fields beyond
                    // its first version.
                    return 0;
                }

                @Override
                public WebBluetoothService.Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
                    // Builds the caller side; the receiver given here is the one every Proxy
                    // method later reaches through getProxyHandler().getMessageReceiver().
                    return new Proxy(core, messageReceiver);
                }

                @Override
                public Interface.Stub<WebBluetoothService> buildStub(
                        Core core, WebBluetoothService impl) {
                    // Builds the service side around impl; Stub later reaches it through getImpl()
                    // when a decoded message is dispatched.
                    return new Stub(core, impl);
                }

                @Override
                public WebBluetoothService[] buildArray(int size) {
                    return new WebBluetoothService[size];
                }
            };

    /**
     * Ordinals written into each MessageHeader as its type. Proxy stamps them on requests, Stub
     * switches on them, and the responders and callbacks reuse the same number on replies, so a
     * request and its reply share one ordinal. Changing a value on one side only would make Stub
     * dispatch to the wrong method or reject the message, and would make callbacks refuse replies.
     */
    private static final int REQUEST_DEVICE_ORDINAL = 0;

    private static final int REMOTE_SERVER_CONNECT_ORDINAL = 1;

    private static final int REMOTE_SERVER_DISCONNECT_ORDINAL = 2;

    private static final int REMOTE_SERVER_GET_PRIMARY_SERVICES_ORDINAL = 3;

    private static final int REMOTE_SERVICE_GET_CHARACTERISTICS_ORDINAL = 4;

    private static final int REMOTE_CHARACTERISTIC_READ_VALUE_ORDINAL = 5;

    private static final int REMOTE_CHARACTERISTIC_WRITE_VALUE_ORDINAL = 6;

    private static final int REMOTE_CHARACTERISTIC_START_NOTIFICATIONS_ORDINAL = 7;

    private static final int REMOTE_CHARACTERISTIC_STOP_NOTIFICATIONS_ORDINAL = 8;

    private static final int REMOTE_CHARACTERISTIC_GET_DESCRIPTORS_ORDINAL = 9;

    private static final int REMOTE_DESCRIPTOR_READ_VALUE_ORDINAL = 10;

    private static final int REMOTE_DESCRIPTOR_WRITE_VALUE_ORDINAL = 11;

    /**
     * Caller side of the pipe. Each method copies its arguments into a fresh params struct,
     * serializes it with a header naming the method's ordinal, and hands it to the proxy handler's
     * receiver. The eleven methods that take a callback use acceptWithResponder with
     * MESSAGE_EXPECTS_RESPONSE_FLAG and a ForwardToCallback for that method;
     * remoteServerDisconnect is sent one-way through accept.
     */
    static final class Proxy extends Interface.AbstractProxy implements WebBluetoothService.Proxy {
        Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        /**
         * Arguments are stored as given with no check here. A null descriptorUuid is carried as a
         * null pointer, which the params encoder writes as nullable at offset 24, whereas
         * characteristicsInstanceId is written with the non-nullable flag at offset 8.
         */
        @Override
        public void remoteCharacteristicGetDescriptors(String characteristicsInstanceId, int quantity, org.chromium.bluetooth.mojom.Uuid descriptorUuid, RemoteCharacteristicGetDescriptorsResponse callback) {
            WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams _message = new WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams();
            _message.characteristicsInstanceId = characteristicsInstanceId;
            _message.quantity = quantity;
            _message.descriptorUuid = descriptorUuid;
            // The request-id slot of this header is 0; the reply comes back through the
            // ForwardToCallback passed as the second argument, which checks the ordinal and the
            // response flag before decoding and calling back.
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_CHARACTERISTIC_GET_DESCRIPTORS_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParamsForwardToCallback(callback));
        }

        /**
         * Sends only the characteristic id; the bytes read arrive later through the callback as
         * the reply's result code and value array.
         */
        @Override
        public void remoteCharacteristicReadValue(String characteristicInstanceId, RemoteCharacteristicReadValueResponse callback) {
            WebBluetoothServiceRemoteCharacteristicReadValueParams _message = new WebBluetoothServiceRemoteCharacteristicReadValueParams();
            _message.characteristicInstanceId = characteristicInstanceId;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_CHARACTERISTIC_READ_VALUE_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteCharacteristicReadValueResponseParamsForwardToCallback(callback));
        }

        /**
         * The client argument is placed in the params struct as is and encoded in the non-nullable
         * slot at offset 16, next to the characteristic id at offset 8.
         */
        @Override
        public void remoteCharacteristicStartNotifications(String characteristicInstanceId, AssociatedInterfaceNotSupported client, RemoteCharacteristicStartNotificationsResponse callback) {
            WebBluetoothServiceRemoteCharacteristicStartNotificationsParams _message = new WebBluetoothServiceRemoteCharacteristicStartNotificationsParams();
            _message.characteristicInstanceId = characteristicInstanceId;
            _message.client = client;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_CHARACTERISTIC_START_NOTIFICATIONS_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParamsForwardToCallback(callback));
        }

        /**
         * The reply to this request has no fields, so the callback given here is eventually called
         * with no arguments once the header of the reply checks out.
         */
        @Override
        public void remoteCharacteristicStopNotifications(String characteristicInstanceId, RemoteCharacteristicStopNotificationsResponse callback) {
            WebBluetoothServiceRemoteCharacteristicStopNotificationsParams _message = new WebBluetoothServiceRemoteCharacteristicStopNotificationsParams();
            _message.characteristicInstanceId = characteristicInstanceId;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_CHARACTERISTIC_STOP_NOTIFICATIONS_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParamsForwardToCallback(callback));
        }

        /**
         * value is stored by reference and serialized inside this call, so changes the caller
         * makes to the array after the method returns do not alter the message already built.
         */
        @Override
        public void remoteCharacteristicWriteValue(String characteristicInstanceId, byte[] value, RemoteCharacteristicWriteValueResponse callback) {
            WebBluetoothServiceRemoteCharacteristicWriteValueParams _message = new WebBluetoothServiceRemoteCharacteristicWriteValueParams();
            _message.characteristicInstanceId = characteristicInstanceId;
            _message.value = value;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_CHARACTERISTIC_WRITE_VALUE_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteCharacteristicWriteValueResponseParamsForwardToCallback(callback));
        }

        /**
         * Same pattern as the characteristic read, keyed by a descriptor id and tagged
         * REMOTE_DESCRIPTOR_READ_VALUE_ORDINAL.
         */
        @Override
        public void remoteDescriptorReadValue(String descriptorInstanceId, RemoteDescriptorReadValueResponse callback) {
            WebBluetoothServiceRemoteDescriptorReadValueParams _message = new WebBluetoothServiceRemoteDescriptorReadValueParams();
            _message.descriptorInstanceId = descriptorInstanceId;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_DESCRIPTOR_READ_VALUE_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteDescriptorReadValueResponseParamsForwardToCallback(callback));
        }

        /**
         * The bytes to write are encoded with nullability 0 in the params struct, unlike the
         * nullable byte arrays in the read replies.
         */
        @Override
        public void remoteDescriptorWriteValue(String descriptorInstanceId, byte[] value, RemoteDescriptorWriteValueResponse callback) {
            WebBluetoothServiceRemoteDescriptorWriteValueParams _message = new WebBluetoothServiceRemoteDescriptorWriteValueParams();
            _message.descriptorInstanceId = descriptorInstanceId;
            _message.value = value;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_DESCRIPTOR_WRITE_VALUE_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteDescriptorWriteValueResponseParamsForwardToCallback(callback));
        }

        /**
         * deviceId and client fill the two non-nullable slots of the connect params at offsets 8
         * and 16; the callback later receives only the result code.
         */
        @Override
        public void remoteServerConnect(WebBluetoothDeviceId deviceId, AssociatedInterfaceNotSupported client, RemoteServerConnectResponse callback) {
            WebBluetoothServiceRemoteServerConnectParams _message = new WebBluetoothServiceRemoteServerConnectParams();
            _message.deviceId = deviceId;
            _message.client = client;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_SERVER_CONNECT_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteServerConnectResponseParamsForwardToCallback(callback));
        }

        /**
         * The only one-way call of this interface: the header carries the ordinal alone with no
         * flags, so it goes through accept rather than acceptWithResponder, and on the service
         * side Stub.accept, not acceptWithResponder, dispatches this ordinal.
         */
        @Override
        public void remoteServerDisconnect(WebBluetoothDeviceId deviceId) {
            WebBluetoothServiceRemoteServerDisconnectParams _message = new WebBluetoothServiceRemoteServerDisconnectParams();
            _message.deviceId = deviceId;
            getProxyHandler().getMessageReceiver()
                    .accept(_message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(REMOTE_SERVER_DISCONNECT_ORDINAL)));
        }

        /**
         * quantity is sent as a plain int; the receiving side runs
         * WebBluetoothGattQueryQuantity.validate on it while decoding, before the implementation
         * sees it. servicesUuid may be null and is then sent as a null pointer.
         */
        @Override
        public void remoteServerGetPrimaryServices(WebBluetoothDeviceId deviceId, int quantity, org.chromium.bluetooth.mojom.Uuid servicesUuid, RemoteServerGetPrimaryServicesResponse callback) {
            WebBluetoothServiceRemoteServerGetPrimaryServicesParams _message = new WebBluetoothServiceRemoteServerGetPrimaryServicesParams();
            _message.deviceId = deviceId;
            _message.quantity = quantity;
            _message.servicesUuid = servicesUuid;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_SERVER_GET_PRIMARY_SERVICES_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParamsForwardToCallback(callback));
        }

        /**
         * Same shape as the primary-services query but keyed by a service id string instead of a
         * device id pointer; the reply carries a nullable array of characteristics.
         */
        @Override
        public void remoteServiceGetCharacteristics(String serviceInstanceId, int quantity, org.chromium.bluetooth.mojom.Uuid characteristicsUuid, RemoteServiceGetCharacteristicsResponse callback) {
            WebBluetoothServiceRemoteServiceGetCharacteristicsParams _message = new WebBluetoothServiceRemoteServiceGetCharacteristicsParams();
            _message.serviceInstanceId = serviceInstanceId;
            _message.quantity = quantity;
            _message.characteristicsUuid = characteristicsUuid;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REMOTE_SERVICE_GET_CHARACTERISTICS_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParamsForwardToCallback(callback));
        }

        /**
         * options is encoded with the non-nullable flag, so the request needs an options struct;
         * the reply gives a result code and an optional device.
         */
        @Override
        public void requestDevice(WebBluetoothRequestDeviceOptions options, RequestDeviceResponse callback) {
            WebBluetoothServiceRequestDeviceParams _message = new WebBluetoothServiceRequestDeviceParams();
            _message.options = options;
            getProxyHandler().getMessageReceiver().acceptWithResponder(_message.serializeWithHeader(
                    getProxyHandler().getCore(),
                    new MessageHeader(REQUEST_DEVICE_ORDINAL, MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)), new WebBluetoothServiceRequestDeviceResponseParamsForwardToCallback(callback));
        }
    }

    /**
     * Service side of the pipe. accept handles messages that expect no reply and
     * acceptWithResponder the rest; both decode the payload into the params struct for the
     * header's ordinal and call the matching method on the implementation. A message is refused
     * with false when its flags do not fit the entry point, its ordinal is not handled there, or
     * its payload fails to decode.
     */
    static final class Stub extends Interface.Stub<WebBluetoothService> {
        Stub(Core core, WebBluetoothService impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            try {
                // asServiceMessage splits the raw message into header and payload; the header's
                // type then decides which params struct the payload is decoded as.
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Requiring NO_FLAG means a message that asks for a reply never reaches the
                // one-way branch below; such a message has to come through acceptWithResponder
                // instead.
                if (!header.validateHeader(MessageHeader.NO_FLAG)) {
                    return false;
                }
                // Only two types are handled on this path, the disconnect ordinal and the control
                // value; every request ordinal that needs a reply falls to default here.
                switch(header.getType()) {
                    case REMOTE_SERVER_DISCONNECT_ORDINAL:
                    {
                        // Decoding completes before the implementation is called, so a malformed
                        // payload throws DeserializationException into the catch below and
                        // remoteServerDisconnect is never invoked with partial data.
                        WebBluetoothServiceRemoteServerDisconnectParams data =
                                WebBluetoothServiceRemoteServerDisconnectParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteServerDisconnect(data.deviceId);
                        return true;
                    }
                    // Interface control message: run or close pipe.
                    case -2: {
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(MANAGER,
                                messageWithHeader);
                    }
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // Decode failures are printed to standard error and reported as false rather than
                // rethrown, so the caller of accept learns only that the message was not handled.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Every branch below needs a responder, so only messages flagged as expecting a
                // response pass. A REMOTE_SERVER_DISCONNECT_ORDINAL message arriving here falls to
                // the default case and is refused.
                if (!header.validateHeader(MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG)) {
                    return false;
                }
                switch(header.getType()) {
                    // Each case follows the same order: decode the params for this ordinal, build
                    // the responder for the same method, call the implementation, then return
                    // true; the return happens before any reply is sent.
                    case REQUEST_DEVICE_ORDINAL:
                    {
                        WebBluetoothServiceRequestDeviceParams data =
                                WebBluetoothServiceRequestDeviceParams.deserialize(messageWithHeader.getPayload());
                        // The responder captures the core, the reply receiver and this message's
                        // request id, so the implementation may answer after this method has
                        // returned and the reply still carries the id of the request it answers.
                        getImpl().requestDevice(data.options,
                        new WebBluetoothServiceRequestDeviceResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // client was decoded from the connect params' slot at offset 16 and is handed
                    // to the implementation alongside the device id.
                    case REMOTE_SERVER_CONNECT_ORDINAL:
                    {
                        WebBluetoothServiceRemoteServerConnectParams data =
                                WebBluetoothServiceRemoteServerConnectParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteServerConnect(data.deviceId, data.client,
                        new WebBluetoothServiceRemoteServerConnectResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // quantity reached here only after WebBluetoothGattQueryQuantity.validate ran
                    // during decoding, and servicesUuid may be null because it was read as a
                    // nullable pointer.
                    case REMOTE_SERVER_GET_PRIMARY_SERVICES_ORDINAL:
                    {
                        WebBluetoothServiceRemoteServerGetPrimaryServicesParams data =
                                WebBluetoothServiceRemoteServerGetPrimaryServicesParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteServerGetPrimaryServices(data.deviceId, data.quantity, data.servicesUuid,
                        new WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // serviceInstanceId was read as a non-nullable string, so the implementation
                    // receives it together with the checked quantity and an optional
                    // characteristics UUID.
                    case REMOTE_SERVICE_GET_CHARACTERISTICS_ORDINAL:
                    {
                        WebBluetoothServiceRemoteServiceGetCharacteristicsParams data =
                                WebBluetoothServiceRemoteServiceGetCharacteristicsParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteServiceGetCharacteristics(data.serviceInstanceId, data.quantity, data.characteristicsUuid,
                        new WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // The read responder expects both a result code and the byte array; the
                    // implementation supplies them later through call.
                    case REMOTE_CHARACTERISTIC_READ_VALUE_ORDINAL:
                    {
                        WebBluetoothServiceRemoteCharacteristicReadValueParams data =
                                WebBluetoothServiceRemoteCharacteristicReadValueParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteCharacteristicReadValue(data.characteristicInstanceId,
                        new WebBluetoothServiceRemoteCharacteristicReadValueResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // value was decoded with nullability 0, and the implementation receives that
                    // array together with the characteristic id.
                    case REMOTE_CHARACTERISTIC_WRITE_VALUE_ORDINAL:
                    {
                        WebBluetoothServiceRemoteCharacteristicWriteValueParams data =
                                WebBluetoothServiceRemoteCharacteristicWriteValueParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteCharacteristicWriteValue(data.characteristicInstanceId, data.value,
                        new WebBluetoothServiceRemoteCharacteristicWriteValueResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // Start and stop notifications use separate ordinals and separate responders;
                    // only start carries a client argument.
                    case REMOTE_CHARACTERISTIC_START_NOTIFICATIONS_ORDINAL:
                    {
                        WebBluetoothServiceRemoteCharacteristicStartNotificationsParams data =
                                WebBluetoothServiceRemoteCharacteristicStartNotificationsParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteCharacteristicStartNotifications(data.characteristicInstanceId, data.client,
                        new WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // The stop responder's call takes no arguments because its reply struct has no
                    // fields.
                    case REMOTE_CHARACTERISTIC_STOP_NOTIFICATIONS_ORDINAL:
                    {
                        WebBluetoothServiceRemoteCharacteristicStopNotificationsParams data =
                                WebBluetoothServiceRemoteCharacteristicStopNotificationsParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteCharacteristicStopNotifications(data.characteristicInstanceId,
                        new WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // The field is named characteristicsInstanceId in these params, unlike
                    // characteristicInstanceId in the other characteristic calls; the values are
                    // passed positionally, so the names do not affect dispatch.
                    case REMOTE_CHARACTERISTIC_GET_DESCRIPTORS_ORDINAL:
                    {
                        WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams data =
                                WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteCharacteristicGetDescriptors(data.characteristicsInstanceId, data.quantity, data.descriptorUuid,
                        new WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // Descriptor reads mirror characteristic reads: one id in, result code and
                    // bytes out through the responder.
                    case REMOTE_DESCRIPTOR_READ_VALUE_ORDINAL:
                    {
                        WebBluetoothServiceRemoteDescriptorReadValueParams data =
                                WebBluetoothServiceRemoteDescriptorReadValueParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteDescriptorReadValue(data.descriptorInstanceId,
                        new WebBluetoothServiceRemoteDescriptorReadValueResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // Last ordinal handled; any other type except the control value below is
                    // refused by the default case.
                    case REMOTE_DESCRIPTOR_WRITE_VALUE_ORDINAL:
                    {
                        WebBluetoothServiceRemoteDescriptorWriteValueParams data =
                                WebBluetoothServiceRemoteDescriptorWriteValueParams.deserialize(messageWithHeader.getPayload());
                        getImpl().remoteDescriptorWriteValue(data.descriptorInstanceId, data.value,
                        new WebBluetoothServiceRemoteDescriptorWriteValueResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // Interface control message: run.
                    case -1: {
                        return InterfaceControlMessagesHelper.handleRun(getCore(), MANAGER,
                                messageWithHeader, receiver);
                    }
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                System.err.println(e.toString());
                return false;
            }
        }
    }

    /**
     * Reply half held by the service side for requestDevice. A new one is created per incoming
     * request in Stub.acceptWithResponder and holds only its three final fields, so calling it
     * twice would send two replies with the same request id.
     */
    static class WebBluetoothServiceRequestDeviceResponseParamsProxyToResponder implements WebBluetoothService.RequestDeviceResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRequestDeviceResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Integer result, WebBluetoothDevice device) {
            WebBluetoothServiceRequestDeviceResponseParams _response = new WebBluetoothServiceRequestDeviceResponseParams();
            _response.result = result;
            _response.device = device;
            // The header echoes REQUEST_DEVICE_ORDINAL with MESSAGE_IS_RESPONSE_FLAG and the saved
            // request id; the caller's ForwardToCallback checks the first two, and the id pairs
            // this reply with its request.
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REQUEST_DEVICE_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver registered by Proxy.requestDevice. It accepts only the requestDevice
     * reply, decodes it, and turns it into one call on the user's callback.
     */
    static class WebBluetoothServiceRequestDeviceResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RequestDeviceResponse mCallback;

        WebBluetoothServiceRequestDeviceResponseParamsForwardToCallback(
                WebBluetoothService.RequestDeviceResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // A message whose type is not REQUEST_DEVICE_ORDINAL or that lacks the response
                // flag is refused before any payload bytes are read, so a request or a reply for
                // another method does not reach this callback.
                if (!messageWithHeader.getHeader().validateHeader(
                        REQUEST_DEVICE_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRequestDeviceResponseParams response =
                WebBluetoothServiceRequestDeviceResponseParams.deserialize(messageWithHeader.getPayload());
                // The decoded int result is boxed into the Integer parameter; device is whatever
                // the nullable pointer held, possibly null.
                mCallback.call(response.result, response.device);
                return true;
            } catch (DeserializationException e) {
                // Unlike Stub, a bad reply is dropped quietly: nothing is printed and the callback
                // is not invoked, so the caller's callback gets no signal from this class for that
                // reply.
                return false;
            }
        }
    }

    /**
     * Reply payload for requestDevice. STRUCT_SIZE 24 is the 8-byte header plus one 8-byte slot
     * per field: the int result at offset 8 and the pointer to device at offset 16. decode reads
     * and encode writes those same offsets, so they must change together.
     */
    static final class WebBluetoothServiceRequestDeviceResponseParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;
        public WebBluetoothDevice device;

        public WebBluetoothServiceRequestDeviceResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRequestDeviceResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        /**
         * A null decoder stands for an absent struct and yields null rather than an exception; the
         * deserialize(Message) overload builds a new Decoder, so it does not pass null here.
         */
        public static WebBluetoothServiceRequestDeviceResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            // Depth is raised before any field read and lowered in the finally block, so it is
            // restored even when a read or a validate call throws partway through.
            decoder0.increaseStackDepth();
            WebBluetoothServiceRequestDeviceResponseParams result;
            try {
                // The header is checked against VERSION_ARRAY before any field is read;
                // elementsOrVersion from the accepted header becomes the struct's version and
                // gates each field read below.
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRequestDeviceResponseParams(mainDataHeader.elementsOrVersion);
                // A field is read only when the sender's version is at least the version that
                // field needs, 0 for both fields here; a version-0 header, the only entry in
                // VERSION_ARRAY, reads both.
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    // validate is called for its check only and its result is discarded, so an
                    // unknown result code can stop decoding only by throwing out of decode.
                    WebBluetoothResult.validate(result.result);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // The true flag makes device nullable: a null pointer at offset 16 gives a
                    // null Decoder from readPointer, which is then handed to
                    // WebBluetoothDevice.decode.
                    result.device = WebBluetoothDevice.decode(decoder0.readPointer(16, true));
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRequestDeviceResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            // The buffer is wrapped with an empty handle list, so this overload suits payloads
            // that carry no handles.
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRequestDeviceResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            // getEncoderAtDataOffset writes DEFAULT_STRUCT_INFO as this struct's header and
            // returns the encoder the fields are written through, at the same offsets decode
            // reads.
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);
            // The nullable flag true matches decode's readPointer(16, true), so a null device is
            // written as a null pointer and reads back as null.
            encoder1.encode(this.device, 16, true);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRequestDeviceResponseParams other = (WebBluetoothServiceRequestDeviceResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
            if (!BindingsHelper.equals(this.device, other.device)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            result = 31 * result + BindingsHelper.hashCode(this.device);
            return result;
        }
    }

    /**
     * Params for requestDevice: STRUCT_SIZE 16 is the header plus one pointer slot at offset 8 for
     * options.
     */
    static final class WebBluetoothServiceRequestDeviceParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public WebBluetoothRequestDeviceOptions options;

        public WebBluetoothServiceRequestDeviceParams() {
            this(0);
        }

        private WebBluetoothServiceRequestDeviceParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRequestDeviceParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRequestDeviceParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRequestDeviceParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    // options is read with the non-nullable flag, unlike device in the reply, so a
                    // request carrying a null options pointer is treated as a decoding error and
                    // requestDevice is not called for it.
                    result.options = WebBluetoothRequestDeviceOptions.decode(decoder0.readPointer(8, false));
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRequestDeviceParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRequestDeviceParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.options, 8, false);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRequestDeviceParams other = (WebBluetoothServiceRequestDeviceParams) object;
            if (!BindingsHelper.equals(this.options, other.options)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            // The hash starts from 1 and folds in the class hash and then options with factor 31;
            // it uses the same field as equals, so equal params hash alike.
            result = 31 * result + BindingsHelper.hashCode(this.options);
            return result;
        }
    }

    /**
     * Reply half for remoteServerConnect, holding the same three fields as the requestDevice
     * responder but sending a single result code under REMOTE_SERVER_CONNECT_ORDINAL.
     */
    static class WebBluetoothServiceRemoteServerConnectResponseParamsProxyToResponder implements WebBluetoothService.RemoteServerConnectResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteServerConnectResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * A null result throws NullPointerException when unboxed into the int field, before any
         * message is built or handed to the receiver.
         */
        @Override
        public void call(Integer result) {
            WebBluetoothServiceRemoteServerConnectResponseParams _response = new WebBluetoothServiceRemoteServerConnectResponseParams();
            _response.result = result;
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_SERVER_CONNECT_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver for remoteServerConnect replies; it accepts only headers carrying
     * REMOTE_SERVER_CONNECT_ORDINAL with the response flag and passes the decoded result code to
     * the callback.
     */
    static class WebBluetoothServiceRemoteServerConnectResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteServerConnectResponse mCallback;

        WebBluetoothServiceRemoteServerConnectResponseParamsForwardToCallback(
                WebBluetoothService.RemoteServerConnectResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_SERVER_CONNECT_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRemoteServerConnectResponseParams response =
                WebBluetoothServiceRemoteServerConnectResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.result);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Connect reply: STRUCT_SIZE 16 holds the header and one slot at offset 8 for the result code,
     * which decode checks with WebBluetoothResult.validate.
     */
    static final class WebBluetoothServiceRemoteServerConnectResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;

        public WebBluetoothServiceRemoteServerConnectResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteServerConnectResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteServerConnectResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteServerConnectResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                // The struct is built with the sender's version before fields are filled, so a
                // reply missing its result would keep the default 0 only if the version guard
                // failed; with version 0 the field is read.
                result = new WebBluetoothServiceRemoteServerConnectResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    WebBluetoothResult.validate(result.result);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteServerConnectResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteServerConnectResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteServerConnectResponseParams other = (WebBluetoothServiceRemoteServerConnectResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            return result;
        }
    }

    /**
     * Params for remoteServerConnect. STRUCT_SIZE 24 covers the header, the non-nullable device id
     * pointer at offset 8 and the client slot at offset 16; equals and hashCode include both
     * fields.
     */
    static final class WebBluetoothServiceRemoteServerConnectParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public WebBluetoothDeviceId deviceId;
        public AssociatedInterfaceNotSupported client;

        public WebBluetoothServiceRemoteServerConnectParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteServerConnectParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteServerConnectParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteServerConnectParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteServerConnectParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.deviceId = WebBluetoothDeviceId.decode(decoder0.readPointer(8, false));
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // client is read with the decoder's associated-interface call at offset 16 and
                    // the non-nullable flag; encode writes it at offset 16 with false as well.
                    result.client = decoder0.readAssociatedServiceInterfaceNotSupported(16, false);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteServerConnectParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteServerConnectParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.deviceId, 8, false);
            encoder1.encode(this.client, 16, false);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteServerConnectParams other = (WebBluetoothServiceRemoteServerConnectParams) object;
            if (!BindingsHelper.equals(this.deviceId, other.deviceId)) {
                return false;
            }
            if (!BindingsHelper.equals(this.client, other.client)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.deviceId);
            result = 31 * result + BindingsHelper.hashCode(this.client);
            return result;
        }
    }

    /**
     * Params for the one-way remoteServerDisconnect: one non-nullable device id pointer at offset
     * 8 in a 16-byte struct; within this class only Stub.accept decodes it.
     */
    static final class WebBluetoothServiceRemoteServerDisconnectParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public WebBluetoothDeviceId deviceId;

        public WebBluetoothServiceRemoteServerDisconnectParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteServerDisconnectParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteServerDisconnectParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteServerDisconnectParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteServerDisconnectParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.deviceId = WebBluetoothDeviceId.decode(decoder0.readPointer(8, false));
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteServerDisconnectParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteServerDisconnectParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.deviceId, 8, false);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteServerDisconnectParams other = (WebBluetoothServiceRemoteServerDisconnectParams) object;
            if (!BindingsHelper.equals(this.deviceId, other.deviceId)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.deviceId);
            return result;
        }
    }

    /**
     * Reply half for remoteServerGetPrimaryServices. services is stored by reference and
     * serialized within call itself, so later changes to the array by the implementation do not
     * change the reply already sent.
     */
    static class WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParamsProxyToResponder implements WebBluetoothService.RemoteServerGetPrimaryServicesResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Integer result, WebBluetoothRemoteGattService[] services) {
            WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams _response = new WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams();
            _response.result = result;
            _response.services = services;
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_SERVER_GET_PRIMARY_SERVICES_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver that turns a GetPrimaryServices reply into callback arguments; a null
     * services array in the reply reaches the callback as null, not as an empty array.
     */
    static class WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteServerGetPrimaryServicesResponse mCallback;

        WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParamsForwardToCallback(
                WebBluetoothService.RemoteServerGetPrimaryServicesResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_SERVER_GET_PRIMARY_SERVICES_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams response =
                WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.result, response.services);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Reply for remoteServerGetPrimaryServices: result code at offset 8 and a nullable pointer at
     * offset 16 to an array of pointers, one per WebBluetoothRemoteGattService.
     */
    static final class WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;
        public WebBluetoothRemoteGattService[] services;

        public WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    WebBluetoothResult.validate(result.result);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // Nullable pointer: when the slot is null the array stays null, and only
                    // otherwise is the pointer array's own header read.
                    Decoder decoder1 = decoder0.readPointer(16, true);
                    if (decoder1 == null) {
                        result.services = null;
                    } else {
                        // The -1 argument gives no expected length, so the element count comes
                        // from the array header; that count sizes the Java array and bounds the
                        // loop.
                        DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                        result.services = new WebBluetoothRemoteGattService[si1.elementsOrVersion];
                        for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                            // Elements are 8-byte pointers after the array's 8-byte header:
                            // element 0 sits at offset 8 and element 2 at 8 + 8 * 2 = 24. Each is
                            // read with the non-nullable flag, matching the false that encode
                            // uses.
                            Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);
                            result.services[i1] = WebBluetoothRemoteGattService.decode(decoder2);
                        }
                    }
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);

            // A null array is written as a null pointer in the nullable slot, which decode turns
            // back into a null field.
            if (services == null) {
                encoder1.encodeNullPointer(16, true);
            } else {
                // encodePointerArray writes the array header for services.length entries from
                // offset 16 and returns an encoder for that array, into which each element pointer
                // goes at 8 + 8 * i0, the offsets decode reads.
                Encoder encoder2 = encoder1.encodePointerArray(services.length, 16, -1);
                for (int i0 = 0; i0 < services.length; ++i0) {
                    encoder2.encode(this.services[i0], 8 + 8 * i0, false);
                }
            }
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams other = (WebBluetoothServiceRemoteServerGetPrimaryServicesResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
            // deepEquals compares the arrays element by element through each element's equals and
            // treats two null arrays as equal; == would compare only references.
            if (!Arrays.deepEquals(this.services, other.services)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            result = 31 * result + Arrays.deepHashCode(this.services);
            return result;
        }
    }

    /**
     * Params for remoteServerGetPrimaryServices: STRUCT_SIZE 32 is the header plus three slots,
     * the device id pointer at 8, quantity at 16 and the optional UUID pointer at 24.
     */
    static final class WebBluetoothServiceRemoteServerGetPrimaryServicesParams extends Struct {

        private static final int STRUCT_SIZE = 32;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public WebBluetoothDeviceId deviceId;
        public int quantity;
        public org.chromium.bluetooth.mojom.Uuid servicesUuid;

        public WebBluetoothServiceRemoteServerGetPrimaryServicesParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteServerGetPrimaryServicesParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteServerGetPrimaryServicesParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteServerGetPrimaryServicesParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteServerGetPrimaryServicesParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.deviceId = WebBluetoothDeviceId.decode(decoder0.readPointer(8, false));
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // quantity is read as a raw int and then checked by
                    // WebBluetoothGattQueryQuantity.validate, whose return value is ignored, so
                    // only a throw from that check can reject it.
                    result.quantity = decoder0.readInt(16);
                    WebBluetoothGattQueryQuantity.validate(result.quantity);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // servicesUuid is optional: the nullable pointer lets a request omit a UUID,
                    // and the field is then given whatever Uuid.decode returns for a null decoder.
                    result.servicesUuid = org.chromium.bluetooth.mojom.Uuid.decode(decoder0.readPointer(24, true));
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteServerGetPrimaryServicesParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteServerGetPrimaryServicesParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.deviceId, 8, false);
            encoder1.encode(this.quantity, 16);
            encoder1.encode(this.servicesUuid, 24, true);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteServerGetPrimaryServicesParams other = (WebBluetoothServiceRemoteServerGetPrimaryServicesParams) object;
            if (!BindingsHelper.equals(this.deviceId, other.deviceId)) {
                return false;
            }
            if (!(this.quantity == other.quantity)) {
                return false;
            }
            if (!BindingsHelper.equals(this.servicesUuid, other.servicesUuid)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.deviceId);
            result = 31 * result + BindingsHelper.hashCode(this.quantity);
            result = 31 * result + BindingsHelper.hashCode(this.servicesUuid);
            return result;
        }
    }

    /**
     * Reply half for remoteServiceGetCharacteristics; it serializes result and characteristics
     * under REMOTE_SERVICE_GET_CHARACTERISTICS_ORDINAL with the stored request id and passes the
     * message to the receiver captured when the request arrived.
     */
    static class WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParamsProxyToResponder implements WebBluetoothService.RemoteServiceGetCharacteristicsResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Integer result, WebBluetoothRemoteGattCharacteristic[] characteristics) {
            WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams _response = new WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams();
            _response.result = result;
            _response.characteristics = characteristics;
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_SERVICE_GET_CHARACTERISTICS_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver for GetCharacteristics replies; the header check comes before decoding,
     * and a decode failure returns false without invoking the callback.
     */
    static class WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteServiceGetCharacteristicsResponse mCallback;

        WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParamsForwardToCallback(
                WebBluetoothService.RemoteServiceGetCharacteristicsResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_SERVICE_GET_CHARACTERISTICS_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams response =
                WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.result, response.characteristics);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Reply for remoteServiceGetCharacteristics, laid out like the primary-services reply: result
     * code at 8 and a nullable pointer array at 16 whose entries are
     * WebBluetoothRemoteGattCharacteristic structs.
     */
    static final class WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;
        public WebBluetoothRemoteGattCharacteristic[] characteristics;

        public WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    WebBluetoothResult.validate(result.result);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // Three outcomes for this slot: a null pointer leaves characteristics null, a
                    // zero-length array gives an empty Java array and skips the loop, and a count
                    // of n reads n element pointers.
                    Decoder decoder1 = decoder0.readPointer(16, true);
                    if (decoder1 == null) {
                        result.characteristics = null;
                    } else {
                        DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                        result.characteristics = new WebBluetoothRemoteGattCharacteristic[si1.elementsOrVersion];
                        for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                            Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);
                            result.characteristics[i1] = WebBluetoothRemoteGattCharacteristic.decode(decoder2);
                        }
                    }
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);

            if (characteristics == null) {
                encoder1.encodeNullPointer(16, true);
            } else {
                Encoder encoder2 = encoder1.encodePointerArray(characteristics.length, 16, -1);
                for (int i0 = 0; i0 < characteristics.length; ++i0) {
                    encoder2.encode(this.characteristics[i0], 8 + 8 * i0, false);
                }
            }
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams other = (WebBluetoothServiceRemoteServiceGetCharacteristicsResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
            if (!Arrays.deepEquals(this.characteristics, other.characteristics)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            result = 31 * result + Arrays.deepHashCode(this.characteristics);
            return result;
        }
    }

    /**
     * Params for remoteServiceGetCharacteristics: a required service id string at 8, the quantity
     * at 16 and an optional characteristics UUID at 24, 32 bytes in all with the header.
     */
    static final class WebBluetoothServiceRemoteServiceGetCharacteristicsParams extends Struct {

        private static final int STRUCT_SIZE = 32;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String serviceInstanceId;
        public int quantity;
        public org.chromium.bluetooth.mojom.Uuid characteristicsUuid;

        public WebBluetoothServiceRemoteServiceGetCharacteristicsParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteServiceGetCharacteristicsParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteServiceGetCharacteristicsParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteServiceGetCharacteristicsParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteServiceGetCharacteristicsParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    // The service id is read as a non-nullable string, and encode writes it with
                    // the same false flag at the same offset.
                    result.serviceInstanceId = decoder0.readString(8, false);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.quantity = decoder0.readInt(16);
                    WebBluetoothGattQueryQuantity.validate(result.quantity);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.characteristicsUuid = org.chromium.bluetooth.mojom.Uuid.decode(decoder0.readPointer(24, true));
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteServiceGetCharacteristicsParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteServiceGetCharacteristicsParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.serviceInstanceId, 8, false);
            encoder1.encode(this.quantity, 16);
            encoder1.encode(this.characteristicsUuid, 24, true);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteServiceGetCharacteristicsParams other = (WebBluetoothServiceRemoteServiceGetCharacteristicsParams) object;
            if (!BindingsHelper.equals(this.serviceInstanceId, other.serviceInstanceId)) {
                return false;
            }
            if (!(this.quantity == other.quantity)) {
                return false;
            }
            if (!BindingsHelper.equals(this.characteristicsUuid, other.characteristicsUuid)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.serviceInstanceId);
            result = 31 * result + BindingsHelper.hashCode(this.quantity);
            result = 31 * result + BindingsHelper.hashCode(this.characteristicsUuid);
            return result;
        }
    }

    /**
     * Reply half for remoteCharacteristicReadValue: carries a result code plus the bytes read;
     * value may be null because the response struct writes it with a nullable array argument.
     */
    static class WebBluetoothServiceRemoteCharacteristicReadValueResponseParamsProxyToResponder implements WebBluetoothService.RemoteCharacteristicReadValueResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteCharacteristicReadValueResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Integer result, byte[] value) {
            WebBluetoothServiceRemoteCharacteristicReadValueResponseParams _response = new WebBluetoothServiceRemoteCharacteristicReadValueResponseParams();
            _response.result = result;
            _response.value = value;
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_CHARACTERISTIC_READ_VALUE_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver for characteristic read replies; the decoded byte array goes to the
     * callback as decoded, null included.
     */
    static class WebBluetoothServiceRemoteCharacteristicReadValueResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteCharacteristicReadValueResponse mCallback;

        WebBluetoothServiceRemoteCharacteristicReadValueResponseParamsForwardToCallback(
                WebBluetoothService.RemoteCharacteristicReadValueResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_CHARACTERISTIC_READ_VALUE_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRemoteCharacteristicReadValueResponseParams response =
                WebBluetoothServiceRemoteCharacteristicReadValueResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.result, response.value);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Reply for remoteCharacteristicReadValue: result code at 8 and a pointer to a byte array at
     * 16, in a 24-byte struct.
     */
    static final class WebBluetoothServiceRemoteCharacteristicReadValueResponseParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;
        public byte[] value;

        public WebBluetoothServiceRemoteCharacteristicReadValueResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicReadValueResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicReadValueResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteCharacteristicReadValueResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteCharacteristicReadValueResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    WebBluetoothResult.validate(result.result);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // readBytes takes the offset, a nullability argument and an expected length; 1
                    // here lets the array be absent and -1 leaves its length open. encode passes
                    // the same 16, 1 and -1, so a value written by one side reads back on the
                    // other.
                    result.value = decoder0.readBytes(16, 1, -1);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteCharacteristicReadValueResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicReadValueResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);
            encoder1.encode(this.value, 16, 1, -1);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteCharacteristicReadValueResponseParams other = (WebBluetoothServiceRemoteCharacteristicReadValueResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
            // Byte arrays are compared by content with Arrays.equals, so two replies holding equal
            // bytes in different arrays are equal.
            if (!Arrays.equals(this.value, other.value)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            result = 31 * result + Arrays.hashCode(this.value);
            return result;
        }
    }

    /**
     * Params for remoteCharacteristicReadValue: only the characteristic id, a non-nullable string
     * pointer at offset 8 in a 16-byte struct.
     */
    static final class WebBluetoothServiceRemoteCharacteristicReadValueParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String characteristicInstanceId;

        public WebBluetoothServiceRemoteCharacteristicReadValueParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicReadValueParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicReadValueParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteCharacteristicReadValueParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteCharacteristicReadValueParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.characteristicInstanceId = decoder0.readString(8, false);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteCharacteristicReadValueParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicReadValueParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.characteristicInstanceId, 8, false);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteCharacteristicReadValueParams other = (WebBluetoothServiceRemoteCharacteristicReadValueParams) object;
            if (!BindingsHelper.equals(this.characteristicInstanceId, other.characteristicInstanceId)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.characteristicInstanceId);
            return result;
        }
    }

    /**
     * Reply half for remoteCharacteristicWriteValue; the reply holds only the result code,
     * serialized under REMOTE_CHARACTERISTIC_WRITE_VALUE_ORDINAL with the stored request id.
     */
    static class WebBluetoothServiceRemoteCharacteristicWriteValueResponseParamsProxyToResponder implements WebBluetoothService.RemoteCharacteristicWriteValueResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteCharacteristicWriteValueResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Integer result) {
            WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams _response = new WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams();
            _response.result = result;
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_CHARACTERISTIC_WRITE_VALUE_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver for write replies: checks ordinal and response flag, decodes the single
     * result code and hands it to the callback boxed as Integer.
     */
    static class WebBluetoothServiceRemoteCharacteristicWriteValueResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteCharacteristicWriteValueResponse mCallback;

        WebBluetoothServiceRemoteCharacteristicWriteValueResponseParamsForwardToCallback(
                WebBluetoothService.RemoteCharacteristicWriteValueResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_CHARACTERISTIC_WRITE_VALUE_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams response =
                WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.result);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Write reply: a 16-byte struct with just the result code at offset 8, checked with
     * WebBluetoothResult.validate during decode.
     */
    static final class WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;

        public WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    WebBluetoothResult.validate(result.result);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams other = (WebBluetoothServiceRemoteCharacteristicWriteValueResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            return result;
        }
    }

    /**
     * Params for remoteCharacteristicWriteValue: characteristic id string at 8 and the bytes to
     * write at 16, 24 bytes with the header.
     */
    static final class WebBluetoothServiceRemoteCharacteristicWriteValueParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String characteristicInstanceId;
        public byte[] value;

        public WebBluetoothServiceRemoteCharacteristicWriteValueParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicWriteValueParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicWriteValueParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteCharacteristicWriteValueParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteCharacteristicWriteValueParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.characteristicInstanceId = decoder0.readString(8, false);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // Here the nullability argument is 0, unlike the 1 used in the read replies,
                    // so the bytes to write may not be absent; encode passes 0 as well. An empty
                    // array still fits, since -1 leaves the length open.
                    result.value = decoder0.readBytes(16, 0, -1);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteCharacteristicWriteValueParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicWriteValueParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.characteristicInstanceId, 8, false);
            encoder1.encode(this.value, 16, 0, -1);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteCharacteristicWriteValueParams other = (WebBluetoothServiceRemoteCharacteristicWriteValueParams) object;
            if (!BindingsHelper.equals(this.characteristicInstanceId, other.characteristicInstanceId)) {
                return false;
            }
            if (!Arrays.equals(this.value, other.value)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.characteristicInstanceId);
            result = 31 * result + Arrays.hashCode(this.value);
            return result;
        }
    }

    /**
     * Reply half for remoteCharacteristicStartNotifications: serializes just the result code under
     * the start ordinal with the stored request id.
     */
    static class WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParamsProxyToResponder implements WebBluetoothService.RemoteCharacteristicStartNotificationsResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Integer result) {
            WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams _response = new WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams();
            _response.result = result;
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_CHARACTERISTIC_START_NOTIFICATIONS_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver for start-notification replies; it refuses any header whose ordinal or
     * flag does not match before touching the payload.
     */
    static class WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteCharacteristicStartNotificationsResponse mCallback;

        WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParamsForwardToCallback(
                WebBluetoothService.RemoteCharacteristicStartNotificationsResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_CHARACTERISTIC_START_NOTIFICATIONS_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams response =
                WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.result);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Start-notifications reply: 16 bytes, the result code at offset 8.
     */
    static final class WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;

        public WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    WebBluetoothResult.validate(result.result);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams other = (WebBluetoothServiceRemoteCharacteristicStartNotificationsResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            return result;
        }
    }

    /**
     * Params for remoteCharacteristicStartNotifications: characteristic id string at 8 and the
     * client at 16, both non-nullable, 24 bytes overall; the layout mirrors the connect params
     * with a string in place of the device id pointer.
     */
    static final class WebBluetoothServiceRemoteCharacteristicStartNotificationsParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String characteristicInstanceId;
        public AssociatedInterfaceNotSupported client;

        public WebBluetoothServiceRemoteCharacteristicStartNotificationsParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicStartNotificationsParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicStartNotificationsParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteCharacteristicStartNotificationsParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteCharacteristicStartNotificationsParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.characteristicInstanceId = decoder0.readString(8, false);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.client = decoder0.readAssociatedServiceInterfaceNotSupported(16, false);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteCharacteristicStartNotificationsParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicStartNotificationsParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.characteristicInstanceId, 8, false);
            encoder1.encode(this.client, 16, false);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteCharacteristicStartNotificationsParams other = (WebBluetoothServiceRemoteCharacteristicStartNotificationsParams) object;
            if (!BindingsHelper.equals(this.characteristicInstanceId, other.characteristicInstanceId)) {
                return false;
            }
            if (!BindingsHelper.equals(this.client, other.client)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.characteristicInstanceId);
            result = 31 * result + BindingsHelper.hashCode(this.client);
            return result;
        }
    }

    /**
     * Reply half for remoteCharacteristicStopNotifications. The reply has no fields, so call takes
     * no arguments and sends a header-only struct tagged with the ordinal and request id.
     */
    static class WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParamsProxyToResponder implements WebBluetoothService.RemoteCharacteristicStopNotificationsResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call() {
            WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParams _response = new WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParams();
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_CHARACTERISTIC_STOP_NOTIFICATIONS_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver for stop-notification replies, registered by
     * Proxy.remoteCharacteristicStopNotifications.
     */
    static class WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteCharacteristicStopNotificationsResponse mCallback;

        WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParamsForwardToCallback(
                WebBluetoothService.RemoteCharacteristicStopNotificationsResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_CHARACTERISTIC_STOP_NOTIFICATIONS_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                // The payload is not decoded here: once the header names this ordinal with the
                // response flag, the empty reply has no fields to pass, so the callback runs
                // directly after the header check.
                mCallback.call();
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Empty struct: STRUCT_SIZE 8 is the header alone, and decode returns a struct carrying only
     * the sender's version.
     */
    static final class WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParams extends Struct {

        private static final int STRUCT_SIZE = 8;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(8, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                // With no fields to fill, the struct is returned from inside the try; the finally
                // block still restores the stack depth.
                return new WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParams(mainDataHeader.elementsOrVersion);
            } finally {
                decoder0.decreaseStackDepth();
            }
        }

        public static WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicStopNotificationsResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            // Only the header is written; the returned field encoder is not kept because there are
            // no fields.
            encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        // Any two instances of this class are equal, which agrees with hashCode depending only on
        // the class.
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            return result;
        }
    }

    /**
     * Params for remoteCharacteristicStopNotifications: the required characteristic id string at
     * offset 8 in a 16-byte struct.
     */
    static final class WebBluetoothServiceRemoteCharacteristicStopNotificationsParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String characteristicInstanceId;

        public WebBluetoothServiceRemoteCharacteristicStopNotificationsParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicStopNotificationsParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicStopNotificationsParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteCharacteristicStopNotificationsParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteCharacteristicStopNotificationsParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.characteristicInstanceId = decoder0.readString(8, false);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteCharacteristicStopNotificationsParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicStopNotificationsParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.characteristicInstanceId, 8, false);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteCharacteristicStopNotificationsParams other = (WebBluetoothServiceRemoteCharacteristicStopNotificationsParams) object;
            if (!BindingsHelper.equals(this.characteristicInstanceId, other.characteristicInstanceId)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.characteristicInstanceId);
            return result;
        }
    }

    /**
     * Reply half for remoteCharacteristicGetDescriptors: a result code plus an optional descriptor
     * array, sent under REMOTE_CHARACTERISTIC_GET_DESCRIPTORS_ORDINAL.
     */
    static class WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParamsProxyToResponder implements WebBluetoothService.RemoteCharacteristicGetDescriptorsResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Integer result, WebBluetoothRemoteGattDescriptor[] descriptors) {
            WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams _response = new WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams();
            _response.result = result;
            _response.descriptors = descriptors;
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_CHARACTERISTIC_GET_DESCRIPTORS_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver for GetDescriptors replies, registered by
     * Proxy.remoteCharacteristicGetDescriptors.
     */
    static class WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteCharacteristicGetDescriptorsResponse mCallback;

        WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParamsForwardToCallback(
                WebBluetoothService.RemoteCharacteristicGetDescriptorsResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_CHARACTERISTIC_GET_DESCRIPTORS_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams response =
                WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.result, response.descriptors);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Reply for remoteCharacteristicGetDescriptors, with the same layout as the other list
     * replies: result at 8 and a nullable pointer array at 16.
     */
    static final class WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;
        public WebBluetoothRemoteGattDescriptor[] descriptors;

        public WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    WebBluetoothResult.validate(result.result);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    Decoder decoder1 = decoder0.readPointer(16, true);
                    if (decoder1 == null) {
                        result.descriptors = null;
                    } else {
                        // For a reply with two descriptors the array header gives 2, the Java
                        // array gets length 2, and the element pointers are read at 8 and 16
                        // within the array.
                        DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                        result.descriptors = new WebBluetoothRemoteGattDescriptor[si1.elementsOrVersion];
                        for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                            Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);
                            result.descriptors[i1] = WebBluetoothRemoteGattDescriptor.decode(decoder2);
                        }
                    }
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);

            if (descriptors == null) {
                encoder1.encodeNullPointer(16, true);
            } else {
                Encoder encoder2 = encoder1.encodePointerArray(descriptors.length, 16, -1);
                for (int i0 = 0; i0 < descriptors.length; ++i0) {
                    encoder2.encode(this.descriptors[i0], 8 + 8 * i0, false);
                }
            }
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams other = (WebBluetoothServiceRemoteCharacteristicGetDescriptorsResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
            if (!Arrays.deepEquals(this.descriptors, other.descriptors)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            result = 31 * result + Arrays.deepHashCode(this.descriptors);
            return result;
        }
    }

    /**
     * Params for remoteCharacteristicGetDescriptors: the characteristic id string at 8, stored in
     * characteristicsInstanceId, the quantity at 16 and an optional descriptor UUID at 24.
     */
    static final class WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams extends Struct {

        private static final int STRUCT_SIZE = 32;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String characteristicsInstanceId;
        public int quantity;
        public org.chromium.bluetooth.mojom.Uuid descriptorUuid;

        public WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.characteristicsInstanceId = decoder0.readString(8, false);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.quantity = decoder0.readInt(16);
                    // This is the same quantity check used by the primary-services and
                    // characteristics params, so the three queries accept the same quantity
                    // values.
                    WebBluetoothGattQueryQuantity.validate(result.quantity);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.descriptorUuid = org.chromium.bluetooth.mojom.Uuid.decode(decoder0.readPointer(24, true));
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.characteristicsInstanceId, 8, false);
            encoder1.encode(this.quantity, 16);
            encoder1.encode(this.descriptorUuid, 24, true);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams other = (WebBluetoothServiceRemoteCharacteristicGetDescriptorsParams) object;
            if (!BindingsHelper.equals(this.characteristicsInstanceId, other.characteristicsInstanceId)) {
                return false;
            }
            if (!(this.quantity == other.quantity)) {
                return false;
            }
            if (!BindingsHelper.equals(this.descriptorUuid, other.descriptorUuid)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.characteristicsInstanceId);
            result = 31 * result + BindingsHelper.hashCode(this.quantity);
            result = 31 * result + BindingsHelper.hashCode(this.descriptorUuid);
            return result;
        }
    }

    /**
     * Reply half for remoteDescriptorReadValue, mirroring the characteristic read responder:
     * result code plus bytes under REMOTE_DESCRIPTOR_READ_VALUE_ORDINAL.
     */
    static class WebBluetoothServiceRemoteDescriptorReadValueResponseParamsProxyToResponder implements WebBluetoothService.RemoteDescriptorReadValueResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteDescriptorReadValueResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Integer result, byte[] value) {
            WebBluetoothServiceRemoteDescriptorReadValueResponseParams _response = new WebBluetoothServiceRemoteDescriptorReadValueResponseParams();
            _response.result = result;
            _response.value = value;
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_DESCRIPTOR_READ_VALUE_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver for descriptor read replies; the bytes reach the callback as decoded,
     * possibly null.
     */
    static class WebBluetoothServiceRemoteDescriptorReadValueResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteDescriptorReadValueResponse mCallback;

        WebBluetoothServiceRemoteDescriptorReadValueResponseParamsForwardToCallback(
                WebBluetoothService.RemoteDescriptorReadValueResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_DESCRIPTOR_READ_VALUE_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRemoteDescriptorReadValueResponseParams response =
                WebBluetoothServiceRemoteDescriptorReadValueResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.result, response.value);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Descriptor read reply: result at 8 and a byte array pointer at 16 that may be null.
     */
    static final class WebBluetoothServiceRemoteDescriptorReadValueResponseParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;
        public byte[] value;

        public WebBluetoothServiceRemoteDescriptorReadValueResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteDescriptorReadValueResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteDescriptorReadValueResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteDescriptorReadValueResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteDescriptorReadValueResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    WebBluetoothResult.validate(result.result);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // Same arguments as the characteristic read reply; encode uses the identical
                    // 16, 1, -1, so a change to the nullability here must be made in both places.
                    result.value = decoder0.readBytes(16, 1, -1);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteDescriptorReadValueResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteDescriptorReadValueResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);
            encoder1.encode(this.value, 16, 1, -1);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteDescriptorReadValueResponseParams other = (WebBluetoothServiceRemoteDescriptorReadValueResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
            if (!Arrays.equals(this.value, other.value)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            result = 31 * result + Arrays.hashCode(this.value);
            return result;
        }
    }

    /**
     * Params for remoteDescriptorReadValue: just the required descriptor id string at offset 8.
     */
    static final class WebBluetoothServiceRemoteDescriptorReadValueParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String descriptorInstanceId;

        public WebBluetoothServiceRemoteDescriptorReadValueParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteDescriptorReadValueParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteDescriptorReadValueParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteDescriptorReadValueParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteDescriptorReadValueParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.descriptorInstanceId = decoder0.readString(8, false);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteDescriptorReadValueParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteDescriptorReadValueParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.descriptorInstanceId, 8, false);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteDescriptorReadValueParams other = (WebBluetoothServiceRemoteDescriptorReadValueParams) object;
            if (!BindingsHelper.equals(this.descriptorInstanceId, other.descriptorInstanceId)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.descriptorInstanceId);
            return result;
        }
    }

    /**
     * Reply half for remoteDescriptorWriteValue: sends the result code only, tagged with the
     * descriptor write ordinal and the stored request id.
     */
    static class WebBluetoothServiceRemoteDescriptorWriteValueResponseParamsProxyToResponder implements WebBluetoothService.RemoteDescriptorWriteValueResponse {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        WebBluetoothServiceRemoteDescriptorWriteValueResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Integer result) {
            WebBluetoothServiceRemoteDescriptorWriteValueResponseParams _response = new WebBluetoothServiceRemoteDescriptorWriteValueResponseParams();
            _response.result = result;
            ServiceMessage _result = _response.serializeWithHeader(mCore,
                    new MessageHeader(
                            REMOTE_DESCRIPTOR_WRITE_VALUE_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_result);
        }

    }

    /**
     * Caller-side receiver for descriptor write replies; it decodes the result code and passes it
     * on.
     */
    static class WebBluetoothServiceRemoteDescriptorWriteValueResponseParamsForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final WebBluetoothService.RemoteDescriptorWriteValueResponse mCallback;

        WebBluetoothServiceRemoteDescriptorWriteValueResponseParamsForwardToCallback(
                WebBluetoothService.RemoteDescriptorWriteValueResponse callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                if (!messageWithHeader.getHeader().validateHeader(
                        REMOTE_DESCRIPTOR_WRITE_VALUE_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                WebBluetoothServiceRemoteDescriptorWriteValueResponseParams response =
                WebBluetoothServiceRemoteDescriptorWriteValueResponseParams.deserialize(messageWithHeader.getPayload());
                mCallback.call(response.result);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Descriptor write reply: 16 bytes, result code at 8.
     */
    static final class WebBluetoothServiceRemoteDescriptorWriteValueResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int result;

        public WebBluetoothServiceRemoteDescriptorWriteValueResponseParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteDescriptorWriteValueResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteDescriptorWriteValueResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteDescriptorWriteValueResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteDescriptorWriteValueResponseParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.result = decoder0.readInt(8);
                    WebBluetoothResult.validate(result.result);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteDescriptorWriteValueResponseParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteDescriptorWriteValueResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.result, 8);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteDescriptorWriteValueResponseParams other = (WebBluetoothServiceRemoteDescriptorWriteValueResponseParams) object;
            if (!(this.result == other.result)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(result);
            return result;
        }
    }

    /**
     * Params for remoteDescriptorWriteValue: descriptor id string at 8 and the required bytes at
     * 16.
     */
    static final class WebBluetoothServiceRemoteDescriptorWriteValueParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String descriptorInstanceId;
        public byte[] value;

        public WebBluetoothServiceRemoteDescriptorWriteValueParams() {
            this(0);
        }

        private WebBluetoothServiceRemoteDescriptorWriteValueParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public static WebBluetoothServiceRemoteDescriptorWriteValueParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            WebBluetoothServiceRemoteDescriptorWriteValueParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new WebBluetoothServiceRemoteDescriptorWriteValueParams(mainDataHeader.elementsOrVersion);
                if (mainDataHeader.elementsOrVersion >= 0) {
                    result.descriptorInstanceId = decoder0.readString(8, false);
                }

                if (mainDataHeader.elementsOrVersion >= 0) {
                    // Like the characteristic write params, value uses nullability 0 in both
                    // decode and encode.
                    result.value = decoder0.readBytes(16, 0, -1);
                }

            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        public static WebBluetoothServiceRemoteDescriptorWriteValueParams deserialize(ByteBuffer data) {
            if (data == null) {
                return null;
            }
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static WebBluetoothServiceRemoteDescriptorWriteValueParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.descriptorInstanceId, 8, false);
            encoder1.encode(this.value, 16, 0, -1);
        }

        @Override
        public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WebBluetoothServiceRemoteDescriptorWriteValueParams other = (WebBluetoothServiceRemoteDescriptorWriteValueParams) object;
            if (!BindingsHelper.equals(this.descriptorInstanceId, other.descriptorInstanceId)) {
                return false;
            }
            // The value bytes are compared by content; the id string goes through
            // BindingsHelper.equals above.
            if (!Arrays.equals(this.value, other.value)) {
                return false;
            }
        return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getClass().hashCode();
            result = 31 * result + BindingsHelper.hashCode(this.descriptorInstanceId);
            result = 31 * result + Arrays.hashCode(this.value);
            return result;
        }
    }
}
