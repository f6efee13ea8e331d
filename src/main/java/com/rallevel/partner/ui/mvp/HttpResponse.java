/*
 * A plain holder with public fields and no logic; T is the type of data for each call.
 */
package com.rallevel.partner.ui.mvp;

/**
 * The reply envelope of every ApiService call: {code, message, data}. "0001" is success and
 * "0004" an unknown or expired token (see RxModel.request).
 */
public class HttpResponse<T> {
    public String code;
    public String message;
    public T data;
}
