/*
 * Holds one puzzle level: its dimensions, a character grid, a list of Expression tiles, a list of
 * letter Positions, and its goal, number, finished flag and best score. load parses a JSON level
 * whose "map" is space-separated rows; walls come from the map and coloured tiles from coordinate
 * keys. writeToParcel and readFromParcel handle the same fields in the same order, and CREATOR
 * supports unparceling.
 */
package com.solvivan.movesquares;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Puzzle class represents a single puzzle, loaded from JSON.
 */
public class Puzzle implements Parcelable {

	int width;
	int height;
	int number = 0;
	public final int getNumber() {
		return this.number;
	}
	public final void setNumber(int number) {
		this.number = number;
	}
	
	boolean finished = false;
	private int par, best;
	int goal;

	/**
	 * Raw list; load fills it with Expression objects for coloured tiles and walls.
	 */
	private List tiles;
	/**
	 * Indexed [first][second] with the first index running over width; load writes grid[y][x] with
	 * y below width, matching MainView's [x][y] reads.
	 */
	private char[][] grid;
	private List letters;

	public Puzzle() {
	}

	// Reads back the fields in the order writeToParcel writes them.
	static void readFromParcel(Puzzle puzzle, Parcel parcel) {
		puzzle.number = parcel.readInt();
		puzzle.height = parcel.readInt();
		puzzle.width = parcel.readInt();
		puzzle.goal = parcel.readInt();
		// The class loader lets the list's parcelled elements be rebuilt as their own types.
		puzzle.tiles = parcel.readArrayList(Puzzle.class.getClassLoader());
		Object[] rows = parcel.readArray(Puzzle.class.getClassLoader());
		// readArray returns Object[], which is copied into a char[][]; each element must be a
		// char[] or the copy throws ArrayStoreException.
		puzzle.grid = Arrays.copyOf(rows, rows.length, char[][].class);
		puzzle.letters = parcel.readArrayList(Puzzle.class.getClassLoader());
		// The array length must match the single element writeToParcel writes, or readBooleanArray
		// throws.
		boolean[] flags = new boolean[1];
		parcel.readBooleanArray(flags);
		puzzle.finished = flags[0];
		puzzle.best = parcel.readInt();
	}
	
	/**
	 * Requires the keys "map", "width", "height" and "goal"; a missing key throws JSONException
	 * and a non-numeric value throws NumberFormatException, while too few map tokens or short rows
	 * throw index exceptions.
	 */
	public final void load(String data) throws JSONException {
		String d;
		JSONObject json = new JSONObject(data);

		d = json.getString("map");

		this.width = Integer.parseInt(json.getString("width"));
		this.height = Integer.parseInt(json.getString("height"));

		this.tiles = new ArrayList();
		this.grid = new char[width][height];
		this.letters = new ArrayList();

		// goal caps how many coordinate keys become coloured tiles.
		int goal = Integer.parseInt(json.getString("goal"));
		this.goal = goal;
		int placesTaken = 0;

		String[] lines = d.split(" ");
		// The y-th map token is used as a whole row, and its characters run along the second grid
		// dimension, with x below height.
		for (int y = 0; y < width; y++) {
			String l = lines[y];

			for (int x = 0; x < height; x++) {
				// The key is the digits of x followed by the digits of y, so x 1 and y 3 give
				// "13".
				String letter = new StringBuilder(Integer.toString(x)).append(Integer.toString(y))
						.toString();
				// Every key found counts toward goal even if its colour is not one of the six
				// below, and keys past the goal are ignored.
				if (placesTaken < goal) {
					if (json.has(letter)) {
						String color = json.getString(letter);
						// Each of the six colour letters yields a done Expression with its own
						// constant as the third argument and the letter as its symbol.
						if (color.equals("b")) {
							Expression expr = new Expression(y, x, 0, 5);
							expr.markDone();
							expr.setSymbol('b');

							tiles.add(expr);
						}

						if (color.equals("g")) {
							Expression expr = new Expression(y, x, 1, 5);
							expr.markDone();
							expr.setSymbol('g');
							tiles.add(expr);
						}

						if (color.equals("y")) {
							Expression expr = new Expression(y, x, 2, 5);
							expr.markDone();
							expr.setSymbol('y');
							tiles.add(expr);
						}

						if (color.equals("r")) {
							Expression expr = new Expression(y, x, 3, 5);
							expr.markDone();
							expr.setSymbol('r');
							tiles.add(expr);
						}

						if (color.equals("p")) {
							Expression expr = new Expression(y, x, 4, 5);
							expr.markDone();
							expr.setSymbol('p');
							tiles.add(expr);
						}

						if (color.equals("o")) {
							Expression expr = new Expression(y, x, 12, 5);
							expr.markDone();
							expr.setSymbol('o');
							tiles.add(expr);
						}
						placesTaken++;
					}
				}

				// '.' is floor, 'x' is a wall that is also added as a tile, and any other
				// character is stored and recorded as a letter Position.
				char c = l.charAt(x);

				if (c == '.') {
					grid[y][x] = c;
				}

				else if (c == 'x') {
					Expression expr = new Expression(y, x, 5, 0);
					tiles.add(expr);

					grid[y][x] = c;
				}

				else {
					grid[y][x] = c;
					this.letters.add(new Position(y, x, c));
				}

			}
		}
	}
	public final boolean isFinished() {
		return this.finished;
	}
	public final void setFinished(boolean finished) {
		this.finished = finished;
	}
	public final int getPar() {
		return this.par;
	}

	public final void setBest(int best) {
		this.best = best;
	}
	public final int getWidth() {
		return this.width;
	}
	public final int getHeight() {
		return this.height;
	}
	public final List getTiles() {
		return this.tiles;
	}
	public final char[][] getGrid() {
		return this.grid;
	}
	public final int getGoal() {
		return this.goal;
	}
	public final List getLetters() {
		return this.letters;
	}
	/**
	 * Parcelable requires this static CREATOR field in order to unparcel Puzzle objects.
	 */
	public static final Parcelable.Creator CREATOR = new PuzzleCreator();

	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.number);
		dest.writeInt(this.height);
		dest.writeInt(this.width);
		dest.writeInt(this.goal);
		dest.writeList(this.tiles);
		dest.writeArray(this.grid);
		dest.writeList(this.letters);
		// The flag is wrapped in a one-element array because readFromParcel reads it back as one.
		dest.writeBooleanArray(new boolean[] {this.finished});
		dest.writeInt(this.best);
		
	}
	
}
