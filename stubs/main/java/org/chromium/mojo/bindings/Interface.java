// Stand-in for the Chromium engine (not served): mojo interface, proxy, stub, manager.
package org.chromium.mojo.bindings;

import java.io.Closeable;

import org.chromium.mojo.system.Core;

public interface Interface extends Closeable {
    @Override
    void close();

    interface Proxy extends Interface {
        Handler getProxyHandler();

        interface Handler {
            Core getCore();

            MessageReceiverWithResponder getMessageReceiver();
        }
    }

    /** Sends each call as a message to its receiver. */
    abstract class AbstractProxy implements Proxy {
        private final Proxy.Handler mHandler;

        protected AbstractProxy(Core core, MessageReceiverWithResponder messageReceiver) {
            // This handler only returns the core and receiver it was given; the library's proxy
            // handler also offers error handlers and version queries.
            mHandler = new Proxy.Handler() {
                @Override
                public Core getCore() {
                    return core;
                }

                @Override
                public MessageReceiverWithResponder getMessageReceiver() {
                    return messageReceiver;
                }
            };
        }

        @Override
        public Proxy.Handler getProxyHandler() {
            return mHandler;
        }

        @Override
        public void close() {
            mHandler.getMessageReceiver().close();
        }
    }

    /** Turns messages into calls on an implementation. */
    abstract class Stub<I extends Interface> implements MessageReceiverWithResponder {
        private final Core mCore;
        private final I mImpl;

        public Stub(Core core, I impl) {
            mCore = core;
            mImpl = impl;
        }

        protected Core getCore() {
            return mCore;
        }

        protected I getImpl() {
            return mImpl;
        }

        @Override
        public void close() {
            mImpl.close();
        }
    }

    abstract class Manager<I extends Interface, P extends Proxy> {
        public abstract String getName();

        public abstract int getVersion();

        public abstract P buildProxy(Core core, MessageReceiverWithResponder messageReceiver);

        public abstract Stub<I> buildStub(Core core, I impl);

        public abstract I[] buildArray(int size);
    }
}
