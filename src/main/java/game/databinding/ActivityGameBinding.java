/*
 * Exposes the game screen's views as typed fields: the instruction, score, title, best-score,
 * message and loading texts, the progress bar, the TileView that draws the tiles and takes the
 * taps, and the pause panel with its resume button.
 */
package game.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calvevia.bestpianotapladybugnoir2020.R;
import com.calvevia.ladybugpianotiles2020.support.TileView;

/**
 * Binding of the layout activity_game: its views with an id, by field.
 */
public class ActivityGameBinding extends ViewDataBinding {
    public final TextView instructionLayout;
    public final TextView scoreText;
    public final ProgressBar progressBar;
    /**
     * Typed as the app's own TileView, so the layout's tile_view element must be that class; any
     * other view type makes the assignment fail with a ClassCastException.
     */
    public final TileView tileView;
    public final TextView songTitle;
    public final TextView bestScore;
    public final TextView messageText;
    public final TextView loadingLayout;
    public final LinearLayout pauseLayout;
    public final Button resumeButton;

    /**
     * All ten lookups run once here, against the root given; a missing id leaves its field null.
     */
    public ActivityGameBinding(View root) {
        super(root);
        instructionLayout = root.findViewById(R.id.instruction_layout);
        scoreText = root.findViewById(R.id.score_text);
        progressBar = root.findViewById(R.id.progress_bar);
        tileView = root.findViewById(R.id.tile_view);
        songTitle = root.findViewById(R.id.song_title);
        bestScore = root.findViewById(R.id.best_score);
        messageText = root.findViewById(R.id.message_text);
        loadingLayout = root.findViewById(R.id.loading_layout);
        pauseLayout = root.findViewById(R.id.pause_layout);
        resumeButton = root.findViewById(R.id.resume_button);
    }
}
