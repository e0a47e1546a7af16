/*
 * Empty final class with no members; nothing in it runs.
 */
package com.solvivan.movesquares;

public final class Placeholder {
}
