/*
 * Feeds a grid with one cell per puzzle in a pack. Each cell shows the 1-based position twice, and
 * the item's finished state picks which of the two labels is drawn on top. The list is held by
 * reference and is not copied.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** Simple custom adapter to show a grid list of the Puzzle Pack screen */
public final class PuzzlePackAdapter extends BaseAdapter {
	private Context context;
	private List puzzles;
	
	/** Receives the context and the list of puzzles */
	public PuzzlePackAdapter(Context c, List puzzleArr) {
		context = c;
		puzzles = puzzleArr;
	}
	
	/**
	 * Returns the total puzzles number in this pack
	 * */
	@Override
	public final int getCount() {
		// A null list counts as an empty grid.
		return puzzles != null ? puzzles.size() : 0;
	}

	/**
	 * Returns current puzzle object
	 * */
	@Override
	public final Object getItem(int position) {
		return puzzles.get(position);
	}

	/**
	 * Uses the puzzle's number as item id
	 * */
	@Override
	public final long getItemId(int position) {
		// The id is the puzzle's own number rather than its position, so ids stay tied to puzzles
		// even if the list order differs.
		return ((Puzzle) puzzles.get(position)).getNumber();
	}

	/**
	 * Renders specific puzzle. The second number view is brought to front for finished puzzles
	 * */
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		final Puzzle puzzleItem = (Puzzle) puzzles.get(position);
		
		// A recycled cell is reused as is, and only the texts and z-order below are rewritten, so
		// every branch must set both labels.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with false gives the item the grid's layout params without adding
			// it to the grid, which the adapter's caller does itself.
			view = inflater.inflate(R.layout.puzzle_pack_item, parent, false);
		}
		
		final AntonTextView text1 = (AntonTextView) view.findViewById(R.id.thumbTVNum);
		
		// Labels come from the position, not from getNumber, so position 0 reads 1 whatever the
		// puzzle's number is.
		text1.setText(String.valueOf(position + 1));		
		
		final AntonTextView text2 = (AntonTextView) view.findViewById(R.id.thumbTVNumGuess);
		text2.setText(String.valueOf(position + 1));
		
		// Both labels hold the same text, so only their order differs. A finished puzzle shows the
		// thumbTVNumGuess view on top, and an unfinished one shows thumbTVNum.
		if (puzzleItem.isFinished()) {
			text2.bringToFront();
		} else {
			text1.bringToFront();
		}
		
		return view;
	}
}
