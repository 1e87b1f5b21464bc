/*
 * Exposes the end-of-game dialog's views as typed fields: the song title, score and best-score
 * texts, three star images, the replay, home and share buttons, and two layouts used as
 * containers.
 */
package game.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calvevia.bestpianotapladybugnoir2020.R;

/**
 * Binding of the layout dialog_finish: its views with an id, by field.
 */
public class DialogFinishBinding extends ViewDataBinding {
    public final TextView songTitle;
    public final TextView scoreText;
    public final TextView bestScore;
    public final ImageView firstStar;
    public final ImageView secondStar;
    public final ImageView thirdStar;
    public final Button replayButton;
    public final Button homeButton;
    public final Button shareButton;
    /**
     * Nothing is put into these two layouts here; this class only finds them.
     */
    public final RelativeLayout adMobLayout;
    public final RelativeLayout facebookLayout;

    /**
     * song_title, score_text and best_score are also ids in the game screen's layout, but these
     * lookups search only the dialog's own tree under root, so they find the dialog's copies.
     */
    public DialogFinishBinding(View root) {
        super(root);
        songTitle = root.findViewById(R.id.song_title);
        scoreText = root.findViewById(R.id.score_text);
        bestScore = root.findViewById(R.id.best_score);
        firstStar = root.findViewById(R.id.first_star);
        secondStar = root.findViewById(R.id.second_star);
        thirdStar = root.findViewById(R.id.third_star);
        replayButton = root.findViewById(R.id.replay_button);
        homeButton = root.findViewById(R.id.home_button);
        shareButton = root.findViewById(R.id.share_button);
        adMobLayout = root.findViewById(R.id.ad_mob_layout);
        facebookLayout = root.findViewById(R.id.facebook_layout);
    }
}
