/*
 * Binds the views of activity_search_food_xactivity to typed final fields. inflate creates the
 * layout and passes its root to bind, which looks up 27 child views by ID in a fixed order. The
 * private constructor then stores them together with the root. Since bind is the only path to the
 * constructor, a binding exists only when every listed view was found. The first absent ID ends
 * bind with a NullPointerException naming that ID's resource name. Callers then reach the views
 * through the public fields and the root through getRoot.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatia.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.jama.carouselview.CarouselView;

import androidx.viewbinding.ViewBindings;

public final class ActivitySearchFoodXactivityBinding {
    /**
     * The inflated layout root, cast to RelativeLayout in bind once all child lookups have
     * succeeded.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CarouselView carouselView2;

    @NonNull
    public final CarouselView carouselViewBanner;

    @NonNull
    public final RelativeLayout clickClearText;

    @NonNull
    public final RelativeLayout clickSearch;

    @NonNull
    public final RelativeLayout clickVoiceSearch;

    @NonNull
    public final EditText editTextTextPersonName;

    /**
     * Typed as AutoCompleteTextView, the widget that shows suggestions from a filtering adapter as
     * the user types.
     */
    @NonNull
    public final AutoCompleteTextView etSearchView;

    @NonNull
    public final LinearLayout heroesLayout;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imgVoice;

    @NonNull
    public final LinearLayout layoutCuisines;

    @NonNull
    public final LinearLayout layoutFeatured;

    @NonNull
    public final LinearLayout layoutForU;

    @NonNull
    public final LinearLayout layoutSpecials;

    @NonNull
    public final LinearLayout linex1;

    @NonNull
    public final LinearLayout linex2;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView rcViewFeatured;

    @NonNull
    public final RecyclerView rcViewHeroes;

    /**
     * Typed as a LinearLayout, and bind looks it up with that same type.
     */
    @NonNull
    public final LinearLayout rcViewHold;

    @NonNull
    public final RecyclerView rcViewMeal;

    @NonNull
    public final RecyclerView rcViewSpecials;

    @NonNull
    public final RecyclerView rcViewTags;

    @NonNull
    public final LinearLayout searchic;

    /**
     * Bound from the ID spin_kit; the field name is the camel-case form of that ID.
     */
    @NonNull
    public final SpinKitView spinKit;

    @NonNull
    public final TextView textView5;

    /**
     * Receives views that bind has already checked for null. Many parameters share a type, so
     * swapping two arguments in the call in bind would still compile but put views in the wrong
     * fields.
     */
    private ActivitySearchFoodXactivityBinding(@NonNull RelativeLayout rootView,
            @NonNull CarouselView carouselView2, @NonNull CarouselView carouselViewBanner,
            @NonNull RelativeLayout clickClearText, @NonNull RelativeLayout clickSearch,
            @NonNull RelativeLayout clickVoiceSearch, @NonNull EditText editTextTextPersonName,
            @NonNull AutoCompleteTextView etSearchView, @NonNull LinearLayout heroesLayout,
            @NonNull ImageView imageView2, @NonNull ImageView imageView3,
            @NonNull ImageView imgVoice, @NonNull LinearLayout layoutCuisines,
            @NonNull LinearLayout layoutFeatured, @NonNull LinearLayout layoutForU,
            @NonNull LinearLayout layoutSpecials, @NonNull LinearLayout linex1,
            @NonNull LinearLayout linex2, @NonNull NestedScrollView nestedScrollView,
            @NonNull RecyclerView rcViewFeatured, @NonNull RecyclerView rcViewHeroes,
            @NonNull LinearLayout rcViewHold, @NonNull RecyclerView rcViewMeal,
            @NonNull RecyclerView rcViewSpecials, @NonNull RecyclerView rcViewTags,
            @NonNull LinearLayout searchic, @NonNull SpinKitView spinKit,
            @NonNull TextView textView5) {
        this.rootView = rootView;
        this.carouselView2 = carouselView2;
        this.carouselViewBanner = carouselViewBanner;
        this.clickClearText = clickClearText;
        this.clickSearch = clickSearch;
        this.clickVoiceSearch = clickVoiceSearch;
        this.editTextTextPersonName = editTextTextPersonName;
        this.etSearchView = etSearchView;
        this.heroesLayout = heroesLayout;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imgVoice = imgVoice;
        this.layoutCuisines = layoutCuisines;
        this.layoutFeatured = layoutFeatured;
        this.layoutForU = layoutForU;
        this.layoutSpecials = layoutSpecials;
        this.linex1 = linex1;
        this.linex2 = linex2;
        this.nestedScrollView = nestedScrollView;
        this.rcViewFeatured = rcViewFeatured;
        this.rcViewHeroes = rcViewHeroes;
        this.rcViewHold = rcViewHold;
        this.rcViewMeal = rcViewMeal;
        this.rcViewSpecials = rcViewSpecials;
        this.rcViewTags = rcViewTags;
        this.searchic = searchic;
        this.spinKit = spinKit;
        this.textView5 = textView5;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attaches nothing.
     */
    @NonNull
    public static ActivitySearchFoodXactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchFoodXactivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so it can supply layout params, but with attachToRoot false the inflater
        // does not add the view. The next step does that instead.
        View root = inflater.inflate(R.layout.activity_search_food_xactivity, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchFoodXactivityBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so after a break it names the view that was missing.
        int id;
        // Each null check uses break missingId to jump past the return to the code after this
        // block. The return is reached only when all 27 lookups succeed.
        missingId: {
            id = R.id.carouselView2;
            // findChildViewById searches below rootView, and its result type comes from the
            // variable. A view of another class under this ID therefore fails with a
            // ClassCastException rather than the NullPointerException below.
            CarouselView carouselView2 = ViewBindings.findChildViewById(rootView, id);
            if (carouselView2 == null) {
                break missingId;
            }

            // Every lookup repeats the same three steps: set id, find the view, break on null. The
            // first missing view in this order is the one reported.
            id = R.id.carouselViewBanner;
            CarouselView carouselViewBanner = ViewBindings.findChildViewById(rootView, id);
            if (carouselViewBanner == null) {
                break missingId;
            }

            id = R.id.clickClearText;
            RelativeLayout clickClearText = ViewBindings.findChildViewById(rootView, id);
            if (clickClearText == null) {
                break missingId;
            }

            id = R.id.clickSearch;
            RelativeLayout clickSearch = ViewBindings.findChildViewById(rootView, id);
            if (clickSearch == null) {
                break missingId;
            }

            id = R.id.clickVoiceSearch;
            RelativeLayout clickVoiceSearch = ViewBindings.findChildViewById(rootView, id);
            if (clickVoiceSearch == null) {
                break missingId;
            }

            // A plain EditText, looked up separately from the AutoCompleteTextView that follows.
            id = R.id.editTextTextPersonName;
            EditText editTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
            if (editTextTextPersonName == null) {
                break missingId;
            }

            id = R.id.etSearchView;
            AutoCompleteTextView etSearchView = ViewBindings.findChildViewById(rootView, id);
            if (etSearchView == null) {
                break missingId;
            }

            id = R.id.heroesLayout;
            LinearLayout heroesLayout = ViewBindings.findChildViewById(rootView, id);
            if (heroesLayout == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.imgVoice;
            ImageView imgVoice = ViewBindings.findChildViewById(rootView, id);
            if (imgVoice == null) {
                break missingId;
            }

            id = R.id.layoutCuisines;
            LinearLayout layoutCuisines = ViewBindings.findChildViewById(rootView, id);
            if (layoutCuisines == null) {
                break missingId;
            }

            id = R.id.layoutFeatured;
            LinearLayout layoutFeatured = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeatured == null) {
                break missingId;
            }

            id = R.id.layoutForU;
            LinearLayout layoutForU = ViewBindings.findChildViewById(rootView, id);
            if (layoutForU == null) {
                break missingId;
            }

            id = R.id.layoutSpecials;
            LinearLayout layoutSpecials = ViewBindings.findChildViewById(rootView, id);
            if (layoutSpecials == null) {
                break missingId;
            }

            // linex1 and linex2 are checked one after the other, and either one alone can end
            // bind.
            id = R.id.linex1;
            LinearLayout linex1 = ViewBindings.findChildViewById(rootView, id);
            if (linex1 == null) {
                break missingId;
            }

            id = R.id.linex2;
            LinearLayout linex2 = ViewBindings.findChildViewById(rootView, id);
            if (linex2 == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            // The NestedScrollView is only looked up here; nothing about its children is checked.
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            // The RecyclerViews are bound as views only; no adapter or layout manager is set on
            // them here.
            id = R.id.rcViewFeatured;
            RecyclerView rcViewFeatured = ViewBindings.findChildViewById(rootView, id);
            if (rcViewFeatured == null) {
                break missingId;
            }

            id = R.id.rcViewHeroes;
            RecyclerView rcViewHeroes = ViewBindings.findChildViewById(rootView, id);
            if (rcViewHeroes == null) {
                break missingId;
            }

            id = R.id.rcViewHold;
            // Looked up as a LinearLayout, matching its field type.
            LinearLayout rcViewHold = ViewBindings.findChildViewById(rootView, id);
            if (rcViewHold == null) {
                break missingId;
            }

            id = R.id.rcViewMeal;
            RecyclerView rcViewMeal = ViewBindings.findChildViewById(rootView, id);
            if (rcViewMeal == null) {
                break missingId;
            }

            id = R.id.rcViewSpecials;
            RecyclerView rcViewSpecials = ViewBindings.findChildViewById(rootView, id);
            if (rcViewSpecials == null) {
                break missingId;
            }

            id = R.id.rcViewTags;
            RecyclerView rcViewTags = ViewBindings.findChildViewById(rootView, id);
            if (rcViewTags == null) {
                break missingId;
            }

            id = R.id.searchic;
            LinearLayout searchic = ViewBindings.findChildViewById(rootView, id);
            if (searchic == null) {
                break missingId;
            }

            id = R.id.spin_kit;
            // The one ID here written with an underscore; its field is spinKit.
            SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
            if (spinKit == null) {
                break missingId;
            }

            // Last lookup: if this view is absent, the error names textView5's ID.
            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout only after every child was found, so a root of
            // another type fails here with a ClassCastException.
            return new ActivitySearchFoodXactivityBinding((RelativeLayout) rootView, carouselView2,
                    carouselViewBanner, clickClearText, clickSearch, clickVoiceSearch,
                    editTextTextPersonName, etSearchView, heroesLayout, imageView2, imageView3,
                    imgVoice, layoutCuisines, layoutFeatured, layoutForU, layoutSpecials, linex1,
                    linex2, nestedScrollView, rcViewFeatured, rcViewHeroes, rcViewHold, rcViewMeal,
                    rcViewSpecials, rcViewTags, searchic, spinKit, textView5);
        }
        // Reached only through a break. getResourceName returns the package:type/entry form, so
        // the message ends with something like id/textView5.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
