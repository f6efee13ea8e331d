package com.rallevel.partner.ui.presenter;

/**
 * Response 统一处理
 */
public interface ResponseCallback<T>
{
    void onSuccess(T data);

    /**
     * Either argument may be null: RxModel passes a null e for unknown codes and a null errorMsg
     * for an empty response.
     */
    void onFailure(Throwable e, String errorMsg);
}
