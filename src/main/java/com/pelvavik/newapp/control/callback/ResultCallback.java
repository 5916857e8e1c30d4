package com.pelvavik.newapp.control.callback;

/**
 * Result of a model's request: the data on success, the server's or the model's message otherwise.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T data);

    public void onFailure(String message) {
    }

    public void onError(String message) {
    }
}
