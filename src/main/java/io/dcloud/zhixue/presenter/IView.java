/*
 * View callback contract: onScuess receives a typed result, onFaile an error message.
 */
package io.dcloud.zhixue.presenter;

public interface IView<T> {
    void onScuess(T pramase);
    void onFaile(String errorMag);
}
