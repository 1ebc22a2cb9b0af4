// Stand-in for the Chromium engine (not served): mojo reply callbacks.
package org.chromium.mojo.bindings;

public interface Callbacks {
    interface Callback0 {
        void call();
    }

    interface Callback1<T1> {
        void call(T1 arg1);
    }

    interface Callback2<T1, T2> {
        void call(T1 arg1, T2 arg2);
    }
}
