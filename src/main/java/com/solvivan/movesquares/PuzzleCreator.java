/*
 * Rebuilds a Puzzle from a Parcel by creating an empty Puzzle and filling it with the static
 * Puzzle.readFromParcel.
 */
package com.solvivan.movesquares;

import android.os.Parcel;
import android.os.Parcelable;

final class PuzzleCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
	  Puzzle puzzle = new Puzzle();
	  Puzzle.readFromParcel(puzzle, in);
	  return puzzle;
	}
	
	@Override
	public final Object[] newArray(int size) {
	  return new Puzzle[size];
	}
}
