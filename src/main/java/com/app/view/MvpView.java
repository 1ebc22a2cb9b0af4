package com.app.view;

import com.app.presenter.BasePresenter2;
import com.app.scope.Named2;

/**
 * Every view provides getName through Named2 and exposes its presenter.
 */
public interface MvpView extends Named2{

    /**
    * @return the presenter corresponding to this MvpView
    */
    BasePresenter2 getPresenter();
}
