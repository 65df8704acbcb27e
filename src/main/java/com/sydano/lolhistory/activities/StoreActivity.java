/*
 * Shows a single store row for the premium product and keeps its button in step with the premium
 * flag held by AppUtils. onCreate first records premium if the billing service reports it owned,
 * then builds the row. The row's button sends an analytics event and starts a purchase, whose
 * result records premium when bought, shows a toast and calls bindPremium again. bindPremium reads
 * the flag each time, so once premium is set the button shows owned and is disabled. This activity
 * only ever sets the flag to true.
 */
package com.sydano.lolhistory.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.ui.ItemViewHolder;
import com.sydano.lolhistory.util.AppUtils;

/**
 * Activity that lists the app's products: premium, which hides the ad banners
 */
public class StoreActivity extends AppCompatActivity {

    /**
     * The billing product id, used both for the ownership check and for the purchase.
     */
    private static final String PREMIUM = "premium";

    private Context context;
    private Tracker tracker;
    /**
     * Assigned in onCreate before the first bindPremium; the purchase callback rebinds through it
     * later.
     */
    private ItemViewHolder premiumItem;

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        context = this;
        tracker = ((LoLHistory) getApplication()).getTracker();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Premium is recorded only from the billing service: a purchase it reports as owned, or
        // one it answers as paid below.
        if (InAppBilling.isOwned(PREMIUM)) {
            AppUtils.setPremium(context, true);
        }

        LinearLayout items = (LinearLayout) findViewById(R.id.store_items);
        // Inflated against the list for its layout params but not attached, so the addView below
        // adds it exactly once.
        View row = getLayoutInflater().inflate(R.layout.list_item_store_item, items, false);
        premiumItem = new ItemViewHolder(row);
        premiumItem.titleView.setText(R.string.store_premium_title);
        premiumItem.descriptionView.setText(R.string.store_premium_description);
        premiumItem.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("BTN").setAction("click").setLabel("BuyPremium").build());

                InAppBilling.purchase(PREMIUM, new InAppBilling.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(String productId, boolean bought) {
                        if (bought) {
                            AppUtils.setPremium(context, true);
                        }
                        // The toast reports the outcome either way; when bought is false, the flag
                        // is left as it was.
                        Toast.makeText(context, bought ? R.string.store_bought : R.string.store_not_bought, Toast.LENGTH_LONG).show();
                        bindPremium();
                    }
                });
            }
        });
        items.addView(row);
        // Sets the button from the flag, which the ownership check above may already have set.
        bindPremium();

        setTitle(context.getResources().getString(R.string.store_title));
    }

    /**
     * Once premium is recorded the buy button says so and no longer buys
     */
    private void bindPremium() {
        boolean premium = AppUtils.isPremium(context);
        premiumItem.buttonView.setText(premium ? R.string.store_owned : R.string.store_buy);
        premiumItem.buttonView.setEnabled(!premium);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
