/*
 * Renders a sliding-tile puzzle board and its end-of-game overlay. When the size changes,
 * computeLayout derives the cell size, gaps, text sizes and board rectangle from the view size and
 * the puzzle dimensions. rebuildBitmap then paints the static grid offscreen, cacheTiles renders
 * one bitmap per tile index, and cacheOverlays prebuilds three overlays. onDraw blits the grid,
 * draws each tile at rest or through its TimedCell animations from the GameEngine's CellGrid,
 * fades in an overlay once play stops, and then advances animation time and removes expired
 * animations. setPuzzle reruns that layout and caching chain for a new puzzle and reloads the
 * engine.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * MainView draws the puzzle grid, its tiles and the end-of-game overlay, and calculates their
 * layout.
 */

public class MainView extends View {
	/**
	 * Sizes both drawable arrays, so any tile index from Expression.getIndex() must stay below 50
	 * or tileBitmaps indexing throws.
	 */
	private final int maxTiles = 50;
	Paint paint = new Paint();
	/**
	 * onDraw sets this to true whenever it picks the normal-phase win overlay, and nothing in this
	 * class sets it back to false.
	 */
	public boolean fullOverlayShown = true;
	public boolean paused = false;

	private Drawable backgroundDrawable;
	private Drawable refreshIcon;
	private Drawable achievementsIcon;
	private Drawable leaderboardIcon;
	private Drawable lightUpDrawable;
	private Drawable fadeDrawable;
	/**
	 * The three overlays that cacheOverlays caches, each sized to the board rectangle and drawn
	 * there by onDraw.
	 */
	private BitmapDrawable overlayFull;
	private BitmapDrawable overlayHalf;
	private BitmapDrawable overlayNone;

	/**
	 * Pixel side length of one cell, set by computeLayout; it stays 0 until the first size change.
	 */
	private int cellSize = 0;
	private float baseTextSize = 0;

	private float cellTextSize = 0;

	private int cellGap = 0;

	/**
	 * The constructor fills slots 0–13, and only slot 0 is read in this class, as the default
	 * floor in drawBoard and the empty cell in cacheTiles.
	 */
	private Drawable[] cellDrawables = new Drawable[maxTiles];
	/**
	 * Indexed by Expression.getIndex(), with slot 0 holding the empty cell; cacheTiles refills
	 * only the indices present on the board, so other slots keep earlier bitmaps.
	 */
	private BitmapDrawable[] tileBitmaps = new BitmapDrawable[maxTiles];
	/**
	 * Offscreen bitmap the size of the whole view, holding the static grid; it is null until
	 * rebuildBitmap first runs.
	 */
	private Bitmap boardBitmap = null;
	/**
	 * The last size passed to rebuildBitmap; setPuzzle reuses it to lay out again without a new
	 * size event.
	 */
	private int cacheWidth, cacheHeight;
	/**
	 * Nanosecond time of the previous animation step; onDraw adds now minus this to every
	 * animation's elapsed time.
	 */
	long lastFrameTime = System.nanoTime();
	long currentTime = System.nanoTime();
	private Puzzle puzzle;
	public GameEngine gameState;
	private MoveListener listener;
	private Context context;
	/**
	 * Allows one extra full invalidate after play stops and animations end; onDraw clears it and
	 * nothing in this class sets it back.
	 */
	boolean needsRedraw = true;

	/**
	 * Both are derived from baseTextSize in computeLayout, where textGap is then overwritten with
	 * a fixed value.
	 */
	private int textLineGap, textGap;
	private int whiteColor, blackColor, brownColor;

	// Text size and layout

	public int boardLeft, boardTop, boardRight, boardBottom;
	/**
	 * Set to fixed pixel values at the end of computeLayout, not derived from the view size.
	 */
	public int menuX, menuY, button1Y, button2Y, buttonSize;
	float smallTextSize, mediumTextSize, largeTextSize, captionTextSize, overlayTextSize;
	private String winText = "", titleText = "", subtitleText = "";
	private int titleY, subtitleY, infoY, footerY, titleWidth, subtitleWidth;

	private String playText = "";
	private String winMessageLine1 = "", winMessageSingle = "", loseMessage = "";
	private String winMessageLine2 = "", moveLabel1 = "", moveLabel2 = "";

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting Context must implement MoveListener, otherwise this cast throws
		// ClassCastException.
		listener = (MoveListener) context;
		this.context = context;
		// The puzzle comes from MainActivity's static field as it stands when the view is
		// constructed.
		puzzle = MainActivity.puzzle;

