/*
 * Screen listing the puzzles of one level in a grid. onCreate logs a screen view, reads the level
 * from the intent's "level number" extra, shows its title, loads the level's puzzles from
 * PuzzleDbHelper and applies the "default" user's guesses from UserDatabase before passing the
 * list to PuzzlePackAdapter. Each onStart reads the guesses into the same list again and redraws
 * the grid.
 */
package com.solvivan.movesquares;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;

public class LevelActivity extends Activity {
    int levelNumber;
    /**
     * The same list is passed both to the adapter and to loadGuesses.
     */
    List<Puzzle> puzzles;
    /**
     * Keys are level numbers as decimal strings, "1" to "14", mapped to display titles.
     */
    private HashMap levelTitles;

    /**
     * Applies the stored guesses of the "default" user to puzzles. puzzles must already be loaded,
     * which is why onCreate calls this only after getPuzzlesForLevel.
     */
    private void updateProgress()
    {
        UserDatabase mDBHelper = new UserDatabase(getApplicationContext());
        try {
            // Opens or creates the database; a SQLException is rethrown as an Error, so a database
            // that cannot be opened stops the screen instead of letting it run without progress.
            mDBHelper.getWritableDatabase();
        } catch (SQLException i) {
            throw new Error("Unable to open database");
        }

        mDBHelper.loadGuesses("default", puzzles);
        int score = mDBHelper.getScore("default");

        mDBHelper.close();
    }

    /**
     * Same guess loading as updateProgress without reading the score; package-private, so other
     * classes in this package can call it.
     */
    void reloadGuesses()
    {
        UserDatabase mDBHelper = new UserDatabase(getApplicationContext());
        try {
            mDBHelper.getWritableDatabase();
        } catch (SQLException i) {
            throw new Error("Unable to open database");
        }

        mDBHelper.loadGuesses("default", puzzles);

        mDBHelper.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No title bar and fullscreen; requestWindowFeature has to be called before
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_level);
        String analyticsId = getString(R.string.track_selItemsGridPatch);
        AnalyticsApp application = (AnalyticsApp) getApplication();
        Tracker mTracker = application.getTracker( TrackerName.APP_TRACKER );

        mTracker.setScreenName( analyticsId );
        mTracker.send( new HitBuilders.ScreenViewBuilder().build() );

        levelTitles = new HashMap();
        levelTitles.put("1",getString(R.string.intro));
        levelTitles.put("2",getString(R.string.two_colors));
        levelTitles.put("3",getString(R.string.good_day));
        levelTitles.put("4",getString(R.string.another_way));
        levelTitles.put("5",getString(R.string.mindfield));
        levelTitles.put("6",getString(R.string.half_shadow));
        levelTitles.put("7",getString(R.string.ynwa));
        levelTitles.put("8",getString(R.string.five_night_at));
        levelTitles.put("9",getString(R.string.the_fat_of_the_land));
        levelTitles.put("10",getString(R.string.git_init));
        levelTitles.put("11",getString(R.string.evil_squares));
        levelTitles.put("12",getString(R.string.i_am_Legend));
        levelTitles.put("13",getString(R.string.old_school));
        levelTitles.put("14",getString(R.string.experience));

        Intent intent = getIntent();
        String level = intent.getStringExtra("level number");
        // The extra must be a dash-separated string with at least six numeric parts, part 0 being
        // the level and part 5 the last puzzle: "3-45-30-0-20-9" gives level 3 and lastPuzzle 9. A
        // missing extra, fewer parts or non-numeric text throws here.
        String [] levelParts = level.split("-");

        levelNumber = Integer.parseInt(levelParts[0]);
        int lastPuzzle = Integer.parseInt(levelParts[5]);

        TextView levelNumberText = (TextView)findViewById(R.id.levelNumber);
        // A level with no title entry gets null, which TextView shows as empty text.
        levelNumberText.setText((CharSequence)levelTitles.get(Integer.toString(levelNumber)));

        PuzzleDbHelper mDBHelper = new PuzzleDbHelper(getApplicationContext());
        try {
            mDBHelper.getWritableDatabase();
        } catch (SQLException i) {
            throw new Error("Unable to open database");
        }

        puzzles = mDBHelper.getPuzzlesForLevel(levelNumber);

        mDBHelper.close();

        updateProgress();

        GridView levelsGrid = (GridView) findViewById(R.id.quizzes);
        levelsGrid.setAdapter(new PuzzlePackAdapter(this, puzzles ));

        levelsGrid.setOnItemClickListener(new LevelItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, so guesses are loaded twice on the first show;
        // each later start rereads what the database then holds.
        updateProgress();
        GridView levelsGrid = (GridView) findViewById(R.id.quizzes);
        // invalidateViews redraws the grid's items without replacing the adapter.
        levelsGrid.invalidateViews();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
