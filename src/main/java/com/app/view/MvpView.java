package com.app.view;

import com.app.presenter.BasePresenter;
import com.app.scope.Named;

/**
 * Every view provides getName through Named and exposes its presenter.
 */
public interface MvpView extends Named{

    /**
    * @return the presenter corresponding to this MvpView
    */
    BasePresenter getPresenter();
}
