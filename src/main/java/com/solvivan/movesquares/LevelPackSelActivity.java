/*
 * List screen of level packs and their progress, where a pack stays locked until the one before it
 * is at least 60% solved. Each row is a dash-separated string of level, solved percent, earned
 * percent, disabled flag, puzzle count and finished count, built from PuzzleDbHelper puzzles and
 * UserDatabase results for the "default" user, followed by a final "0-0-0-0-0-0" entry. onCreate
 * builds the list; onStart rewrites the same entries in place and binds a new LevelPackAdapter.
 */
package com.solvivan.movesquares;

import android.app.ListActivity;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class LevelPackSelActivity extends ListActivity {

    /**
     * One string per level in getLevelNumbers order, then the trailing level-0 entry; onStart
     * relies on that entry being last.
     */
    private List packEntries;
    private ListView listView;
    private boolean loaded=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_level_selector);
        String analyticsId = getString(R.string.track_scrLevelSel);
        AnalyticsApp application = (AnalyticsApp) getApplication();
        Tracker mTracker = application.getTracker( TrackerName.APP_TRACKER );

        mTracker.setScreenName( analyticsId );
        mTracker.send( new HitBuilders.ScreenViewBuilder().build() );

        packEntries = new ArrayList<>();

        Context appContext = getApplicationContext();
        PuzzleDbHelper mDBHelper = new PuzzleDbHelper(appContext);
        try {
            mDBHelper.getWritableDatabase();
        } catch (SQLException i) {
            throw new Error("Unable to open database");
        }

        Context userContext = getApplicationContext();
        UserDatabase mDBUserHelper = new UserDatabase(userContext);
        try {
            mDBUserHelper.getWritableDatabase();
        } catch (SQLException i) {
            throw new Error("Unable to open database");
        }

        List<Integer> levelNumbers = mDBHelper.getLevelNumbers();
        packEntries = new ArrayList<String>();

        // solvedPercent of the previous pack; -1 before the first pack, so the first pack is never
        // locked.
        int score = -1;
        boolean disabled = false;
        for(int i=0; i<levelNumbers.size(); i++)
        {
            List<Puzzle> puzzles = mDBHelper.getPuzzlesForLevel(levelNumbers.get(i));
            int level = levelNumbers.get(i);
            int solvedPercent = mDBUserHelper.getSolvedPercent(puzzles);

            int earnedPercents = mDBUserHelper.calculateScore("default", puzzles);

            // a pack is locked while the previous pack is solved below 60%
            disabled = score!=-1 && score < 60;
            if(disabled) {
                // Once a pack is locked, locked entries for levels level through
                // levelNumbers.size() are added and the loop stops, which matches the packs only
                // when levels are numbered 1 to n. With levels 1 to 5 and pack 2 at 40%, entries
                // 3, 4 and 5 are added as locked when level 3 is reached.
                for(int j=level; j<=levelNumbers.size(); j++) {
                    packEntries.add(Integer.toString(j)+"-0-0-1-120-0");
                }
                break;
            }

            // Counts puzzles whose isFinished is true; stored in the last field.
            int finishedPuzzles = 0;
            for(Puzzle puzzle : puzzles) {
                if(puzzle.isFinished()) {
                    finishedPuzzles++;
                }
            }

            // disabled is false on this path, so the flag field written here is 0.
            packEntries.add(Integer.toString(level)+"-"+solvedPercent+"-"+earnedPercents + "-" + (disabled?1:0) + "-"+puzzles.size()+"-"+finishedPuzzles);
            // Only the solved percent, not the earned score, decides whether the next pack is
            // locked.
            score = solvedPercent;
        }
        // Appended after every pack entry; onStart's loop stops before it.
        packEntries.add("0-0-0-0-0-0");
        mDBHelper.close();
        mDBUserHelper.close();

        listView = getListView();
        listView.setAdapter(new LevelPackAdapter(this, packEntries));

        listView.setOnItemClickListener(new LevelPackSelItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early if onCreate did not build the list.
        if(packEntries==null) return;

        Context appContext = getApplicationContext();
        PuzzleDbHelper mDBHelper = new PuzzleDbHelper(appContext);
        try {
            mDBHelper.getWritableDatabase();
        } catch (SQLException i) {
            throw new Error("Unable to open database");
        }

        Context userContext = getApplicationContext();
        UserDatabase mDBUserHelper = new UserDatabase(userContext);
        try {
            mDBUserHelper.getWritableDatabase();
        } catch (SQLException i) {
            throw new Error("Unable to open database");
        }

        int score = -1;
        boolean disabled = false;
        for(int i=0; i<packEntries.size()-1; i++)
        {
            // The level comes from the existing entry, so the count and order of entries stay as
            // built in onCreate and only their contents change. The trailing level-0 entry is
            // left as onCreate built it.
            int level = Integer.parseInt(((String)packEntries.get(i)).split("-")[0]);
            List<Puzzle> puzzles = mDBHelper.getPuzzlesForLevel(level);
            int solvedPercent = mDBUserHelper.getSolvedPercent(puzzles);

            int earnedPercents = mDBUserHelper.calculateScore("default", puzzles);

            // a pack is locked while the previous pack is solved below 60%
            disabled = score!=-1 && score < 60;
            if(disabled) {
                // Rewrites the current entry and every later one except the trailer as locked,
                // numbered upward from level. With 5 packs (6 entries) and level 3 locked at i=2,
                // j runs 3, 4, 5 and sets indices 2, 3, 4; the outer loop then breaks.
                for(int j=level; j<packEntries.size(); j++)
                {
                    packEntries.set(i, Integer.toString(j)+"-0-0-1-120-0");
                    i++;
                }
                break;
            }

            int finishedPuzzles = 0;
            for(Puzzle puzzle : puzzles) {
                if(puzzle.isFinished()) {
                    finishedPuzzles++;
                }
            }

            // Unlocked entry rebuilt in the same format as in onCreate, with flag 0.
            packEntries.set(i, Integer.toString(level)+"-"+solvedPercent+"-"+earnedPercents + "-" + (disabled?1:0) + "-"+puzzles.size()+"-"+finishedPuzzles);
            score = solvedPercent;

        }
        mDBHelper.close();
        mDBUserHelper.close();

        listView = getListView();
        // A new adapter is bound over the updated list before the rows are redrawn.
        listView.setAdapter(new LevelPackAdapter(this, packEntries));
        listView.invalidateViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
