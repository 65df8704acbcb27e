/*
 * Checks the in-app store through Robolectric: the main screen's store button starts
 * StoreActivity, a click on the item's button buys it, and the outcome must show in a toast, in
 * AppUtils.isPremium, in the button's text and enabled state, and in the ad views of MainActivity
 * and TournamentsActivity. InAppBilling.setPaidForTests decides whether a buy comes back paid.
 * Tests that need a paid buy turn it on before building any activity, and unpaid() turns it off
 * after every test.
 */
package com.sydano.lolhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.sydano.lolhistory.activities.MainActivity;
import com.sydano.lolhistory.activities.StoreActivity;
import com.sydano.lolhistory.activities.TournamentsActivity;
import com.sydano.lolhistory.util.AppUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends AppTest {

    /**
     * setPaidForTests is a static call, so a test that turns paying on would otherwise leave it on
     * for the tests that run after it.
     */
    @After
    public void unpaid() {
        InAppBilling.setPaidForTests(false);
    }

    /** The store row missing, or a buy the billing service leaves unpaid recording premium or hiding the banner. */
    @Test
    public void unpaidBuyLeavesPremiumOff() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StoreActivity store = openStore(main);
        // The store must list the premium item by name and by what it does before the buy is
        // tried.
        assertTrue(texts(store.findViewById(R.id.store_items)).containsAll(Arrays.asList("Premium", "Hides the ad banners")));
        // findViewById gives the first view with this id, so this is the button of the first item
        // in the store.
        TextView buy = store.findViewById(R.id.item_button);
        buy.performClick();
        settle();
        assertEquals(store.getString(R.string.store_not_bought), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isPremium(store));
        assertEquals(store.getString(R.string.store_buy), buy.getText().toString());
        assertTrue(buy.isEnabled());
        // Pausing and resuming the main screen stands for coming back from the store, so the
        // banner is read as the user would see it on return.
        main.pause().resume();
        settle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.adView).getVisibility());
    }

    /** A paid buy not recorded as premium, the button still selling, or the ad banners still shown. */
    @Test
    public void paidBuyRecordsPremiumAndHidesBanners() {
        // Set before MainActivity is built, so every step from the first screen on sees a billing
        // service that completes buys.
        InAppBilling.setPaidForTests(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StoreActivity store = openStore(main);
        TextView buy = store.findViewById(R.id.item_button);
        buy.performClick();
        settle();
        assertEquals(store.getString(R.string.store_bought), ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.isPremium(store));
        assertEquals(store.getString(R.string.store_owned), buy.getText().toString());
        assertFalse(buy.isEnabled());
        main.pause().resume();
        settle();
        assertEquals(View.GONE, main.get().findViewById(R.id.adView).getVisibility());
        // A screen started fresh after the buy must also hide its ads; here the whole adWrapper is
        // checked, not only the adView.
        TournamentsActivity tournaments = Robolectric.buildActivity(TournamentsActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, tournaments.findViewById(R.id.adWrapper).getVisibility());
    }

    /** A purchase the billing service owns not restored as premium when the store opens. */
    @Test
    public void ownedPurchaseIsRestored() {
        InAppBilling.setPaidForTests(true);
        // The purchase goes straight to the billing service with a callback that does nothing, so
        // the product is owned before any store screen exists and only the store's own setup can
        // mark the user premium.
        InAppBilling.purchase("premium", (product, bought) -> { });
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        assertTrue(AppUtils.isPremium(store));
        assertFalse(store.findViewById(R.id.item_button).isEnabled());
    }

    /**
     * Robolectric records the intent the store button starts instead of launching it, so the store
     * is built from that recorded intent.
     */
    private static StoreActivity openStore(ActivityController<MainActivity> main) {
        settle();
        main.get().findViewById(R.id.storeBTN).performClick();
        return Robolectric.buildActivity(StoreActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }
}
