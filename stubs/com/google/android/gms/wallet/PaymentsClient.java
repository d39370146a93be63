// Stand-in for com.google.android.gms.wallet.PaymentsClient (play-services-wallet, which the
// registry does not serve): the client that Wallet.getPaymentsClient gives, holding its options.
// It talks to no Google Pay service.
package com.google.android.gms.wallet;

public class PaymentsClient {
    private final Wallet.WalletOptions options;

    PaymentsClient(Wallet.WalletOptions options) {
        this.options = options;
    }

    private static boolean readyToPay = false;

    /** Only a test's own call makes Google Pay ready; the stand-in never is by itself. */
    public static void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    /** Whether Google Pay can pay here: never, unless a test said so. */
    public com.google.android.gms.tasks.Task<Boolean> isReadyToPay() {
        // Takes no request, unlike the real isReadyToPay(IsReadyToPayRequest).
        return com.google.android.gms.tasks.Tasks.forResult(readyToPay);
    }

    public Wallet.WalletOptions getOptions() {
        return options;
    }
}
