// Stand-in for OkGo's com.lzy.okgo.exception.OkGoException: the server answered with an HTTP error status.
package com.lzy.okgo.exception;

public class OkGoException extends Exception {
    public OkGoException(String message) {
        super(message);
    }
}
