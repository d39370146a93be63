// A stand-in for Mapbox's com.mapbox.bindgen.Expected (Mapbox Maps is not served): a value or an error.
package com.mapbox.bindgen;

public final class Expected<E, V> {
    private final E error;
    private final V value;

    public Expected(E error, V value) {
        this.error = error;
        this.value = value;
    }

    public V getValue() { return value; }

    public E getError() { return error; }
}
