/*
 * Presenter contract with one parameterless start method; implementations may leave it empty.
 */
package io.dcloud.zhixue.presenter;

public interface IPresenter {
    void start();
}
