/*
 * Declares the contract for injecting dependencies into an MvpView.
 */
package com.app.inject;

import com.app.view.MvpView;

public interface Injector<V extends MvpView> {

    void inject(V target);
}
