/*
 * Chooses a move for the computer on a 6x6 Pentago board of ints, where 0 marks an empty cell and
 * a move places one piece, then turns one 3x3 quadrant a quarter turn. chooseMove is the only
 * public entry. It first looks for an immediate win, then keeps the placements after which player
 * 1 has no immediate win, and narrows them by the static difficulty string through open-four,
 * forced-win, three-in-five and quadrant-three tests. Each test writes a piece onto the caller's
 * board, rotates, evaluates, then undoes both steps, so the board is borrowed for the call and
 * handed back unchanged. The tests share the bestMove and candidateMove fields as scratch state.
 */
package com.melbeno.pentago;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds only per-call search state besides the random source, so each chooseMove call starts by
 * resetting that state.
 */
public class ComputerPlayer {
    private final Random random = new Random();
    /**
     * Moves still in the running during one chooseMove call; each filter removes entries by index
     * from the end, so removals don't shift unvisited entries.
     */
    private final ArrayList<Move> candidates = new ArrayList<>();
    /**
     * Subset of candidates sitting on a quadrant's centre cell, rebuilt on each call.
     */
    private final ArrayList<Move> preferredMoves = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance; chooseMove calls equals on it, so it must
     * be set before the first call or a NullPointerException is thrown. The values tested are
     * "easy", "middle" and "hard", compared case-sensitively.
     */
    static String difficulty;
    /**
     * Written as a side effect by canWinNow and tryPlaceAndRotate whenever they find a win,
     * including during nested checks of the opponent's replies, so its value is only meaningful
     * right after a top-level canWinNow call.
     */
    private Move bestMove;
    /**
     * Scratch slot for the move being tested; callers read it back right after a test, which works
     * because the tests called between the assignment and that read (allowsWinningReply,
     * allowsFiveInRow) never write it.
     */
    private Move candidateMove;

    /**
     * Turns the 3x3 block whose top-left corner is (row, col) a quarter turn in place; row and col
     * must be 0 or 3, since i % 3 and j % 3 are used as the block-local coordinates. Turning one
     * way then the other restores the board exactly, which every test below relies on.
     */
    private void rotateQuadrant(int[][] board, int row, int col, boolean clockwise) {
        int[][] rotated = new int[3][3];

        for (int i = row; i < 3 + row; i++) {
            for (int j = col; j < 3 + col; j++) {
                // Clockwise sends local (a, b) to (b, 2 - a); for block (3, 3), the piece at (3,
                // 3), local (0, 0), lands in rotated[0][2] and so at board[3][5]. The other branch
                // sends (a, b) to (2 - b, a), so (0, 0) goes to the bottom-left corner.
                if (clockwise) rotated[j % 3][2 - i % 3] = board[i][j];
                else rotated[2 - j % 3][i % 3] = board[i][j];
            }
        }
        // The rotation is built in a separate array first because writing into board directly
        // would overwrite cells not yet read; each local row is then copied back into columns col
        // to col + 2.
        for (int i = row; i < 3 + row; i++) {
            System.arraycopy(rotated[i % 3], 0, board[i], col, 3);
        }
    }

    /**
     * Expects the caller to have already written player at (i, j); it only rotates, tests and
     * rotates back. On a win it records the move in bestMove, passing clockwise, col == 0 and row
     * == 0 as the last three flags, which the quadrant getters are read back from elsewhere.
     */
    private boolean tryPlaceAndRotate(int[][] board, int row, int col, boolean clockwise, int player, int i, int j) {

        rotateQuadrant(board, row, col, clockwise);
        if (hasFiveInRow(board, player)) {
            rotateQuadrant(board, row, col, !clockwise);
            bestMove = new Move(i, j, true, clockwise, col == 0, row == 0);
            return true;
        }
        rotateQuadrant(board, row, col, !clockwise);
        return false;
    }

