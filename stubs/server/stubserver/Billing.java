package stubserver;

/**
 * The billing stand-in: decides whether a purchase (Google Play, Google Pay, Paytm) was paid.
 * The server's own verifier never reports a payment as paid; only a test may install another
 * one through {@link StubServer#setBilling(Billing)}.
 */
public interface Billing {

    /** Never paid: the only verifier the server itself uses. */
    Billing UNPAID = new Billing() {
        @Override
        public boolean isPaid(String channel, String orderId, String purchaseData, String signature) {
            return false;
        }
    };

    /**
     * @param channel "googleplay" (coins), "googlepay" or "paytm" (shop orders)
     * @return whether the purchase is paid
     */
    boolean isPaid(String channel, String orderId, String purchaseData, String signature);
}
