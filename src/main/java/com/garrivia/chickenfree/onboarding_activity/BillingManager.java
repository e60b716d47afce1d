/*
 * Connects to Google Play Billing for the onboarding screen, reads existing purchases, fetches
 * product details to report prices or start a purchase, and records entitlements as boolean flags
 * in SharedPreferences. connectBilling and requestPrice each build a new BillingClient with this
 * object as its purchase listener. When setup succeeds, they call restorePurchases and then either
 * launchBillingFlow or queryPrice, both of which do nothing unless the client is ready. Purchases
 * found by restorePurchases or delivered to onPurchasesUpdated all go through handlePurchase,
 * which acknowledges them, sets the "purchased", "monthlySubscribed", "sixMonthSubscribed" and
 * "premiumapp" flags, and then restarts or leaves the activity. The pendingSkip field links a
 * successful setup or purchase to the cancel handling in onPurchasesUpdated.
 */
package com.garrivia.chickenfree.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

/**
 * Acts as the BillingClient's PurchasesUpdatedListener, so every purchase result from a flow it
 * launches comes back to onPurchasesUpdated on this same instance.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Replaced each time handlePurchase sees a PURCHASED purchase; the listener only logs the
     * acknowledgement result.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener;

    /**
     * Used to read SKU strings, show the premium dialog and start activities; the restart button
     * casts it to Activity, so it must be an Activity for that path to work.
     */
    Context context;
    SharedPreferences prefs;
    /**
     * The activity passed to launchBillingFlow. On cancel it is cast to OnBoardingMainActivity,
     * and after a purchase it is finished.
     */
    Activity activity;
    /**
     * Overwritten by every connectBilling or requestPrice call; queryPrice, launchBillingFlow,
     * restorePurchases and handlePurchase all use the most recently built client.
     */
    private BillingClient billingClient;

    /**
     * Starts at 1 and grows by one on each onPurchasesUpdated call.
     */
    int responseCount;
    /**
     * Set true by a successful connectBilling setup and by an OK purchase result; a USER_CANCELED
     * result uses it up, so the skip runs once per arming.
     */
    boolean pendingSkip;
    /**
     * Receives one formatted price string per SkuDetails returned; the string's layout depends on
     * productType (see queryPrice).
     */
    public interface PriceCallback {
        void onResult(String priceInfo);
    }

    public BillingManager(Context context, Activity activity) {
        this.context= context;
        this.activity = activity;
        // All entitlement flags live in this private preferences file, which is named after the
        // package.
        prefs = context.getSharedPreferences(context .getPackageName(), Context.MODE_PRIVATE);
        pendingSkip=false;
        responseCount=1;
    }

    /**
     * A productType of "lifetime" selects in-app products; any other value, including null,
     * selects subscriptions. premiumSKU is the product the purchase flow is started for.
     */
    public void connectBilling(final Context context, String premiumSKU, String productType) {
        try {
            // The builder needs enablePendingPurchases; setListener(this) sends purchase results
            // to onPurchasesUpdated.
            billingClient = BillingClient
                    .newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            // The connection is asynchronous, so restore and launch happen only inside the setup
            // callback, never directly after this call.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    // A response code of 0 is BillingResponseCode.OK; any other code leaves
                    // everything untouched and never calls the callback again.
                    if (billingResult.getResponseCode() == 0) {
                        // The BillingClient is ready. You can query purchases here.

                        pendingSkip=true;

                        Purchase.PurchasesResult purchasesResult = null;
                        if (productType != null && productType.trim().equals("lifetime")){
                            purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                            Log.d("queryPurchases", billingClient.queryPurchases(BillingClient.SkuType.INAPP)+"   , mmm " + purchasesResult.getPurchasesList() +" , " + purchasesResult.getResponseCode());

                        }else{
                            purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                        }
                        try{
                            // Restore runs before the purchase flow so flags match what the user
                            // already owns. Both calls share one try, so an exception in restore
                            // skips launching the flow.
                            restorePurchases(context,productType);
                            launchBillingFlow(premiumSKU,productType);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
                // Empty: a dropped connection is not retried here. Later calls see isReady() as
                // false and return without doing anything.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each purchase is matched to a type by its SKU list against string resources. A purchase
     * whose SKUs match more than one resource is handled once per match, though only the first
     * call gets past handlePurchase's gate.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            if (purchases != null) {
                for (Purchase purchase : purchases){

                    // Only this and the monthly branch below let an exception escape to the outer
                    // catch, which then skips the response-code handling further down.
                    if(purchase.getSkus().contains(context.getString(R.string.premium_sku))){
                        handlePurchase(purchase,"premiumIAP");
                    }
                    if(purchase.getSkus().contains(context.getString(R.string.premium_sub_monthly))){
                        handlePurchase(purchase,"monthly");
                    }
                    if(purchase.getSkus().contains(context.getString(R.string.premium_sub_sixmonth))){
                        try{
                            handlePurchase(purchase,"sixmonth");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            try{
                // Runs for every update, whether or not the purchase list was null.
                responseCount+=1;
                // A cancel only acts when pendingSkip is armed, so a second cancel with no
                // successful setup or purchase in between does nothing.
                if(billingResult.getResponseCode()==        BillingClient.BillingResponseCode.USER_CANCELED){
                    if(pendingSkip){
                        pendingSkip=false;
                        try{
                            // A missing "premiumFromSettings" key counts as true. The cast in the
                            // next line throws if activity is not an OnBoardingMainActivity, and
                            // the nested catch absorbs it. In that case "appOpened" is not set,
                            // but pendingSkip has already been cleared.
                            if(prefs.getBoolean("premiumFromSettings",true)){
                                ((OnBoardingMainActivity)activity).webView.loadUrl("javascript:handleSkip('" + "back" + "')");
                                prefs.edit().putBoolean("appOpened",true).apply();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                }else if(billingResult.getResponseCode()==        BillingClient.BillingResponseCode.OK){
                    // Re-arms the skip so a later cancel on the same instance takes the back path
                    // again.
                    pendingSkip=true;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Note the argument order: productType comes before premiumSKU, the reverse of connectBilling.
     * This path never touches pendingSkip, so a cancel after it does not trigger the skip unless
     * the flag was already armed.
     */
    public void requestPrice(Context context,String productType,  String premiumSKU,  final PriceCallback productPriceCallback) {

        try{
            billingClient = BillingClient
                    .newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The code is logged with "0" appended, so a success logs as "00".
                    Log.d("billingresoponse",billingResult.getResponseCode()+"0");
                    if (billingResult.getResponseCode() == 0) {
                        // The BillingClient is ready. You can query purchases here.
                        Purchase.PurchasesResult purchasesResult = null;
                        if (productType != null && productType.trim().equals("lifetime")){
                            purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        }else{
                            purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                        }
                        // The price query and the restore sit in separate tries so a failure in
                        // one does not stop the other. The price answer arrives asynchronously,
                        // often after restore has finished.
                        try{
                            queryPrice(premiumSKU,productPriceCallback,productType);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            restorePurchases(context,productType);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * If the client is not ready, the callback is never called; callers get no value and no error.
     */
    public  void queryPrice(String premiumSKU,  final PriceCallback productPriceCallback,String productType) {

        try{
            if (billingClient.isReady()) {
                List<String> skuList = new ArrayList<>();
                skuList.add(premiumSKU);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

                if (productType != null && productType.trim().equals("lifetime")){
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                }else{
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                }

                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult , List<SkuDetails> skuDetailsList) {
                        try {

                            // The callback runs only for an OK result with a non-null list, and
                            // once per returned SkuDetails; an empty list also means no call.
                            if (billingResult.getResponseCode() == 0) {
                                if (skuDetailsList != null) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String premiumSKU = skuDetails.getSku();
                                        String premiumPrice = skuDetails.getPrice();
                                        // Micros are the price times 1,000,000; for example, 4.99
                                        // becomes "4990000".
                                        String priceInMicros = String.valueOf(skuDetails.getPriceAmountMicros());


                                        String priceInfo = "";
                                        // Layouts: "lifetime" gives "$4.99||4990000"; "monthly"
                                        // gives "$1.99b;b1990000c;cP1M"; "6month" also appends
                                        // "c;c" and the free-trial period; "sixmonthIntro" gives
                                        // micros, introductory price and introductory period
                                        // joined by ":"; any other type gives price "b;b" micros.
                                        // These type names differ from the ones handlePurchase
                                        // uses.
                                        if (productType != null && productType.trim().equals("lifetime")){
                                            priceInfo = premiumPrice+"||"+priceInMicros;
                                        }else if (productType != null && productType.trim().equals("sixmonthIntro")){
                                            priceInfo = skuDetails.getPriceAmountMicros()+":"+skuDetails.getIntroductoryPrice()+":"+skuDetails.getIntroductoryPricePeriod();

                                        }else if (productType != null && productType.trim().equals("monthly")){
                                            priceInfo = premiumPrice+"b;b"+priceInMicros+"c;c"+skuDetails.getSubscriptionPeriod();
                                            Log.d("wefrafewfew", "monthly price : "+priceInfo);

                                        }else if (productType != null && productType.trim().equals("6month")){
                                            priceInfo = premiumPrice+"b;b"+priceInMicros+"c;c"+skuDetails.getSubscriptionPeriod()+"c;c"+skuDetails.getFreeTrialPeriod();
                                            Log.d("wefrafewfew", "six month price : "+priceInfo);

                                        }else{
                                            priceInfo = premiumPrice+"b;b"+priceInMicros;
                                        }

                                        // Send the priceInfo string to the callback
                                        productPriceCallback.onResult(priceInfo);

                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    // handlePurchase() implementation
     void handlePurchase(final Purchase purchase, String type) {
         // Applies one purchase to the preference flags and then navigates. type is "premiumIAP",
         // "monthly" or "sixmonth", as passed by onPurchasesUpdated and restorePurchases.
         try {
             boolean allowed = false;
             // Gate: it continues only when no entitlement flag is set yet. Once any of the three
             // is true, every later call returns here, so it neither acknowledges, clears flags
             // nor navigates.
             if (!prefs.getBoolean("purchased",false)&&
                     !prefs.getBoolean("monthlySubscribed",false)&&
                     !prefs.getBoolean("sixMonthSubscribed",false)){

                 allowed=true;
             }
             if(!allowed)
                 return;
             if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                 // Grant entitlement to the user.
                 Log.d("itsactuallyhere","yes it is finally "+allowed);

                 // Rebuilt for each PURCHASED purchase; it only logs the acknowledgement result.
                 acknowledgeListener =new AcknowledgePurchaseResponseListener() {

                     @Override
                     public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                         Log.d("itempurchased",billingResult+"");
                     }
                 };
                 // Acknowledge the purchase if it hasn't already been acknowledged.
                 if (!purchase.isAcknowledged()) {
                     // Play refunds purchases left unacknowledged for three days, so this
                     // acknowledgement is what keeps the purchase. Already-acknowledged purchases
                     // skip it.
                     AcknowledgePurchaseParams acknowledgePurchaseParams =
                             AcknowledgePurchaseParams.newBuilder()
                                     .setPurchaseToken(purchase.getPurchaseToken())
                                     .build();
                     billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                 }
                 // Traces: "premiumIAP" sets purchased, then nomore stays true and both
                 // subscription flags are cleared. "monthly" clears both, sets monthlySubscribed,
                 // and leaves nomore false. "sixmonth" clears both, briefly sets nomore true, then
                 // sets sixMonthSubscribed and nomore back to false.
                 boolean nomore=false;
                 if (type != null && type.trim().equals("premiumIAP")){
                     prefs.edit().putBoolean("purchased",true).apply();

                 }else{
                     Log.d("purchased","one");

                     prefs.edit().putBoolean("monthlySubscribed",false).apply();
                     prefs.edit().putBoolean("sixMonthSubscribed",false).apply();
                 }

                 if (type != null && type.trim().equals("monthly")){
                     prefs.edit().putBoolean("monthlySubscribed",true).apply();
                     nomore=false;
                 }else{
                     nomore=true;
                 }
                 if (type != null && type.trim().equals("sixmonth")){
                     prefs.edit().putBoolean("sixMonthSubscribed",true).apply();
                     nomore=false;
                 }

                 // Reached for "premiumIAP" or any type other than "monthly" and "sixmonth",
                 // leaving both subscription flags false.
                 if(nomore)    {
                     Log.d("purchased","two");

                     prefs.edit().putBoolean("sixMonthSubscribed",false).apply();
                     prefs.edit().putBoolean("monthlySubscribed",false).apply();

                 }
                 // On the first purchase only ask for a restart; otherwise refresh the premium flag and open the main screen
                 if (prefs.getBoolean("appOpened",false)==false){

                     // Marked before the dialog shows, so the next purchase takes the else branch
                     // even if the dialog fails.
                     prefs.edit().putBoolean("appOpened",true).apply();
                     try{
                         // The dialog can't be cancelled, so the only way out is RESTART, which
                         // relaunches the current activity.
                         new AlertDialog.Builder(context)
                                 .setTitle("Premium User")
                                 .setMessage("Congrats! You're a Premium user.")
                                 .setCancelable(false)
                                 .setPositiveButton("RESTART", new DialogInterface.OnClickListener() {
                                     public void onClick(DialogInterface dialog, int whichButton) {
                                         try{
                                             // Restarts by finishing the activity and starting its
                                             // own original intent again; a non-Activity context
                                             // throws here and the catch absorbs it.
                                             Activity a = (Activity)context;
                                             Intent intent = a.getIntent();
                                             a.finish();
                                             context.startActivity(intent);
                                         }catch (Exception e){
                                             e.printStackTrace();
                                         }


                                     }
                                 }).show();

                     }catch (Exception e){
                         e.printStackTrace();
                     }

                 } else {
                     try {
                         // "premiumapp" is true if any of the three entitlement flags or
                         // "cookbookPremiumTest" is set; otherwise it is written as false.
                         if(prefs.getBoolean("purchased",false)||
                                 prefs.getBoolean("monthlySubscribed",false)||
                                 prefs.getBoolean("cookbookPremiumTest",false)||
                                 prefs.getBoolean("sixMonthSubscribed",false))
                             prefs.edit().putBoolean("premiumapp",true).apply();
                         else
                             prefs.edit().putBoolean("premiumapp",false).apply();
                     }catch (Exception e){
                         e.printStackTrace();
                     }

                     try{
                         prefs.edit().putBoolean("appOpened",true).apply();
                         Log.d("appppurchased","yes it is after "+prefs.getBoolean("appOpened",false));

                         // CLEAR_TOP with NEW_TASK brings up MainActivity with "target" set to
                         // "none", and finishing the onboarding activity removes it from the back
                         // stack.
                         Intent intent = new Intent(context, MainActivity.class);
                         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                         intent.putExtra("target", "none");
                         context.startActivity(intent);
                         activity.finish();

                     }catch (Exception e){
                         e.printStackTrace();
                     }
                 }
                 try {
                     Log.d("purchased", "success");

                 } catch (Exception e) {
                     e.printStackTrace();
                 }
                 
             }
     else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
         // A pending purchase grants nothing. Because of the gate, all three flags were already
         // false here; the writes keep them that way.
         Log.d("purchased", "pending");
         prefs.edit().putBoolean("purchased",false).apply();
         prefs.edit().putBoolean("monthlySubscribed",false).apply();
         prefs.edit().putBoolean("sixMonthSubscribed",false).apply();
     }
     else {
         // Other states clear only the subscription flags and leave "purchased" untouched.
         Log.d("purchased", "not");
         prefs.edit().putBoolean("monthlySubscribed",false).apply();
         prefs.edit().putBoolean("sixMonthSubscribed",false).apply();
     }
 } catch (Exception e) {
     e.printStackTrace();
 }
}

    /**
     * Looks up the SKU's details, then opens the Play purchase screen for it. When the client is
     * not ready, it returns silently without opening anything.
     */
    public void launchBillingFlow(final String premiumSKU, String productType) {
        try{
            // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
            if (billingClient.isReady()) {
                Log.d("billingclient","ready");
                List<String> skuList = new ArrayList<>();
                skuList.add(premiumSKU);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

                if (productType != null && productType.trim().equals("lifetime")){
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                }else{
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                }




                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                // Process the result.
                                if(billingResult.getResponseCode()==0)
                                    if (skuDetailsList != null) {
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.getSku();
                                            String premiumPrice = skuDetails.getPrice();
                                            Log.d("billingclient",premiumSKU+" values "+skuDetails.getSku()+" , " + skuDetails.getPrice());

                                            // Only an exact SKU match starts a purchase flow;
                                            // other returned details are only logged.
                                            if (premiumSKU.equals(sku)) {
                                                BillingFlowParams billingFlowParams = BillingFlowParams
                                                        .newBuilder()
                                                        .setSkuDetails(skuDetails)
                                                        .build();

                                                // The launchBillingFlow call sits inside the log
                                                // message, so building this string is what opens the
                                                // purchase screen. Its result arrives later in
                                                // onPurchasesUpdated.
                                                Log.d("responseCode1"," response code : "+ billingResult.getResponseCode() +"  , "+ billingClient.launchBillingFlow(activity, billingFlowParams));
                                            }
                                        }
                                    }



                            }
                        });


            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Reads purchases already cached by the client through synchronous queryPurchases. "lifetime"
     * checks in-app purchases, "6month" checks the six-month subscription, and anything else
     * checks the monthly subscription. Each branch returns on its own.
     */
    public void restorePurchases(Context context, String productType){
        try{
            List<Purchase> purchases = null;
            if (productType != null && productType.trim().equals("lifetime")){

                Purchase.PurchasesResult purchasesResult = null;
                purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                purchases = purchasesResult.getPurchasesList();
                Log.d("iappurchased","two "+productType);
                int responseCode = purchasesResult.getResponseCode();

                Log.d("billingresposnseokayref", "purchase list iap : " + purchases + " purchase result : "+ responseCode +" ,sku : ");

                if (purchases != null) {
                    // Check if the user has purchased premium
                    if (purchases.isEmpty()){
                        Log.d("purchasedListepmty","one "+productType);
                        prefs.edit().putBoolean("purchased",false).apply();

                    }

                    for (Purchase purchase : purchases) {

                        if (purchase.getSkus().contains(context.getString(R.string.premium_sku))) {
                            // User has purchased the premium app
                            handlePurchase(purchase,"premiumIAP");
                        }
                    }
                }
                return;
            }
            else  if (productType != null && productType.trim().equals("6month")){
                // This branch reads only the list and ignores the response code; a null list
                // returns without changing any flag.
                List<Purchase> ppurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
                if(ppurchases!=null)
                    if(ppurchases.isEmpty()){
                        prefs.edit().putBoolean("sixMonthSubscribed",false).apply();
                    }
                if (ppurchases == null)
                    return;
                for (Purchase purchase : ppurchases) {


                    // Each subscription not matching the six-month SKU clears sixMonthSubscribed.
                    // With several subscriptions, the final flag depends on the list's order.
                    if (purchase.getSkus().contains(context.getString(R.string.premium_sub_sixmonth))) {
                        // User has a six-month subscription
                        try{
                            handlePurchase(purchase,"sixmonth");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        Log.d("nomoresubscirption","sixmonth");
                        prefs.edit().putBoolean("sixMonthSubscribed",false).apply();
                    }

                }
                return;

            }
            else{
                Purchase.PurchasesResult purchasesResult = null;
                purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                purchases = purchasesResult.getPurchasesList();
                Log.d("iappurchased","four "+productType);
                int responseCode = purchasesResult.getResponseCode();
                Log.d("billingresposnseokayref", "purchase list monthly : " + purchases + " purchase result : "+ responseCode +" ,sku : ");
                if (purchases != null) {
                    if (purchases.isEmpty()){
                        Log.d("purchasedListepmty","monthly ");
                        prefs.edit().putBoolean("monthlySubscribed",false).apply();

                    }
                    for (Purchase purchase : purchases) {
                        Log.d("theskuvalis","from monthly  " + purchase.getSkus());
                        // Mirrors the six-month branch: a non-matching subscription clears
                        // monthlySubscribed, so a later non-match can undo an earlier match.
                        if (purchase.getSkus().contains(context.getString(R.string.premium_sub_monthly))) {
                            // User has subscribed monthly for the app
                            handlePurchase(purchase,"monthly");

                        }else{
                            Log.d("nomoresubscirption","monthly");

                            prefs.edit().putBoolean("monthlySubscribed",false).apply();
                        }
                    }
                }

                return;
            }




        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