    // Checks whether the move completes a line of three inside its own quadrant
    private boolean makesThreeInRow(int board[][],Move move, int player) {
        // Picks the line checks from the cell's position inside its quadrant, via row % 3 and col
        // % 3. For example (4, 5) is local (1, 2), so it checks column cells (3, 5) and (5, 5) and
        // row cells (4, 4) and (4, 3). Only the two other cells are read; the move's own cell is
        // assumed empty.
        if (move.getRow() % 3 == 0 && move.getCol() % 3 == 0) {
            if (board[move.getRow() + 1][move.getCol() + 1] == player && board[move.getRow() + 2][move.getCol() + 2] == player) return true;
            if (board[move.getRow() + 1][move.getCol()] == player && board[move.getRow() + 2][move.getCol()] == player) return true;
            if (board[move.getRow()][move.getCol() + 1] == player && board[move.getRow()][move.getCol() + 2] == player) return true;
        }
        // Edge cells lie on no diagonal of the quadrant, so only their row and column are checked.
        if (move.getRow() % 3 == 0 && move.getCol() % 3 == 1) {
            if (board[move.getRow()][move.getCol() - 1] == player && board[move.getRow()][move.getCol() + 1] == player) return true;
            if (board[move.getRow() + 1][move.getCol()] == player && board[move.getRow() + 2][move.getCol()] == player) return true;
        }
        if (move.getRow() % 3 == 0 && move.getCol() % 3 == 2) {
            if (board[move.getRow() + 1][move.getCol() - 1] == player && board[move.getRow() + 2][move.getCol() - 2] == player) return true;
            if (board[move.getRow() + 1][move.getCol()] == player && board[move.getRow() + 2][move.getCol()] == player) return true;
            if (board[move.getRow()][move.getCol() - 1] == player && board[move.getRow()][move.getCol() - 2] == player) return true;
        }
        if (move.getRow() % 3 == 1 && move.getCol() % 3 == 0) {
            if (board[move.getRow() + 1][move.getCol()] == player && board[move.getRow() - 1][move.getCol()] == player) return true;
            if (board[move.getRow()][move.getCol() + 1] == player && board[move.getRow()][move.getCol() + 2] == player) return true;
        }
        // The centre cell lies on all four lines of its quadrant: both diagonals, its column and
        // its row.
        if (move.getRow() % 3 == 1 && move.getCol() % 3 == 1) {
            if (board[move.getRow() - 1][move.getCol() - 1] == player && board[move.getRow() + 1][move.getCol() + 1] == player) return true;
            if (board[move.getRow() - 1][move.getCol() + 1] == player && board[move.getRow() + 1][move.getCol() - 1] == player) return true;
            if (board[move.getRow() + 1][move.getCol()] == player && board[move.getRow() - 1][move.getCol()] == player) return true;
            if (board[move.getRow()][move.getCol() + 1] == player && board[move.getRow()][move.getCol() - 1] == player) return true;
        }
        if (move.getRow() % 3 == 1 && move.getCol() % 3 == 2) {
            if (board[move.getRow() + 1][move.getCol()] == player && board[move.getRow() - 1][move.getCol()] == player) return true;
            if (board[move.getRow()][move.getCol() - 1] == player && board[move.getRow()][move.getCol() - 2] == player) return true;
        }
        if (move.getRow() % 3 == 2 && move.getCol() % 3 == 0) {
            if (board[move.getRow() - 1][move.getCol() + 1] == player && board[move.getRow() - 2][move.getCol() + 2] == player) return true;
            if (board[move.getRow() - 1][move.getCol()] == player && board[move.getRow() - 2][move.getCol()] == player) return true;
            if (board[move.getRow()][move.getCol() + 1] == player && board[move.getRow()][move.getCol() + 2] == player) return true;
        }
        if (move.getRow() % 3 == 2 && move.getCol() % 3 == 1) {
            if (board[move.getRow()][move.getCol() - 1] == player && board[move.getRow()][move.getCol() + 1] == player) return true;
            if (board[move.getRow() - 1][move.getCol()] == player && board[move.getRow() - 2][move.getCol()] == player) return true;
        }
        if (move.getRow() % 3 == 2 && move.getCol() % 3 == 2) {
            if (board[move.getRow() - 1][move.getCol() - 1] == player && board[move.getRow() - 2][move.getCol() - 2] == player) return true;
            if (board[move.getRow() - 1][move.getCol()] == player && board[move.getRow() - 2][move.getCol()] == player) return true;
            if (board[move.getRow()][move.getCol() - 1] == player && board[move.getRow()][move.getCol() - 2] == player) return true;
        }
        return false;

    }

