// Stand-in for com.google.android.gms.wallet.PaymentData (play-services-wallet, not served): the
// result that Google Pay puts in its activity result. Nothing here pays: only an intent that a
// test fills with putExtra(EXTRA, json) carries payment data.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    public static final String EXTRA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent intent) {
        String json = intent.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
