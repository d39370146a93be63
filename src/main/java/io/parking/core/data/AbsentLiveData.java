package io.parking.core.data;

import androidx.lifecycle.LiveData;

/** A LiveData that holds null and never changes: the answer when there is nothing to load. */
public final class AbsentLiveData<T> extends LiveData<T> {
    /**
     * Private so every absent value comes from create(), typed to the caller's T.
     */
    private AbsentLiveData() {
        // Starting with a null value means observers receive one null; a plain LiveData() never
        // emits.
        super(null);
    }

    public static <T> LiveData<T> create() {
        return new AbsentLiveData<>();
    }
}
