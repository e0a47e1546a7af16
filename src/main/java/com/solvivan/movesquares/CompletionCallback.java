/*
 * Single no-argument callback that implementers run when some work has finished.
 */
package com.solvivan.movesquares;

public interface CompletionCallback {
	void onDone();
}