    /**
     * Returns true when, after this move by player, the opponent has some single placement and
     * rotation that gives an open four as hasOpenFour defines it. The board is restored on both
     * paths.
     */
    private boolean allowsOpponentWin(int[][] board, Move move, int player, int opponent) {
        int r = 0, c = 0;
        if (move.isTopQuadrant()) r = 0;
        else r = 3;
        if (move.isLeftQuadrant()) c = 0;
        else c = 3;
        // The piece goes in before the rotation and the rotation is undone before the cell is
        // cleared; in the reverse order the cleared cell could be the wrong one, since rotating
        // can move the new piece.
        board[move.getRow()][move.getCol()] = player;
        rotateQuadrant(board, r, c, move.isClockwise());
        if (canPlaceOpenFour(board, opponent)) {
            rotateQuadrant(board, r, c, !move.isClockwise());
            board[move.getRow()][move.getCol()] = 0;
            return true;
        }
        rotateQuadrant(board, r, c, !move.isClockwise());
        board[move.getRow()][move.getCol()] = 0;
        return false;
    }

    /**
     * Detects an open four: a full row, column or long diagonal whose two end cells are empty and
     * whose middle four cells all hold player. With both ends empty, a count of 4 can only come
     * from those four middle cells, so either end would complete five.
     */
    private boolean hasOpenFour(int[][] board, int player) {

        for (int i = 0; i < 6; i++) {
            // Rows with a piece at either end are skipped; for example row 0, 2, 2, 2, 2, 0 counts
            // 4 for player 2 and returns true.
            if (board[i][0] != 0 || board[i][5] != 0) continue;
            int c = 0;
            for (int j = 0; j < 6; j++) {
                if (player == board[i][j]) c++;
            }
            if (c == 4) return true;
        }
        for (int i = 0; i < 6; i++) {
            if (board[0][i] != 0 || board[5][i] != 0) continue;
            int c = 0;
            for (int j = 0; j < 6; j++) {
                if (player == board[j][i]) c++;
            }
            if (c == 4) return true;
        }
        // Only the two six-cell diagonals are checked here; five-cell diagonals have no room for
        // two empty ends.
        if (board[0][0] == 0 && board[5][5] == 0) {
            int c = 0;
            for (int i = 0; i < 6; i++) {
                if (player == board[i][i]) c++;
                if (c == 4) return true;
            }
        }
        if (board[0][5] == 0 && board[5][0] == 0) {
            int c = 0;
            for (int i = 0; i < 6; i++) {
                if (player == board[i][5 - i]) c++;
                if (c == 4) return true;
            }
        }

        return false;
    }


    /**
     * Places the piece, rotates its quadrant and returns whether player then has an open four,
     * restoring the board before either return.
     */
    private boolean placeCreatesOpenFour(int[][] board, Move move, int player) {
        int r = 0, c = 0;
        if (move.isTopQuadrant()) r = 0;
        else r = 3;
        if (move.isLeftQuadrant()) c = 0;
        else c = 3;
        board[move.getRow()][move.getCol()] = player;
        rotateQuadrant(board, r, c, move.isClockwise());
        if (hasOpenFour(board, player)) {
            rotateQuadrant(board, r, c, !move.isClockwise());
            board[move.getRow()][move.getCol()] = 0;
            return true;

        }
        rotateQuadrant(board, r, c, !move.isClockwise());
        board[move.getRow()][move.getCol()] = 0;
        return false;

    }

