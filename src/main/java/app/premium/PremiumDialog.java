/*
 * Shows an offer to buy a six-month premium subscription. onCreate makes the window transparent,
 * inflates the layout and fills the offer text from the shared preferences named after the
 * package. It then wires the controls: the buy card starts a purchase through BillingManager, the
 * later button dismisses, and two card pairs switch a ViewFlipper between two pages. dismiss
 * scrolls the optional list back to its first item before closing.
 */
package app.premium;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.onboarding_activity.BillingManager;
import com.garrivia.russianrecipes.R;

public class PremiumDialog extends Dialog {
/**
 * Optional; when set, dismiss() smooth-scrolls it to position 0 before closing.
 */
RecyclerView list;
 Activity activity;
        public PremiumDialog(Context context, RecyclerView list,Activity activity) {
                super(context);

                this.list = list;
                this.activity = activity;

        }

        /** The dialog as the onboarding page opens it, with no list behind it. */
        public PremiumDialog(Context context, Activity activity, int widthPx) {
                // Delegates with a null list, so dismiss() skips the scroll.
                this(context, null, activity);
        }

        @Override
        public void dismiss() {
                try {
                        // A failure while scrolling is printed, so super.dismiss() still runs and
                        // the dialog closes.
                        if (list != null)
                                list.smoothScrollToPosition(0);
                } catch (Exception e) {
                        e.printStackTrace();
                }

                super.dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Both window changes come before setContentView and each is wrapped separately,
                // so a failure in one leaves the other and the rest of onCreate running.
                try {

                        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (Exception e) {
                        e.printStackTrace();
                }

                try {
                        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                } catch (Exception e) {
                        e.printStackTrace();
                }
                // The findViewById calls below look up views in this layout, so they must come
                // after setContentView.
                setContentView(R.layout.activity_buy_premium_dialog);
                final ViewFlipper flipper = findViewById(R.id.viewFlipper);
                // animFlipInForward and animFlipOutForward are the out and in animations used when
                // featuresOff is tapped; out and inn are the pair used when mealPlanOff is tapped.
                final Animation animFlipInForward = AnimationUtils
                        .loadAnimation(getContext(), R.anim.slide_out_left);

                final Animation animFlipOutForward =
                        AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);

                final Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.go_out_right);

                final Animation inn = AnimationUtils.loadAnimation(getContext(), R.anim.come_in_left);

                final CardView mealPlanOff = findViewById(R.id.mealPlanOff);
                final CardView mealPlanOn = findViewById(R.id.mealPlanOn);
                final CardView featuresOff = findViewById(R.id.featuresOff);
                final CardView featuresOn = findViewById(R.id.featuresOn);
                final CardView buyButton = findViewById(R.id.buyPremiumButton);
                final Button laterButton = findViewById(R.id.laterButton);
                final TextView sixMonthText = findViewById(R.id.buyPremiumText);
                final TextView sixMonthDesc = findViewById(R.id.sixMonthText);

                try {
                        // English, which is also the default when "lang" is unset, gets a trial
                        // headline and a price line; any other language gets the buyPremium string
                        // and no description.
                        if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {

                                // The headline follows "6month_period": a value containing "3"
                                // gives 3 days, otherwise one containing "7" gives 7 days,
                                // otherwise 3 days. A value such as "37" holds both digits and
                                // therefore counts as 3.
                                if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("6month_period", "").contains("3"))
                                        sixMonthText.setText("Get 3 days free");
                                else {
                                        if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("6month_period", "").contains("7"))
                                                sixMonthText.setText("Get 7 days free");
                                        else
                                                sixMonthText.setText("Get 3 days free");
                                }
                                sixMonthDesc.setVisibility(View.VISIBLE);
                                // Keeps the text before the first "b;b". With "6month" unset,
                                // split returns a single empty string and the line reads "3 days
                                // free, then  / 6 months".
                                String str = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("6month", "").split("b;b")[0];
                                sixMonthDesc.setText("3 days free, then " + str + " / 6 months");
                        } else {
                                sixMonthDesc.setVisibility(View.GONE);
                                sixMonthText.setText(getContext().getString(R.string.buyPremium));
                        }

                } catch (Exception e) {
                        e.printStackTrace();
                }

                buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                try {
                                        Log.d("premiumcalling","button clicked");
                                        // A new BillingManager is made on every click. The product
                                        // id comes from "six_month_premiumId", defaulting to
                                        // "6month_premium", and "6month" is passed as the third
                                        // argument. Any exception shows a short "Try again later"
                                        // toast instead.
                                        BillingManager bl = new BillingManager(getContext(),activity);
                                        bl.connectBilling(getContext(), getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("six_month_premiumId", "6month_premium"), "6month");

                                } catch (Exception e) {
                                        Toast.makeText(activity,"Try again later",Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                }
                        }
                });


                laterButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Calls this class's dismiss, so the list scroll also happens
                                // here.
                                dismiss();
                        }
                });
                // Tapping mealPlanOff moves the flipper forward with showNext using out and inn,
                // swaps that pair to its On card and disables the Off card. It also re-enables
                // featuresOff so the user can go back.
                mealPlanOff.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                flipper.setOutAnimation(out);
                                flipper.setInAnimation(inn);
                                mealPlanOn.setVisibility(View.VISIBLE);
                                mealPlanOff.setVisibility(View.GONE);
                                mealPlanOff.setEnabled(false);
                                flipper.showNext();
                                featuresOn.setVisibility(View.GONE);
                                featuresOff.setVisibility(View.VISIBLE);
                                featuresOff.setEnabled(true);
                        }
                });
                // Mirrors the mealPlanOff handler: it steps back with showPrevious using the other
                // animation pair, disables featuresOff and makes mealPlanOff visible and enabled
                // again.
                featuresOff.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                flipper.setOutAnimation(animFlipInForward);
                                flipper.setInAnimation(animFlipOutForward);
                                featuresOn.setVisibility(View.VISIBLE);
                                featuresOff.setVisibility(View.GONE);
                                featuresOff.setEnabled(false);
                                flipper.showPrevious();
                                mealPlanOn.setVisibility(View.GONE);
                                mealPlanOff.setVisibility(View.VISIBLE);
                                mealPlanOff.setEnabled(true);
                        }
                });

        }
}
