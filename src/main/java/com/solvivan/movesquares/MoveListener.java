/*
 * Interface with no methods; SwipeTouchListener stores one but calls nothing on it.
 */
package com.solvivan.movesquares;

public abstract interface MoveListener {
}
