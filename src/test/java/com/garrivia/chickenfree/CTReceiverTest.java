/*
 * Tests the install-referrer broadcast receiver under a shadow of the loopj AsyncHttpClient that
 * records requested URLs. referral resets that record, sends the Play referrer broadcast to the
 * app's own package, runs the main looper so the receiver handles it, and returns the single
 * request carrying &src=. Each test first sets where the device id comes from: a stored devid
 * preference, or, with none stored, the secure ANDROID_ID setting.
 */
package com.garrivia.chickenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * instrumentedPackages lets Robolectric apply ShadowAsyncHttpClient to the loopj classes, which it
 * doesn't instrument otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
public class CTReceiverTest {

    /** Play's install-referrer broadcast: the referral the app reports. */
    private static String referral(Context app) {
        // requested is static, so it is cleared before each broadcast to drop earlier requests.
        ShadowAsyncHttpClient.reset();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=newsletter"));
        // Running the main looper delivers the broadcast and the work it queues.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> referrals = new ArrayList<>();
        // Other requests may be recorded too; keeping only those with &src= and asserting exactly
        // one pins the test to the referral report.
        for (String sent : ShadowAsyncHttpClient.requested) if (sent.contains("&src=")) referrals.add(sent);
        assertEquals(1, referrals.size());
        return referrals.get(0);
    }

    @Test
    public void theInstallReferrerBroadcastReportsWhereTheInstallCameFrom() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("devid", "dev42").apply();

        String sent = referral(app);
        // The utm_source value newsletter is sent as src, and devid comes from the stored
        // preference.
        assertTrue(sent, sent.contains("?devid=dev42&src=newsletter&lang="));
    }

    @Test
    public void withNoStoredIdTheReferralCarriesTheDevicesOwnId() {
        Context app = RuntimeEnvironment.getApplication();
        // No devid preference is stored in this test, so the id the referral carries must come
        // from this setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        String sent = referral(app);
        assertTrue(sent, sent.contains("?devid=9774d56d682e549c&src=newsletter&lang="));
    }
}
