/*
 * handleUrl matches the address by substring. It reads the chosen plan's product id from the app's
 * private preferences, falling back to a built-in id when none is stored, and passes that id and a
 * plan label to BillingManager.connectBilling. Addresses matching neither command are ignored.
 */
package premium;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.garrivia.chickenfree.onboarding_activity.BillingManager;

/**
 * Carries out the onboarding page's store commands: http://vendorapp.example/premium/&lt;lifetime|monthly|6month&gt;
 * starts the purchase of that product, http://vendorapp.example/changePref/&lt;plan&gt; closes the preferences page once
 * its plan is stored.
 */
public class UrlHandler {
    BillingManager billingManager;
    Context context;
    Activity activity;

    public UrlHandler(BillingManager billingManager, Context context, Activity activity) {
        this.billingManager = billingManager;
        this.context = context;
        this.activity = activity;
    }

    public void handleUrl(String url) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (url.contains("vendorapp.example/premium/")) {
            // Substring checks mean a query string or extra path after the plan name still
            // matches.
            if (url.contains("/premium/lifetime")) {
                billingManager.connectBilling(context, prefs.getString("lifeTime_premiumId", "lifetime_premium__iap_ios3"), "lifetime");
            } else if (url.contains("/premium/monthly")) {
                billingManager.connectBilling(context, prefs.getString("monthly_premiumId", "monthly_premium_ios3"), "monthly");
            } else {
                billingManager.connectBilling(context, prefs.getString("six_month_premiumId", "6month_premium_yearly_annual_ios3"), "6month");
            }
        } else if (url.contains("vendorapp.example/changePref")) {
            activity.finish();
        }
    }
}
