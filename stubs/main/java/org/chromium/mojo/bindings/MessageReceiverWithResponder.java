// Stand-in for the Chromium engine (not served): takes mojo messages that expect a reply.
package org.chromium.mojo.bindings;

public interface MessageReceiverWithResponder extends MessageReceiver {
    boolean acceptWithResponder(Message message, MessageReceiver responder);
}
