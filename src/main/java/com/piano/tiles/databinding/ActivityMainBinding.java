/*
 * Holds the activity_main layout's recycler view and its two banner containers as fields, each
 * looked up once by id from the root view handed to the constructor.
 */
package com.piano.tiles.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.bestpianotapladybugnoir2020.R;

/**
 * Binding of the layout activity_main: its views with an id, by field.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final RelativeLayout admobBannerView;
    public final RelativeLayout facebookBannerView;

    /**
     * Each lookup searches only the tree under root; a field stays null when the inflated layout
     * has no view with that id.
     */
    public ActivityMainBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
        admobBannerView = root.findViewById(R.id.admob_banner_view);
        facebookBannerView = root.findViewById(R.id.facebook_banner_view);
    }
}
