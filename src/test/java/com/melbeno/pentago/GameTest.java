/*
 * Drives GameActivity under Robolectric by clicking cell and arrow buttons, and reads each cell's
 * ball from the drawable its background was created from; Board and ComputerPlayer are also
 * checked directly on hand-built grids. Cells are found through the activity's private cellButtons
 * array, whose buttons move when a quadrant turns, so a button seen at one place can be looked for
 * at another after a turn. Mode, host and difficulty are static fields, so each test sets them
 * before building the activity or the player.
 */
package com.melbeno.pentago;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private static final int WHITE = R.drawable.button_white, BLACK = R.drawable.button_black,
            BLANK = R.drawable.button_red_blank;
    private GameActivity a;

    @Before
    public void mediaInfo() {
        // Gives every media data source a 100 ms duration and no preparation delay, for any
        // MediaPlayer the activity creates.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private void start(String mode) {
        GameActivity.gameMode = mode;
        // A null host keeps the game local, with no broker client.
        GameActivity.hostAddress = null;
        ComputerPlayer.difficulty = "middle";
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static void idle() {
        // Advances the main looper by three seconds, so work the activity posts with a delay has
        // run before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // The button the activity shows at row r, column c.
    private Button at(int r, int c) throws Exception {
        Field f = GameActivity.class.getDeclaredField("cellButtons");
        f.setAccessible(true);
        // The array is indexed [row][col], and reading it after a turn gives the button now shown
        // at that place.
        return ((Button[][]) f.get(a))[r][c];
    }

    // Places a ball with cell, turns with arrow; then the status must name the next player.
    private void play(int cell, int colour, int arrow, int next) {
        click(cell);
        assertEquals(colour, bg(a.findViewById(cell)));
        click(arrow);
        idle();
        assertEquals(a.getString(next), text(R.id.move));
    }

    @Test
    public void twoPlayersAlternateUntilWhiteFiveThenPlayAgainClearsBoard() throws Exception {
        start("2p");
        int br = R.id.arrow_right_bottom_clockwise;
        int[] white = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn25};
        int[] black = {R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13};
        // Each pass makes one white and one black move, both turning the bottom-right quadrant
        // clockwise, so after four passes white moves again.
        for (int k = 0; k < 4; k++) {
            play(white[k], WHITE, br, R.string.moveBlack);
            play(black[k], BLACK, br, R.string.moveWight);
        }
        // White holds (0,0..2), (2,3) and now (1,3); turning the top-right quadrant clockwise
        // brings the last two to (0,3) and (0,4).
        click(R.id.btn22);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.textView).getVisibility());
        click(R.id.arrow_right_top_clockwise);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView).getVisibility());
        assertEquals(a.getString(R.string.wightWins), text(R.id.textView));
        assertEquals(View.VISIBLE, a.findViewById(R.id.play_again).getVisibility());
        // Once the game is won, a click on an empty cell places nothing.
        click(R.id.btn36);
        assertEquals(BLANK, bg(a.findViewById(R.id.btn36)));

        // Play again must blank all 36 cells, show whose move it is, hide itself and let white
        // place the first ball again.
        click(R.id.play_again);
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++)
                assertEquals(BLANK, bg(at(i, j)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.move).getVisibility());
        assertEquals(a.getString(R.string.moveWight), text(R.id.move));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.play_again).getVisibility());
        click(R.id.btn36);
        assertEquals(WHITE, bg(a.findViewById(R.id.btn36)));
    }

    @Test
    public void everyArrowTurnsItsQuadrantOnScreenAndInModel() throws Exception {
        start("2p");
        int[][] quadrants = {
                {0, 0, R.id.arrow_left_top_clockwise, R.id.arrow_left_top_counter_clockwise, R.id.left_top},
                {0, 3, R.id.arrow_right_top_clockwise, R.id.arrow_right_top_counter_clockwise, R.id.right_top},
                {3, 0, R.id.arrow_left_bottom_clockwise, R.id.arrow_left_bottom_counter_clockwise, R.id.left_bottom},
                {3, 3, R.id.arrow_right_bottom_clockwise, R.id.arrow_right_bottom_counter_clockwise, R.id.right_bottom}};
        for (int[] q : quadrants) {
            // r and c give the quadrant's top-left cell. q[2] and q[3] are its clockwise and
            // counter-clockwise arrows, and q[4] is its view.
            int r = q[0], c = q[1];
            Button w = at(r, c);
            w.performClick();
            click(q[2]);
            idle();
            // Clockwise: the quadrant's top-left corner goes to its top-right corner.
            assertSame(w, at(r, c + 2));
            // The quadrant view's rotation follows the turns: 90 after the clockwise turn, and
            // back to 0 after the counter-clockwise one.
            assertEquals(90f, a.findViewById(q[4]).getRotation(), 0.01f);
            // Black clicks the white ball at its new place: the model holds it there too.
            w.performClick();
            // After the clockwise turn, the top-left place holds the button that was at the
            // bottom-left, which is empty, so black can play there.
            Button b = at(r, c);
            b.performClick();
            click(q[3]);
            idle();
            // Counter-clockwise: top-left goes to bottom-left, top-right to top-left.
            assertSame(b, at(r + 2, c));
            assertSame(w, at(r, c));
            assertEquals(0f, a.findViewById(q[4]).getRotation(), 0.01f);
            // White clicks black's ball, but the cell is taken, so both colours must stay. One
            // white and one black move per pass means every quadrant starts with white.
            b.performClick();
            assertEquals(WHITE, bg(w));
            assertEquals(BLACK, bg(b));
        }
    }

    @Test
    public void computerAnswersHumanMoveWithBallAndTurn() throws Exception {
        start("1p");
        click(R.id.btn1);
        click(R.id.arrow_right_bottom_clockwise);
        idle();
        // A second idle gives the computer's answer time to finish as well.
        idle();
        int whites = 0, blacks = 0;
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++) {
                whites += bg(at(i, j)) == WHITE ? 1 : 0;
                blacks += bg(at(i, j)) == BLACK ? 1 : 0;
            }
        // Exactly one ball of each colour means the computer placed a single black ball. The turn
        // then passes back to white, with the progress bar hidden.
        assertEquals(1, whites);
        assertEquals(1, blacks);
        assertEquals(a.getString(R.string.moveWight), text(R.id.move));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void levelPickedBeforeOnePlayerGameReachesComputer() {
        ModeWithComputerActivity m = Robolectric.setupActivity(ModeWithComputerActivity.class);
        m.findViewById(R.id.radio_easy).performClick();
        m.findViewById(R.id.play).performClick();
        assertEquals("easy", ComputerPlayer.difficulty);
        assertEquals(GameActivity.class.getName(),
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m = Robolectric.setupActivity(ModeWithComputerActivity.class);
        // With nothing picked, the screen's default choice gives hard, overwriting the easy set
        // above.
        m.findViewById(R.id.play).performClick();
        assertEquals("hard", ComputerPlayer.difficulty);
    }

    @Test
    public void backClosesGameOnlyAfterYes() {
        start("2p");
        // Back opens a confirmation dialog: cancel must close it and keep the game, and yes must
        // finish the activity.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(a.isFinishing());
    }

    // cells as row * 10 + col
    private static Board board(int p, int... cells) {
        Board b = new Board();
        // k / 10 is the row and k % 10 the column, so 45 means (4,5). This works because both stay
        // below 10.
        for (int k : cells)
            b.grid[k / 10][k % 10] = p;
        return b;
    }

    @Test
    public void fiveInRowColumnOrDiagonalWins() {
        // Row 2 columns 1-5, column 4 rows 0-4, the diagonal (0,1)-(4,5) and the anti-diagonal
        // (4,0)-(0,4) all win, and only for their own colour. A gap at column 4, or only four
        // balls, does not win.
        assertTrue(board(1, 21, 22, 23, 24, 25).hasWinningLine(1));
        assertFalse(board(1, 21, 22, 23, 24, 25).hasWinningLine(2));
        assertTrue(board(2, 4, 14, 24, 34, 44).hasWinningLine(2));
        assertTrue(board(1, 1, 12, 23, 34, 45).hasWinningLine(1));
        assertTrue(board(2, 40, 31, 22, 13, 4).hasWinningLine(2));
        assertFalse(board(1, 0, 1, 2, 3, 5).hasWinningLine(1));
        assertFalse(board(1, 11, 22, 33, 44).hasWinningLine(1));
    }

    // 36 cells row by row: w white, b black, anything else empty
    private static int[][] grid(String s) {
        int[][] g = new int[6][6];
        // indexOf gives 0 for '-', 1 for 'w', 2 for 'b' and -1 for any other character, which max
        // turns into 0; so "w.b" gives 1, 0, 2.
        for (int i = 0; i < 36; i++)
            g[i / 6][i % 6] = Math.max(0, "-wb".indexOf(s.charAt(i)));
        return g;
    }

    // Plays m for p as the game does: a placement that already wins ends the move.
    private static Board apply(int[][] g0, Move m, int p) {
        Board b = new Board();
        for (int i = 0; i < 6; i++)
            b.grid[i] = g0[i].clone();
        assertEquals(0, b.grid[m.getRow()][m.getCol()]);
        b.grid[m.getRow()][m.getCol()] = p;
        // A placement that already wins skips the turn, and so does a move without rotation. top
        // picks row 0 or 3, and left picks column 0 or 3, as the quadrant's corner.
        if (!b.hasWinningLine(p) && m.hasRotation())
            b.rotateQuadrant(m.isTopQuadrant() ? 0 : 3, m.isLeftQuadrant() ? 0 : 3, m.isClockwise());
        return b;
    }

    // Whether p has a ball and a turn (or a ball alone) that makes five.
    private static boolean canWin(int[][] g, int p) {
        Board b = new Board();
        // The board shares g, so every ball and turn tried here is undone before the next try, and
        // g is returned unchanged.
        b.grid = g;
        for (int i = 0; i < 36; i++) {
            if (g[i / 6][i % 6] != 0)
                continue;
            g[i / 6][i % 6] = p;
            boolean won = b.hasWinningLine(p);
            for (int q = 0; q < 8 && !won; q++) {
                // q % 2 * 3 picks the start row and q / 2 % 2 * 3 the start column, and q below 4
                // turns clockwise. For q = 5 that is row 3, column 0, counter-clockwise. The
                // second call turns the other way to undo it.
                b.rotateQuadrant(q % 2 * 3, q / 2 % 2 * 3, q < 4);
                won = b.hasWinningLine(p);
                b.rotateQuadrant(q % 2 * 3, q / 2 % 2 * 3, q >= 4);
            }
            g[i / 6][i % 6] = 0;
            if (won)
                return true;
        }
        return false;
    }

    @Test
    public void computerTakesItsWinAndBlocksWhitesWin() {
        ComputerPlayer.difficulty = "middle";
        ComputerPlayer cp = new ComputerPlayer();
        // Black wins only by a ball at (1,3) and the top-right quadrant turned clockwise.
        int[][] win = grid("bbb..." + "......" + "...b.." + "ww...." + "....w." + ".....w");
        // Clockwise, the quadrant's local (1,0) goes to (0,1) and (2,0) goes to (0,0). On the
        // board these are (0,4) and (0,3), which join black's (0,0..2).
        assertTrue(apply(win, cp.chooseMove(win, 2), 2).hasWinningLine(2));

        // White wins with a ball at (5,4); turning a bottom quadrant alone does not stop that.
        int[][] block = grid("b...b." + "......" + "..b..." + "......" + "......" + "wwww..");
        assertTrue(canWin(block, 1));
        assertFalse(canWin(block, 2));
        // Each of five calls of chooseMove must leave white with no winning move.
        for (int k = 0; k < 5; k++)
            assertFalse(canWin(apply(block, cp.chooseMove(block, 2), 2).grid, 1));
    }

    @Test
    public void hardComputerPlaysAnEmptyCellWhenNoMoveIsSafe() {
        ComputerPlayer.difficulty = "hard";
        // 25 balls: every move black has left lets white force a win, so none passes the filter.
        int[][] g = grid("w.wb..bwwbwb.wb.w.w..ww.wbb.b.bbwwbb");
        Move m = new ComputerPlayer().chooseMove(g, 2);
        // Only the cell's emptiness is required; which cell gets chosen is not fixed.
        assertEquals(0, g[m.getRow()][m.getCol()]);
    }
}
