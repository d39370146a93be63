/*
 * Pairs a value with the Status of its loading and, after a failure, a message and an Error that
 * holds the HTTP code. The factories set the status. asResource first emits loading(null), then
 * either success with the response or error with the server's code, which is 503 when the failure
 * carries no code.
 */
package io.parking.core.data;

import androidx.annotation.Nullable;

/** A value loaded from the server or the device, with the state of its loading. */
public final class Resource<T> {

    /** What the server answered when a request failed: its HTTP status code. */
    public static final class Error {
        private final int code;

        public Error(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final Status status;
    @Nullable private final T data;
    @Nullable private final String message;
    @Nullable private final Error error;

    public Resource(Status status, @Nullable T data, @Nullable String message, @Nullable Error error) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.error = error;
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null, null);
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    /**
     * message is not checked for null; asResource always passes a text here, falling back to
     * "Request failed" when the error has none.
     */
    public static <T> Resource<T> error(String message, @Nullable T data, @Nullable Error error) {
        return new Resource<>(Status.ERROR, data, message, error);
    }

    public Status getStatus() {
        return status;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public Error getError() {
        return error;
    }
}
