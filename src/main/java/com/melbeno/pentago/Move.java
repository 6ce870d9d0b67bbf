package com.melbeno.pentago;

// Ход: шар в клетку (row, col) и поворот одной четверти
public class Move {
    private final int row;
    private final int col;
    // false when no quadrant is turned (a placement that already won, as sent over the network)
    private final boolean hasRotation;
    private final boolean clockwise;
    // the turned quadrant: left (columns 0-2) or right, top (rows 0-2) or bottom
    private final boolean left;
    private final boolean top;

    public Move(int row, int col, boolean hasRotation, boolean clockwise, boolean left, boolean top) {
        this.row = row;
        this.col = col;
        this.hasRotation = hasRotation;
        this.clockwise = clockwise;
        this.left = left;
        this.top = top;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public boolean hasRotation() {
        return hasRotation;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public boolean isLeftQuadrant() {
        return left;
    }

    public boolean isTopQuadrant() {
        return top;
    }
}
