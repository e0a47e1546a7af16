/*
 * Runs after a puzzle ends and sorts the move count into one of three results.
 */
package com.solvivan.movesquares;

/**
 * Checks the moves used for the finished puzzle and shows the matching result dialog.
 * */
final class ResultCheckRunnable implements Runnable {
	final GameEngine game;
	
	ResultCheckRunnable(GameEngine game) {
		this.game = game;
	}
	
	@Override
	public final void run() {
	  // For example, with solutionLength 5 and maxMoves 8: 5 moves gives dialog 2, 7 gives dialog
	  // 1 and 9 gives dialog -1. Only the first two save the level result.
	  if (game.moves == game.solutionLength) {
		  game.playSound(10);
		  ((MainActivity) game.context).showResultDialog(2);
		  ((MainActivity) game.context).saveLevelResult();
	  } else if  (game.moves <= game.maxMoves) {
		   game.playSound(10);
		   ((MainActivity) game.context).showResultDialog(1);
		   ((MainActivity) game.context).saveLevelResult();
	  } else {
		   game.playSound(11);
		   ((MainActivity) game.context).showResultDialog(-1);
	  }
	}
}
