// Stand-in for com.google.android.gms.wallet.PaymentsClient (play-services-wallet, which the
// registry does not serve): the client that Wallet.getPaymentsClient gives, holding its options.
// It talks to no Google Pay service.
package com.google.android.gms.wallet;

public class PaymentsClient {
    private final Wallet.WalletOptions options;

    PaymentsClient(Wallet.WalletOptions options) {
        this.options = options;
    }

    public Wallet.WalletOptions getOptions() {
        return options;
    }
}
