package io.parking.core.data;

/** State of a {@link Resource}. */
public enum Status {
    /**
     * The first value asResource emits, before the request answers.
     */
    LOADING,
    SUCCESS,
    ERROR
}
