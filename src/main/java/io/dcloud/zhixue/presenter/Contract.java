/*
 * Groups the app's presenter and view contracts, extending IPresenter and IView.
 */
package io.dcloud.zhixue.presenter;

public interface Contract {
    interface BasePresenter extends IPresenter {
    }

    interface BaseView extends IView {
    }

}
