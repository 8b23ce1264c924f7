/*
 * Outcome of a request: the parsed result, or an error code with an exception.
 */
package com.pridelix.wspay.model.volley;

public interface ResponseCallback<T> {

    public void onSuccess(T t);

    public void onFailure(int e, Exception msg);

}
