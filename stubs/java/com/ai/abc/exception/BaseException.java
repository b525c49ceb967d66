// Stand-in for the outside framework's BaseException: an unchecked exception carrying a message.
package com.ai.abc.exception;

public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }
}