    /**
     * Tests whether this move, through its rotation, lines up five of the opponent's pieces. It
     * does not look at the opponent's next move, only at the position just after the rotation.
     */
    private boolean allowsFiveInRow(int[][] board, Move move, int player, int opponent) {
        int r = 0, c = 0;
        if (move.isTopQuadrant()) r = 0;
        else r = 3;
        if (move.isLeftQuadrant()) c = 0;
        else c = 3;

        board[move.getRow()][move.getCol()] = player;

        rotateQuadrant(board, r, c, move.isClockwise());

        if (hasFiveInRow(board, opponent)) {
            rotateQuadrant(board, r, c, !move.isClockwise());
            board[move.getRow()][move.getCol()] = 0;
            return true;
        }
        rotateQuadrant(board, r, c, !move.isClockwise());
        board[move.getRow()][move.getCol()] = 0;
        return false;
    }

    /**
     * Scans every five-cell window: two start columns per row, two start rows per column, and four
     * start cells for each diagonal direction. A window counts only when its first cell holds
     * player and all five cells equal that cell, so c reaches 5 only for a full line of player's
     * pieces.
     */
    private boolean hasFiveInRow(int[][] board, int player) {

        int c = 0;

        for (int i = 0; i < 6; i++) {
            // In a six-cell line a run of five can only start at index 0 or 1; a run of six is
            // found from start 0.
            for (int j = 0; j < 2; j++) {
                c = 0;
                if (player == board[i][j]) {
                    for (int k = j; k < j + 5; k++) {
                        if (board[i][j] == board[i][k]) c++;
                    }
                }
                if (c == 5) return true;
            }
        }

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 6; j++) {
                c = 0;
                if (player == board[i][j]) {
                    for (int k = i; k < i + 5; k++) {
                        if (board[i][j] == board[k][j]) c++;
                    }
                }
                if (c == 5) return true;
            }
        }

        // Down-right diagonals start at (0..1, 0..1), which covers the two long diagonals and the
        // four five-cell diagonals beside them.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                c = 0;
                if (player == board[i][j]) {
                    for (int k = 0; k < 5; k++) {
                        if (board[i][j] == board[i + k][j + k]) c++;
                    }
                }
                if (c == 5) return true;
            }
        }

        // Up-right diagonals start in the bottom two rows; start (5, 0) reads (5, 0), (4, 1), (3,
        // 2), (2, 3), (1, 4).
        for (int i = 4; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                c = 0;
                if (player == board[i][j]) {
                    for (int k = 0; k < 5; k++) {
                        if (board[i][j] == board[i - k][j + k]) c++;
                    }
                }
                if (c == 5) return true;
            }
        }

        return false;
    }


    /**
     * Returns true when, after this move and its rotation, the opponent can win with one placement
     * and rotation. The inner canWinNow call overwrites bestMove with the opponent's winning move.
     */
    private boolean allowsWinningReply(int[][] board, Move move, int player, int opponent) {
        int r = 0, c = 0;
        if (move.isTopQuadrant()) r = 0;
        else r = 3;
        if (move.isLeftQuadrant()) c = 0;
        else c = 3;
        board[move.getRow()][move.getCol()] = player;
        rotateQuadrant(board, r, c, move.isClockwise());
        if (canWinNow(board, opponent)) {
            rotateQuadrant(board, r, c, !move.isClockwise());
            board[move.getRow()][move.getCol()] = 0;
            return true;
        }
        rotateQuadrant(board, r, c, !move.isClockwise());
        board[move.getRow()][move.getCol()] = 0;
        return false;
    }

    /**
     * Tries every empty cell with each of the eight combinations of the last three Move flags,
     * that is both turn directions for each quadrant, and stops at the first that yields an open
     * four. It overwrites candidateMove as it goes.
     */
    private boolean canPlaceOpenFour(int[][] board, int player) {

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                if (board[i][j] != 0) continue;

                candidateMove = new Move(i, j, true, true, true, true);
                if (placeCreatesOpenFour(board, candidateMove, player)) return true;
                candidateMove = new Move(i, j, true, false, true, true);
                if (placeCreatesOpenFour(board, candidateMove, player)) return true;
                candidateMove = new Move(i, j, true, true, true, false);
                if (placeCreatesOpenFour(board, candidateMove, player)) return true;
                candidateMove = new Move(i, j, true, false, true, false);
                if (placeCreatesOpenFour(board, candidateMove, player)) return true;
                candidateMove = new Move(i, j, true, true, false, true);
                if (placeCreatesOpenFour(board, candidateMove, player)) return true;
                candidateMove = new Move(i, j, true, false, false, true);
                if (placeCreatesOpenFour(board, candidateMove, player)) return true;
                candidateMove = new Move(i, j, true, true, false, false);
                if (placeCreatesOpenFour(board, candidateMove, player)) return true;
                candidateMove = new Move(i, j, true, false, false, false);
                if (placeCreatesOpenFour(board, candidateMove, player)) return true;
            }
        }

        return false;
    }
    /**
     * Returns false as soon as the opponent has a reply for which forcesWin holds, that is, a move
     * after which every reply of player lets the opponent win at once. True means the opponent has
     * no such forcing reply. The board is restored on every return path.
     */
    private boolean leavesNoForcedWin(int[][] board, Move move, int player, int opponent) {
        int r = 0, c = 0;
        if (move.isTopQuadrant()) r = 0;
        else r = 3;
        if (move.isLeftQuadrant()) c = 0;
        else c = 3;

        // For a board with k empty cells, this tries up to 8k opponent replies, and each forcesWin
        // call runs a full canWinNow for up to 8 times as many of player's answers, so the cost
        // grows steeply with k.
        board[move.getRow()][move.getCol()] = player;

        rotateQuadrant(board, r, c, move.isClockwise());
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                if (board[i][j] != 0) continue;
                candidateMove = new Move(i, j, true, true, true, true);
                if (forcesWin(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, false, true, true);
                if (forcesWin(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }

                candidateMove = new Move(i, j, true, true, true, false);
                if (forcesWin(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, false, true, false);
                if (forcesWin(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, true, false, true);
                if (forcesWin(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, false, false, true);
                if (forcesWin(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, true, false, false);
                if (forcesWin(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, false, false, false);
                if (forcesWin(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
            }
        }

        rotateQuadrant(board, r, c, !move.isClockwise());
        board[move.getRow()][move.getCol()] = 0;
        return true;
    }


    /**
     * Returns true when some five-cell window holds at least three of player's pieces and no other
     * piece. Windows are the same as in hasFiveInRow.
     */
    private boolean hasThreeInFive(int[][] board, int player) {
        int count = 0;

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                count = 0;

                for (int k = j; k < j + 5; k++) {
                    if (player == board[i][k]) {
                        count++;
                    } else if (board[i][k] != 0) {
                        // Any other piece in the window drops the count to -100, and at most four
                        // later increments can follow, so that window can't reach 3. For example
                        // 2, 2, 1, 2, 0 for player 2 ends at -99, while 2, 2, 0, 2, 0 ends at 3.
                        count= -100;
                    }
                }

                if (count >= 3) return true;
            }
        }

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 6; j++) {
                count = 0;

                for (int k = i; k < i + 5; k++) {
                    if (player == board[k][j]) {
                        count++;
                    } else if (board[k][j] != 0) {
                        count = -100;
                    }
                }

                if (count >= 3) return true;
            }
        }

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                count = 0;

                for (int k = 0; k < 5; k++) {
                    if (player == board[i + k][j + k]) {
                        count++;
                    } else if (board[i + k][j + k] != 0) {
                        count = -100;
                    }
                }

                if (count >= 3) return true;
            }
        }

        for (int i = 4; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                count = 0;

                for (int k = 0; k < 5; k++) {
                    if (player == board[i - k][j + k]) {
                        count++;
                    } else if (board[i - k][j + k] != 0) {
                        count = -100;
                    }
                }

                if (count >= 3) return true;
            }
        }

        return false;
    }





    /**
     * Returns true when, after player's move and rotation, every reply the opponent can make, over
     * each empty cell and each of the eight rotations, leaves player an immediate win. If the move
     * fills the last empty cell there are no replies to test and the result is true.
     */
    private boolean forcesWin(int[][] board, Move move, int player, int opponent) {
        int r = 0, c = 0;

        if (move.isTopQuadrant()) r = 0;
        else r = 3;
        if (move.isLeftQuadrant()) c = 0;
        else c = 3;

        board[move.getRow()][move.getCol()] = player;
        rotateQuadrant(board, r, c, move.isClockwise());

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                if (board[i][j] != 0) continue;

                candidateMove = new Move(i, j, true, true, true, true);
                // The roles are swapped here: the reply is played by opponent and
                // allowsWinningReply then asks whether player can win at once. One reply without
                // such a win is enough to return false.
                if (!allowsWinningReply(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, false, true, true);
                if (!allowsWinningReply(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, true, true, false);
                if (!allowsWinningReply(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, false, true, false);
                if (!allowsWinningReply(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }

                candidateMove = new Move(i, j, true, true, false, true);
                if (!allowsWinningReply(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, false, false, true);
                if (!allowsWinningReply(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, true, false, false);
                if (!allowsWinningReply(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
                candidateMove = new Move(i, j, true, false, false, false);
                if (!allowsWinningReply(board, candidateMove, opponent, player)) {
                    rotateQuadrant(board, r, c, !move.isClockwise());
                    board[move.getRow()][move.getCol()] = 0;
                    return false;
                }
            }
        }

        rotateQuadrant(board, r, c, !move.isClockwise());
        board[move.getRow()][move.getCol()] = 0;
        return true;
    }

    /**
     * Tries each empty cell for player, first with no rotation and then with each of the eight
     * quadrant turns. It returns at the first five-in-a-row, with the winning move left in
     * bestMove and the cell cleared again.
     */
    private boolean canWinNow(int[][] board, int player) {
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                if (board[i][j] != 0) continue;
                board[i][j] = player;
                // A win that needs no rotation is recorded with all four flags true.
                if (hasFiveInRow(board, player)) {
                    bestMove = new Move(i, j, true, true, true, true);
                    board[i][j] = 0;
                    return true;
                }

                if (tryPlaceAndRotate(board, 0, 0, true, player, i, j)) {
                    board[i][j] = 0;
                    return true;
                }
                if (tryPlaceAndRotate(board, 0, 0, false, player, i, j)) {
                    board[i][j] = 0;
                    return true;
                }
                if (tryPlaceAndRotate(board, 0, 3, true, player, i, j)) {
                    board[i][j] = 0;
                    return true;
                }
                if (tryPlaceAndRotate(board, 0, 3, false, player, i, j)) {
                    board[i][j] = 0;
                    return true;
                }
                if (tryPlaceAndRotate(board, 3, 0, true, player, i, j)) {
                    board[i][j] = 0;
                    return true;
                }
                if (tryPlaceAndRotate(board, 3, 0, false, player, i, j)) {
                    board[i][j] = 0;
                    return true;
                }
                if (tryPlaceAndRotate(board, 3, 3, true, player, i, j)) {
                    board[i][j] = 0;
                    return true;
                }
                if (tryPlaceAndRotate(board, 3, 3, false, player, i, j)) {
                    board[i][j] = 0;
                    return true;
                }
                // Clears the trial piece before moving on, so each cell is tested against the
                // original position only.
                board[i][j] = 0;
            }
        }

        return false;
    }

    // Places the piece without rotating and checks the opponent's open lines of three
    private boolean allowsOpponentThreeInFive(int[][] board, Move move, int player, int opponent) {
        int r = 0, c = 0;
        if (move.isTopQuadrant()) r = 0;
        else r = 3;
        if (move.isLeftQuadrant()) c = 0;
        else c = 3;
        board[move.getRow()][move.getCol()] = player;
        // Player's own piece counts as a blocker in hasThreeInFive, so false here means this
        // placement breaks every five-cell window where the opponent had three and nothing else.
        if (hasThreeInFive(board, opponent)) {
            board[move.getRow()][move.getCol()] = 0;
            return true;
        }
        board[move.getRow()][move.getCol()] = 0;
        return false;
    }




    /**
     * Returns the computer's move for this board, treating the computer as piece 2 and the
     * opponent as piece 1 in every check except the opening win search, which uses the player
     * argument. Board must be 6x6 with 0 for empty cells.
     */
    public Move chooseMove(int[][] board, int player) {

        // Clears the results left by the previous call, since the lists and bestMove are fields.
        candidates.clear();
        preferredMoves.clear();
        bestMove = null;

        // An immediate win skips every other check; bestMove holds the move that canWinNow found.
        if (canWinNow(board, player)) return bestMove;

        // Builds the candidate list: each empty cell combined with all eight flag patterns, kept
        // only when player 1 then has no one-move win. Positions where every move loses leave this
        // list empty.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                if (board[i][j] == 0) {

                    candidateMove = new Move(i, j, true, true, true, true);

                    if (!allowsWinningReply(board, candidateMove, 2, 1)) candidates.add(candidateMove);
                    candidateMove = new Move(i, j, true, true, true, false);
                    if (!allowsWinningReply(board, candidateMove, 2, 1)) candidates.add(candidateMove);
                    candidateMove = new Move(i, j, true, true, false, true);
                    if (!allowsWinningReply(board, candidateMove, 2, 1)) candidates.add(candidateMove);
                    candidateMove = new Move(i, j, true, false, true, true);
                    if (!allowsWinningReply(board, candidateMove, 2, 1)) candidates.add(candidateMove);

                    candidateMove = new Move(i, j, true, true, false, false);
                    if (!allowsWinningReply(board, candidateMove, 2, 1)) candidates.add(candidateMove);
                    candidateMove = new Move(i, j, true, false, true, false);
                    if (!allowsWinningReply(board, candidateMove, 2, 1)) candidates.add(candidateMove);

                    candidateMove = new Move(i, j, true, false, false, true);
                    if (!allowsWinningReply(board, candidateMove, 2, 1)) candidates.add(candidateMove);
                    candidateMove = new Move(i, j, true, false, false, false);
                    if (!allowsWinningReply(board, candidateMove, 2, 1)) candidates.add(candidateMove);

                }
            }
        }
       // Easy mode keeps only the moves after which player 1 can't reach an open four with one
       // move, then picks at random.
       if (difficulty.equals("easy")) {
            if (candidates.size() != 0) {
                for (int i = candidates.size() - 1; i >= 0; i--) if (allowsOpponentWin(board, candidates.get(i), 2, 1)) candidates.remove(i);
            }
        }
        if (candidates.size() != 0) {
            bestMove = candidates.get(random.nextInt(candidates.size()));
            // Easy returns its own random pick, drawn independently of the one stored in bestMove
            // just above.
            if (difficulty.equals("easy")) return candidates.get(random.nextInt(candidates.size()));
        }

        if (difficulty.equals("hard") || difficulty.equals("middle")) {
            if (candidates.size() != 0) {
                for (int i = 0; i < candidates.size(); i++) {

                    // Middle and hard take the first candidate that gives the computer an open
                    // four, a threat that can be finished at either end.
                    if (placeCreatesOpenFour(board,candidates.get(i), 2)) return candidates.get(i);}
            }

            if (candidates.size() != 0) {
                // Removes candidates after which player 1 can build an open four; this can empty
                // the list, which sends control to the fallback search below.
                for (int i = candidates.size() - 1; i >= 0; i--) if (allowsOpponentWin(board, candidates.get(i), 2, 1)) candidates.remove(i);
            }




            if (difficulty.equals("hard")) {
                if (candidates.size() != 0) {
                    // Counts occupied cells, so the costly forced-win filter only runs late in the
                    // game.
                    int count = 0;

                    for(int i = 0; i < 6; i++){
                        for(int j = 0; j < 6; j++) {
                            if(board[i][j] != 0) count++;
                        }

                    }
                    // This pick is made before the filter so there is still a move to return if
                    // the filter removes every candidate. It is held apart from bestMove, which
                    // nested canWinNow calls made during the filter overwrite.
                    Move fallbackMove = candidates.get(random.nextInt(candidates.size()));

                    // More than 24 pieces means at most 11 empty cells, which keeps the nested
                    // reply search small enough.
                    if(count>24){

                        for (int i = candidates.size() - 1; i >= 0; i--) {
                            if (!leavesNoForcedWin(board, candidates.get(i), 2, 1)) candidates.remove(i);

                        }
                    }



                    if (candidates.size() == 0) return fallbackMove;
                }

                if (candidates.size() != 0) {

                    // Prefers a move that leaves every reply of player 1 answerable by an
                    // immediate computer win.
                    for (int i = 0; i < candidates.size(); i++) {
                        if (forcesWin(board, candidates.get(i), 2, 1)) return candidates.get(i);
                    }
                }

                for (int i = 0; i < candidates.size(); i++) {

                    // Only applies when player 1 already has a five-cell window with three pieces
                    // and no computer piece; it takes the first candidate whose placement blocks
                    // every such window.
                    if (!allowsOpponentThreeInFive(board, candidates.get(i), 2, 1) && hasThreeInFive(board, 1)) return candidates.get(i);
                }



            }

            if (candidates.size() != 0) {
                // First blocks player 1 where they already hold two of three cells in a quadrant
                // line, then completes such a line for the computer.
                for (int i = 0; i < candidates.size(); i++)
                    if (makesThreeInRow(board, candidates.get(i), 1)) return candidates.get(i);

                for (int i = 0; i < candidates.size(); i++)
                    if (makesThreeInRow(board, candidates.get(i), 2)) return candidates.get(i);


            }

            // Cells (1, 1), (1, 4), (4, 1) and (4, 4) are the quadrant centres, which lie on more
            // lines than any other cell of their quadrant.
            for (int i = 0; i < candidates.size(); i++) {
                if (candidates.get(i).getRow() == 1 && candidates.get(i).getCol() == 1)
                    preferredMoves.add(candidates.get(i));
                if (candidates.get(i).getRow() == 1 && candidates.get(i).getCol() == 4)
                    preferredMoves.add(candidates.get(i));
                if (candidates.get(i).getRow() == 4 && candidates.get(i).getCol() == 1)
                    preferredMoves.add(candidates.get(i));
                if (candidates.get(i).getRow() == 4 && candidates.get(i).getCol() == 4)
                    preferredMoves.add(candidates.get(i));

            }

            if (preferredMoves.size() != 0) return preferredMoves.get(random.nextInt(preferredMoves.size()));
            if (candidates.size() != 0) return candidates.get(random.nextInt(candidates.size()));
        }

        // Reached when difficulty is none of the tested strings or no candidate survived. Returns
        // the first empty cell and flag pattern whose own rotation doesn't complete five for
        // player 1.
        for (int i = 0; i < 6; i++) {


            for (int j = 0; j < 6; j++) {
                if (board[i][j] == 0) {
                    candidateMove = new Move(i, j, true, true, true, true);
                    if (!allowsFiveInRow(board, candidateMove, 2, 1)) return candidateMove;
                    candidateMove = new Move(i, j, true, true, true, false);
                    if (!allowsFiveInRow(board, candidateMove, 2, 1)) return candidateMove;
                    candidateMove = new Move(i, j, true, true, false, true);
                    if (!allowsFiveInRow(board, candidateMove, 2, 1)) return candidateMove;
                    candidateMove = new Move(i, j, true, false, true, true);
                    if (!allowsFiveInRow(board, candidateMove, 2, 1)) return candidateMove;

                    candidateMove = new Move(i, j, true, true, false, false);
                    if (!allowsFiveInRow(board, candidateMove, 2, 1)) return candidateMove;
                    candidateMove = new Move(i, j, true, false, true, false);
                    if (!allowsFiveInRow(board, candidateMove, 2, 1)) return candidateMove;

                    candidateMove = new Move(i, j, true, false, false, true);
                    if (!allowsFiveInRow(board, candidateMove, 2, 1)) return candidateMove;
                    candidateMove = new Move(i, j, true, false, false, false);
                    if (!allowsFiveInRow(board, candidateMove, 2, 1)) return candidateMove;
                }
            }
        }

        // Every move lets a rotation complete five for player 1, so the first empty cell is taken
        // with random flags.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                if (board[i][j] == 0) {
                    return new Move(i, j, true, random.nextBoolean(), random.nextBoolean(), random.nextBoolean());
                }
            }
        }

        // Reached only when no cell is empty; nothing has set bestMove since the reset at the top
        // of the method, so null is returned.
        return bestMove;
    }
}
