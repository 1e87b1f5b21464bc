/*
 * Gives one song row of the holder_item layout as typed fields: the title, number and best-score
 * texts, the lock image, the row background and three star images, each found once by id under the
 * root passed in.
 */
package com.piano.tiles.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calvevia.bestpianotapladybugnoir2020.R;

/**
 * Binding of the layout holder_item: its views with an id, by field.
 */
public class HolderItemBinding extends ViewDataBinding {
    public final TextView txtTitle;
    public final TextView txtNumber;
    public final TextView txtBestScore;
    public final ImageView imgLock;
    public final RelativeLayout itemBackground;
    /**
     * There is one field per star, so a row can show from none to three of them by setting each
     * image on its own.
     */
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;

    /**
     * The lookups run only once, against this row's root; an id missing from the inflated row
     * leaves its field null.
     */
    public HolderItemBinding(View root) {
        super(root);
        txtTitle = root.findViewById(R.id.txt_title);
        txtNumber = root.findViewById(R.id.txt_number);
        txtBestScore = root.findViewById(R.id.txt_best_score);
        imgLock = root.findViewById(R.id.img_lock);
        itemBackground = root.findViewById(R.id.item_background);
        star1 = root.findViewById(R.id.star1);
        star2 = root.findViewById(R.id.star2);
        star3 = root.findViewById(R.id.star3);
    }
}
