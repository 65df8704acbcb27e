// Stand-in for the store's in-app billing service (com.android.vending.billing): a plain
// stand-in that lets the store screen run. Its purchase flow answers unpaid, so nothing is bought
// and no purchase is owned. Only a test's own call to setPaidForTests(true) makes it answer paid.
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public class InAppBilling {

    /** Told once a purchase flow ends, with whether the product was bought. */
    public interface PurchaseListener {
        void onPurchaseFinished(String productId, boolean bought);
    }

    private static boolean paid;
    private static final Set<String> owned = new HashSet<>();

    /** For tests only; false also drops every purchase owned so far. */
    public static void setPaidForTests(boolean paid) {
        InAppBilling.paid = paid;
        if (!paid) {
            owned.clear();
        }
    }

    public static void purchase(String productId, PurchaseListener listener) {
        if (paid) {
            owned.add(productId);
        }
        listener.onPurchaseFinished(productId, paid);
    }

    public static boolean isOwned(String productId) {
        return owned.contains(productId);
    }
}