		Resources res = context.getResources();

		gameState = new GameEngine(context, this);
		// Any exception from loading drawables, colours or the font is caught below and only
		// printed, so fields assigned after the failing call keep null or 0.
		try {
			winText = "";
			titleText = "";
			subtitleText = "";

			playText = "";
			winMessageLine1 = "";
			winMessageSingle = "";
			loseMessage = "";
			winMessageLine2 = "";
			moveLabel1 = "";
			moveLabel2 = "";

			backgroundDrawable = res.getDrawable(R.drawable.background_rectangle);

			// The layout code reads only index 0; the other slots are loaded but not used by this
			// class.
			cellDrawables[0] = res.getDrawable(R.drawable.cell_rectangle);
			cellDrawables[1] = res.getDrawable(R.drawable.cell_rectangle_2);
			cellDrawables[2] = res.getDrawable(R.drawable.button_play_new);
			cellDrawables[3] = res.getDrawable(R.drawable.button_play_new);
			cellDrawables[4] = res.getDrawable(R.drawable.button_play_new);
			cellDrawables[5] = res.getDrawable(R.drawable.button_red_new);
			cellDrawables[6] = res.getDrawable(R.drawable.button_options_new);
			cellDrawables[7] = res.getDrawable(R.drawable.button_inopt_new);
			cellDrawables[8] = res.getDrawable(R.drawable.button_black_new);
			cellDrawables[9] = res.getDrawable(R.drawable.cell_rectangle_512);
			cellDrawables[10] = res.getDrawable(R.drawable.cell_rectangle_1024);
			cellDrawables[11] = res.getDrawable(R.drawable.cell_rectangle_2048);
			cellDrawables[12] = res.getDrawable(R.drawable.cell_rectangle_4096);
			cellDrawables[13] = res.getDrawable(R.drawable.cell_rectangle_8192);

			refreshIcon = res.getDrawable(R.drawable.ic_action_refresh);
			achievementsIcon = res.getDrawable(R.drawable.ic_achievements);
			leaderboardIcon = res.getDrawable(R.drawable.ic_leaderboard);
			lightUpDrawable = res.getDrawable(R.drawable.light_up_rectangle);
			fadeDrawable = res.getDrawable(R.drawable.fade_rectangle);

			whiteColor = res.getColor(R.color.text_white);
			blackColor = res.getColor(R.color.text_black);
			brownColor = res.getColor(R.color.text_brown);

			setBackgroundColor(res.getColor(R.color.background));

			// If the font asset cannot be loaded, the catch skips both paint settings and the
			// paint keeps its defaults.
			Typeface tf = Typeface.createFromAsset(res.getAssets(), "fonts/ClearSans-Bold.ttf");
			paint.setTypeface(tf);
			paint.setAntiAlias(true);

		} catch (Exception e) {
			System.out.println("Error getting assets?");
		}
		// The swipe listener receives the puzzle reference held at construction time.
		setOnTouchListener(new SwipeTouchListener(this, listener, puzzle));
		// Fills gameState.board, which cacheTiles and onDraw read for every cell.
		gameState.loadPuzzle(puzzle);
	}

	/**
	 * Rebuild the offscreen bitmap by drawing the board grid to it.
	 * 
	 * @param w
	 *            width of the offscreen bitmap
	 * @param h
	 *            height of the offscreen bitmap
	 */
	private void rebuildBitmap(int w, int h) {
		// The bitmap covers the whole view rather than just the board, because drawBoard uses view
		// coordinates offset by boardLeft and boardTop, and onDraw blits it at the origin.
		boardBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(boardBitmap);

		// Recorded so setPuzzle can rebuild at the same size.
		cacheWidth = w;
		cacheHeight = h;
		drawBoard(canvas);
	}

	/**
	 * Draw the board grid to the given canvas. Cells marked 'x' are left empty.
	 * 
	 * @param canvas
	 *            The canvas to draw on to.
	 */
	private void drawBoard(Canvas canvas) {
		Resources res = getResources();

		// The grid is indexed [x][y], with x running over getWidth() and y over getHeight(),
		// matching how Puzzle.load fills it.
		for (int x = 0; x < puzzle.getWidth(); x++) {
			for (int y = 0; y < puzzle.getHeight(); y++) {
				// The floor image is the default for '.', for letters and for any character not
				// matched below.
				Drawable tileImage = cellDrawables[0];

				// 'x' cells draw nothing, so the view background shows through.
				if (puzzle.getGrid()[x][y] == 'x')
					continue;
				else if (puzzle.getGrid()[x][y] == 'b') {
					// Target colours map to Config.tileResIds entries b→6, g→7, r→9, y→8, p→10,
					// o→11, and a fresh drawable is fetched for each cell.
					tileImage = res.getDrawable(Config.tileResIds[6]);
				} else if (puzzle.getGrid()[x][y] == 'g') {
					tileImage = res.getDrawable(Config.tileResIds[7]);
				} else if (puzzle.getGrid()[x][y] == 'r') {
					tileImage = res.getDrawable(Config.tileResIds[9]);
				} else if (puzzle.getGrid()[x][y] == 'y') {
					tileImage = res.getDrawable(Config.tileResIds[8]);
				} else if (puzzle.getGrid()[x][y] == 'p') {
					tileImage = res.getDrawable(Config.tileResIds[10]);
				} else if (puzzle.getGrid()[x][y] == 'o') {
					tileImage = res.getDrawable(Config.tileResIds[11]);
				}

				// Each cell starts one gap past the board edge and steps by cellSize + cellGap;
				// with boardLeft 40, cellGap 10, cellSize 100 and x 2, left = 40 + 10 + 220 = 270
				// and right = 370.
				int left = boardLeft + cellGap + x * (cellSize + cellGap);
				int right = left + cellSize;
				int top = boardTop + cellGap + y * (cellSize + cellGap);
				int bottom = top + cellSize;

				drawDrawable(canvas, tileImage, left, top, right, bottom);
			}
		}
	}

	private static void drawDrawable(Canvas canvas, Drawable drawable, int left, int top,
			int right, int bottom) {
		// This changes the shared drawable's bounds, so each later caller must set bounds again
		// before drawing.
		drawable.setBounds(left, top, right, bottom);
		drawable.draw(canvas);
	}

	/**
	 * Draw an end-of-game overlay.
	 * 
	 * @param canvas
	 *            The Android canvas to draw on.
	 * @param won
	 *            Whether to draw the light overlay with the win text instead of the faded
	 *            overlay with the lose text.
	 * @param primaryMessage
	 *            Which of the two second win lines to draw.
	 */
	private void drawOverlay(Canvas canvas, boolean won, boolean primaryMessage) {
		// The canvas is board-sized, so coordinates are relative to the board's top-left corner
		// and the centre is half its width and height.
		int width = boardRight - boardLeft;
		int height = boardBottom - boardTop;
		int centerX = width / 2;
		int centerY = height / 2;

		if (won) {
			// Drawn at half alpha for a translucent wash, then restored so later draws of the same
			// drawable start opaque.
			lightUpDrawable.setAlpha(127);
			drawDrawable(canvas, lightUpDrawable, 0, 0, width, height);
			lightUpDrawable.setAlpha(255);

			paint.setColor(whiteColor);
			paint.setAlpha(255);
			paint.setTextSize(overlayTextSize);
			paint.setTextAlign(Paint.Align.CENTER);

			int textCenterY = centerY - textBaseline();

			// The single-line text is drawn only on the final puzzle, number 1680; any other
			// puzzle draws two lines.
			if (puzzle.getNumber() == 1680) {
				canvas.drawText(winMessageSingle, centerX, textCenterY, paint);
			} else {
				// overlayFull is built with winMessageLine2 and overlayHalf with moveLabel1.
				String moveText = (primaryMessage ? winMessageLine2 : moveLabel1);

				canvas.drawText(winMessageLine1, centerX, textCenterY, paint);
				// The second line sits twice textLineGap plus about one text height (minus twice
				// the negative baseline offset) below the first.
				canvas.drawText(
						moveText,
						centerX,
						textCenterY + textLineGap * 2 - textBaseline() * 2,

						paint);
			}
			// The paint is left at mediumTextSize afterwards; later drawing code sets its own size
			// before use.
			paint.setTextSize(mediumTextSize);

		} else {
			fadeDrawable.setAlpha(127);
			drawDrawable(canvas, fadeDrawable, 0, 0, width, height);
			fadeDrawable.setAlpha(255);

			paint.setColor(blackColor);
			paint.setAlpha(255);
			paint.setTextSize(overlayTextSize);
			paint.setTextAlign(Paint.Align.CENTER);

			canvas.drawText(loseMessage, centerX, centerY - textBaseline(), paint);
		}
	}

	/**
	 * Draw the caption text centred on a cell, only when the cell is both done and resolved.
	 * 
	 * @param canvas
	 *            The Android canvas to draw on.
	 * @param done
	 *            Whether this cell is done.
	 * @param resolved
	 *            Whether this cell is resolved.
	 * @param caption
	 *            The caption text
	 */
	private void drawCaption(Canvas canvas, boolean done, boolean resolved,
			String caption) {
		// The caption is centred in the cell bitmap's own coordinates, at (cellSize/2,
		// cellSize/2), shifted by the baseline offset.
		int baseline = textBaseline();

		paint.setColor(whiteColor);

		if (done && resolved) {
			// The caption keeps whatever size is already on the paint, which cacheTiles sets to
			// cellTextSize before calling this.
			float textSize = paint.getTextSize();

			paint.setTextSize(textSize);
			if (caption != null) {
				canvas.drawText(caption, 0 + cellSize / 2, 0 + cellSize / 2 - baseline, paint);

			}
		}
	}

	/**
	 * Cache the board tiles as a set of bitmaps for efficiency. The empty tile is drawn first,
	 * followed by one bitmap per tile index present on the board.
	 */
	private void cacheTiles() {
		// The size and alignment must be on the paint before drawCaption runs, because drawCaption
		// uses the paint as it finds it.
		this.paint.setTextSize(cellTextSize);
		this.paint.setTextAlign(Paint.Align.CENTER);

		Resources res = getResources();

		// Create the base empty cell image.
		Bitmap emptyCellImage = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(emptyCellImage);

		drawDrawable(canvas, cellDrawables[0], 0, 0, cellSize, cellSize);
		drawCaption(canvas, false, false, "");

		// If any board tile reports index 0, its bitmap replaces this empty cell in the loop
		// below.
		tileBitmaps[0] = new BitmapDrawable(res, emptyCellImage);

		// Create a bitmap for each tile on the board.
		for (int x = 0; x < puzzle.getWidth(); x++) {
			for (int y = 0; y < puzzle.getHeight(); y++) {
				Expression tile = gameState.board.getCell(x, y);
				// A null board cell means the cell is empty, so no bitmap is made for it.
				if (tile == null)
					continue;

				// Tiles that share an index share one bitmap slot, so the last one visited decides
				// the caption and done/resolved state shown for all of them.
				int index = tile.getIndex();
				Drawable tileImage = res.getDrawable(Config.tileResIds[index]);
				Bitmap tileBitmap = Bitmap.createBitmap(cellSize, cellSize,
						Bitmap.Config.ARGB_8888);
				canvas = new Canvas(tileBitmap);

				drawDrawable(canvas, tileImage, 0, 0, cellSize, cellSize);

				String text = tile.getLabel();
				boolean letterDone = tile.isDone();
				boolean letterResolved = tile.isResolved();

				drawCaption(canvas, letterDone, letterResolved, text);

				tileBitmaps[index] = new BitmapDrawable(res, tileBitmap);
			}
		}
	}

	/**
	 * Compute the layout of the Main View elements.
	 */
	private void computeLayout(int w, int h) {
		// Room is kept for one extra cell across and three extra rows down; with w 1080, h 1920
		// and a 6×6 puzzle, min(1080/7, 1920/9) = min(154, 213) = 154 and cellGap = 15.
		cellSize = Math.min((w / (puzzle.getWidth() + 1)), h / (puzzle.getHeight() + 3));
		cellGap = cellSize / 10;
		int centerX = w / 2, centerY = h / 2;
		buttonSize = Math.min(w / 5, h / 7);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(cellSize);

		// Text width scales linearly with size, so this is the size at which "0000" fits inside
		// one cell, capped at cellSize; if "0000" measures 308 at size 154, the result is
		// 154·154/308 = 77.
		baseTextSize = (cellSize * cellSize)
				/ Math.max(cellSize, paint.measureText("0000"));

		// From a base of 77 this gives cell text 69.3, small 25.7, medium 51, caption 42, and
		// large and overlay 154, with medium and caption truncated to whole numbers.
		cellTextSize = baseTextSize * 0.90f;

		smallTextSize = baseTextSize / 3;
		mediumTextSize = (int) (baseTextSize / 1.5);
		captionTextSize = (int) (baseTextSize / 1.8);
		largeTextSize = baseTextSize * 2;
		overlayTextSize = baseTextSize * 2;

		// For a base of 77 this gives a line gap of 25 and a text gap of 15.
		textLineGap = (int) (baseTextSize / 3);
		textGap = (int) (baseTextSize / 5);
		// The board is centred, half the cell stride times the cell count on each side plus half a
		// gap; with centerX 540, stride 169 and width 6, left = 540 − 507 − 7 = 26 and right =
		// 1054, because cellGap / 2 uses integer division.
		double left = centerX - ((cellSize + cellGap) * ((double) puzzle.getWidth() / 2)) - cellGap
				/ 2;
		double right = centerX + ((cellSize + cellGap) * ((double) puzzle.getWidth() / 2))
				+ cellGap / 2;
		double top = centerY - ((cellSize + cellGap) * ((double) puzzle.getHeight() / 2))
				- cellGap / 2;
		double bottom = centerY + ((cellSize + cellGap) * ((double) puzzle.getHeight() / 2))
				+ cellGap / 2;
		// The double bounds are truncated toward zero into the public int fields that onDraw and
		// the overlays use.
		boardLeft = (int) left;
		boardRight = (int) right;
		boardTop = (int) top;
		boardBottom = (int) bottom;

		// The baseline offset depends on the paint's current size, so the small size must be set
		// before textBaseline is called.
		paint.setTextSize(smallTextSize);
		int baseline = textBaseline();

		// The title sits 1.5 cells above the board, and the subtitle and info rows stack downward
		// from it by line gaps and half text heights.
		titleY = (int) (boardTop - cellSize * 1.5);
		subtitleY = (int) (titleY + textLineGap + smallTextSize / 2 - baseline);
		infoY = (int) (subtitleY + textLineGap + smallTextSize / 2 + mediumTextSize / 2);
		titleWidth = (int) paint.measureText(titleText);
		subtitleWidth = (int) paint.measureText(subtitleText);

		paint.setTextSize(mediumTextSize);
		footerY = (int) (textBaseline() + infoY + mediumTextSize / 2 + textLineGap);

		// The menu position, textGap and buttonSize are fixed pixel values that replace the
		// size-derived values computed above.
		menuX = 20;
		menuY = 539;
		textGap = 11;
		buttonSize = 100;

		// The buttons stack upward from menuY by 1.5 button heights plus a gap: 539 − 150 − 11 =
		// 378, then 378 − 161 = 217.
		button1Y = menuY - buttonSize * 3 / 2 - textGap;
		button2Y = button1Y - buttonSize * 3 / 2 - textGap;

		// Resetting here keeps the first animation step after a layout from receiving the time
		// spent before it.
		lastFrameTime = System.nanoTime();
	}

	private void cacheOverlays() {
		Resources res = getResources();

		// Requires computeLayout to have run first; a zero board width or height makes
		// Bitmap.createBitmap throw IllegalArgumentException.
		int width = boardRight - boardLeft, height = boardBottom - boardTop;

		// Win overlay with the first second-line text.
		Bitmap overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		drawOverlay(new Canvas(overlayBitmap), true, true);
		overlayFull = new BitmapDrawable(res, overlayBitmap);

		// Win overlay with the other second-line text.
		overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		drawOverlay(new Canvas(overlayBitmap), true, false);
		overlayHalf = new BitmapDrawable(res, overlayBitmap);

		// Lose overlay.
		overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		drawOverlay(new Canvas(overlayBitmap), false, false);
		overlayNone = new BitmapDrawable(res, overlayBitmap);
	}

	/**
	 * Given a Paint with a text size set, return the baseline offset for vertically-centered text.
	 * 
	 * @return The baseline.
	 */
	private int textBaseline() {
		// Ascent is negative and descent positive, so the result is a negative offset; with ascent
		// −30 and descent 8 it returns −11, and drawing at centreY + 11 centres the glyphs
		// vertically on centreY.
		return (int) ((paint.descent() + paint.ascent()) / 2);
	}

	/**
	 * Reset the internal animation timer to the current system time.
	 */
	public final void resetTimer() {
		// Called before animations start, this keeps idle time out of the first frame's delta.
		lastFrameTime = System.nanoTime();
	}

	public final void setPuzzle(final Puzzle newPuzzle) {

		puzzle = newPuzzle;
		// Uses the size saved by the last rebuildBitmap; if this runs before any size change, that
		// size is 0 and bitmap creation throws.
		computeLayout(cacheWidth, cacheHeight);
		rebuildBitmap(cacheWidth, cacheHeight);
		cacheOverlays();
		// invalidate only schedules a redraw, so onDraw sees the puzzle loaded by the next line.
		invalidate();
		gameState.loadPuzzle(puzzle);
		// Must follow loadPuzzle, because cacheTiles reads gameState.board.
		cacheTiles();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The grid bitmap spans the whole view, so it is drawn at the origin.
		canvas.drawBitmap(boardBitmap, 0, 0, paint);

		paint.setTextSize(baseTextSize);
		paint.setTextAlign(Paint.Align.CENTER);

		// Draw all of the tiles, plus each of their animation cells.
		for (int x = 0; x < puzzle.getWidth(); x++) {
			for (int y = 0; y < puzzle.getHeight(); y++) {
				Expression c = gameState.board.getCell(x, y);
				int offset = 0;

				// Done tiles are inset by one ninth of a cell on every side; with cellSize 154 the
				// offset is 17 and the tile is 120 px wide.
				if (c != null && c.isDone())
					offset = (int) (cellSize / 9f);

				int left = boardLeft + cellGap + offset + x * (cellSize + cellGap);
				int right = left + cellSize - offset * 2;
				int top = boardTop + cellGap + offset + y * (cellSize + cellGap);
				int bottom = top + cellSize - offset * 2;

				if (c != null) {
					int index = c.getIndex();
					// Each cell holds its own list of animations, walked from the end.
					ArrayList<TimedCell> cellList = gameState.animations.cells[x][y];
					boolean animated = false;

					// Each ready animation draws the tile once. Any type -1 animation, ready or
					// not, suppresses the at-rest draw below.
					for (int i = cellList.size() - 1; i >= 0; i--) {
						TimedCell d = cellList.get(i);

						if (d.getAnimationType() == -1)
							animated = true;

						if (d.isReady()) {
							if (d.getAnimationType() == -1) {
								// Type −1 grows the tile from nothing: scale equals progress, and
								// the inset is (1 − scale)·cellSize/2, so at progress 0.5 with
								// cellSize 154 each side is inset 38 px.
								double progress = d.getProgress();
								float fontScale = (float) (progress) * 1f;
								paint.setTextSize(baseTextSize * fontScale);

								float inset = (1.0f - fontScale) * (cellSize / 2);

								tileBitmaps[index].setBounds((int) (left + inset),
										(int) (top + inset), (int) (right - inset),
										(int) (bottom - inset));
								tileBitmaps[index].draw(canvas);
							} else if (d.getAnimationType() == 1) {
								double progress = d.getProgress();
								// Type 1 is a pop: scale = 1 + 0.375p − 0.25p², which peaks near
								// 1.14 at p 0.75 and ends at 1.125; the negative inset then
								// enlarges the tile past its cell, by about 9 px per side at p 1
								// with cellSize 154.
								float fontScale = (float) (1.0 + 0.375 * progress + -0.5 * progress
										* progress / 2);
								paint.setTextSize(baseTextSize * fontScale);

								float inset = (1.0f - fontScale) * (cellSize / 2);

								tileBitmaps[index].setBounds((int) (left + inset),
										(int) (top + inset), (int) (right - inset),
										(int) (bottom - inset));
								tileBitmaps[index].draw(canvas);
							} else if (d.getAnimationType() == 0) {
								double progress = d.getProgress();
								int tileId = index;
								// When the cell holds two or more animations, the bitmap one index
								// below the tile's own is drawn.
								if (cellList.size() >= 2)
									tileId--;

								// values[0] and values[1] are the cell coordinates the offset is
								// measured from; with (progress − 1) the tile sits there at
								// progress 0 and reaches its own cell at 1. Moving from x 1 to x 3
								// with stride 169 at progress 0.25 gives 2·169·(−0.75) = −253 px.
								int translateX = (int) (1.0 * ((c.getX() - d.values[0])
										* (cellSize + cellGap) * (progress - 1)));
								int translateY = (int) (1.0 * ((progress - 1.0) * ((c.getY() - d.values[1]) * (cellSize + cellGap))));

								tileBitmaps[tileId].setBounds(left + translateX, top + translateY,
										right + translateX, bottom + translateY);
								tileBitmaps[tileId].draw(canvas);
							}

							// Any ready animation counts as having drawn the tile, so the at-rest
							// draw is skipped.
							animated = true;
						}
					}

					if (!animated) {
						// No running animation: draw the tile at rest.
						tileBitmaps[index].setBounds(left, top, right, bottom);
						tileBitmaps[index].draw(canvas);
					}
				}
			}
		}

		// Overlays are drawn only once the engine reports play has stopped.
		if (!gameState.isPlaying()) {
			BitmapDrawable drawable = null;
			double victoryProgress = 1.0;

			// The last global of type 0 sets the fade. With none, the overlay is fully opaque.
			for (TimedCell tc : gameState.animations.globals) {
				if (tc.getAnimationType() == 0)
					victoryProgress = tc.getProgress();
			}

			// A win in the normal phase uses overlayFull, any other win uses overlayHalf, a loss
			// uses overlayNone, and if neither holds nothing is drawn.
			if (gameState.isWon()) {
				if (gameState.isNormalPhase()) {
					drawable = overlayFull;
					fullOverlayShown = true;
				} else {
					drawable = overlayHalf;
				}
			} else if (gameState.isLost()) {
				drawable = overlayNone;

			}

			if (drawable != null) {
				drawable.setBounds(boardLeft, boardTop, boardRight, boardBottom);
				// The fade maps progress to alpha, so 0.4 gives 102.
				drawable.setAlpha((int) (255 * victoryProgress));
				drawable.draw(canvas);
			}
		}

		// Time advances and the board area is invalidated only while isAnimationActive() reports
		// pending animations.
		if (gameState.animations.isAnimationActive()) {
			// Only the board rectangle is invalidated, which keeps the next frame coming while
			// animations remain.
			invalidate(boardLeft, boardTop, boardRight, boardBottom);

			currentTime = System.nanoTime();
			CellGrid cellGrid = gameState.animations;

			// The same delta is applied to every animation, global or per cell.
			long timeDelta = currentTime - lastFrameTime;
			// Expired animations are collected and removed after iteration, because removing from
			// an ArrayList during a for-each loop throws ConcurrentModificationException.
			ArrayList<TimedCell> deadCells = new ArrayList<TimedCell>();

			for (TimedCell c : cellGrid.globals) {
				c.addElapsed(timeDelta);

				if (c.isExpired()) {
					deadCells.add(c);
					// The count is decremented once per expired animation, keeping it in step with
					// the removals below.
					cellGrid.count--;
				}
			}

			for (ArrayList<TimedCell>[] row : cellGrid.cells) {
				for (ArrayList<TimedCell> col : row) {
					for (TimedCell c : col) {
						c.addElapsed(timeDelta);

						if (c.isExpired()) {
							deadCells.add(c);
							cellGrid.count--;
						}
					}
				}
			}

			for (TimedCell c : deadCells) {
				// Coordinates (−1, −1) mark a global animation; any other animation is removed
				// from its own cell's list.
				if (c.getX() == -1 && c.getY() == -1)
					cellGrid.globals.remove(c);
				else
					cellGrid.cells[c.getX()][c.getY()].remove(c);
			}

			lastFrameTime = currentTime;
			// Tiles are re-cached after each animation step so their captions reflect changed
			// done/resolved state.
			cacheTiles();
		} else if (!gameState.isPlaying() && needsRedraw) {
			invalidate();
			needsRedraw = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size from each spec is used whatever its mode, so the view takes all the space the
		// parent offers.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Everything below depends on computeLayout's sizes and bounds, and rebuildBitmap also
		// stores the size that setPuzzle reuses.
		computeLayout(w, h);
		rebuildBitmap(w, h);
		cacheTiles();
		cacheOverlays();
	}
}
