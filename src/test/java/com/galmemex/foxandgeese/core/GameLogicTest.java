/*
 * Checks GameLogic's sowing, capture, end-of-game result, quick win and move preview on hand-built
 * boards. In these boards, index 0 is the fox store, 1 to 6 are the geese pits, 7 is the geese
 * store and 8 to 13 are the fox pits. Sowing moves up the indices and wraps from 13 to 0. Each
 * test builds a board, plays one move and compares the whole array, the turn, or the winner, mode
 * and both scores.
 */
package com.galmemex.foxandgeese.core;

import static com.galmemex.foxandgeese.core.GameLogic.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class GameLogicTest {

    /**
     * Writes the 14 values into the array that getArray returns, so the test relies on that being
     * the live board; pits must hold at least 14 values. The turn is set again after the copy.
     */
    private static GameLogic board(int turn, int... pits) {
        GameLogic gl = new GameLogic(turn);
        System.arraycopy(pits, 0, gl.getArray(), 0, 14);
        gl.setTurnPlayerKey(turn);
        return gl;
    }

    /**
     * Scores are compared exactly, with a delta of 0.
     */
    private static void assertResult(GameLogic gl, int team, int mode, float geese, float fox) {
        assertEquals(team, gl.getWinTeamKey());
        assertEquals(mode, gl.getWinModeKey());
        assertEquals(geese, gl.getGeeseScore(), 0f);
        assertEquals(fox, gl.getFoxScore(), 0f);
    }

    /** Sowing wraps at 14, skips the opponent's store, and only a last stone in the own store keeps the turn. */
    @Test
    public void sowingSkipsOpponentStoreAndPassesTurn() {
        // Geese pit 6 holds 9 stones: they fall on 7 through 13, skip the fox store 0, then land
        // on 1 and 2. The last stone is not in store 7, so the turn passes.
        GameLogic gl = board(GEESE, 0, 4, 4, 4, 4, 4, 9, 0, 4, 4, 4, 4, 4, 4);
        gl.moveStone(6);
        assertArrayEquals(new int[] {0, 5, 5, 4, 4, 4, 0, 1, 5, 5, 5, 5, 5, 5}, gl.getArray());
        assertEquals(FOX, gl.getTurnPlayerKey());

        // Fox pit 13 holds 9 stones: they fall on 0 through 6, skip the geese store 7, then land
        // on 8 and 9.
        gl = board(FOX, 0, 4, 4, 4, 4, 4, 4, 0, 4, 4, 4, 4, 4, 9);
        gl.moveStone(13);
        assertArrayEquals(new int[] {1, 5, 5, 5, 5, 5, 5, 0, 5, 5, 4, 4, 4, 0}, gl.getArray());
        assertEquals(GEESE, gl.getTurnPlayerKey());
        assertResult(gl, TEAM_WIN_NONE, MODE_WIN_NORMAL, 14, 16);

        // Pit 3 with 4 stones reaches 4, 5, 6 and 7; the last one lands in the geese store, so
        // geese move again.
        gl = board(GEESE, 0, 4, 4, 4, 4, 4, 4, 0, 4, 4, 4, 4, 4, 4);
        gl.moveStone(3);
        assertEquals(1, gl.getArray()[7]);
        assertEquals(GEESE, gl.getTurnPlayerKey());

        gl = board(FOX, 0, 4, 4, 4, 4, 4, 4, 0, 4, 4, 4, 4, 4, 4);
        gl.moveStone(10);
        assertEquals(1, gl.getArray()[0]);
        assertEquals(FOX, gl.getTurnPlayerKey());
    }

    /** A last stone in an empty own pit takes itself and the facing pit into the own store. */
    @Test
    public void captureOnlyFromEmptyOwnPitFacingStones() {
        // Pit 2 with 2 stones ends on empty pit 4, which faces pit 10 (4 + 10 = 14). The 5 stones
        // there plus the landing stone give 6 in store 7.
        GameLogic gl = board(GEESE, 0, 0, 2, 0, 0, 4, 4, 0, 4, 4, 5, 4, 4, 4);
        gl.moveStone(2);
        assertArrayEquals(new int[] {0, 0, 0, 1, 0, 4, 4, 6, 4, 4, 0, 4, 4, 4}, gl.getArray());
        assertTrue(gl.isStolen());
        assertEquals(FOX, gl.getTurnPlayerKey());

        // Fox pit 12 ends on empty pit 13, which faces pit 1; its 3 stones plus 1 give 4 in store
        // 0.
        gl = board(FOX, 0, 3, 4, 4, 4, 4, 4, 0, 4, 4, 4, 4, 1, 0);
        gl.moveStone(12);
        assertArrayEquals(new int[] {4, 0, 4, 4, 4, 4, 4, 0, 4, 4, 4, 4, 0, 0}, gl.getArray());

        // Same move, but facing pit 10 is empty, so the stone stays in pit 4 and nothing is taken.
        gl = board(GEESE, 0, 0, 2, 0, 0, 4, 4, 0, 4, 4, 0, 4, 4, 4);
        gl.moveStone(2);
        assertArrayEquals(new int[] {0, 0, 0, 1, 1, 4, 4, 0, 4, 4, 0, 4, 4, 4}, gl.getArray());

        // The last stone lands on empty pit 9, which belongs to the fox, so geese take nothing.
        gl = board(GEESE, 0, 4, 4, 4, 4, 4, 3, 0, 4, 0, 4, 4, 4, 4);
        gl.moveStone(6);
        assertArrayEquals(new int[] {0, 4, 4, 4, 4, 4, 0, 1, 5, 1, 4, 4, 4, 4}, gl.getArray());
    }

    /** An empty row ends the game: remaining pit stones go to their own store, winner by stores, floored scores with bonus. */
    @Test
    public void emptyRowEndsGame() {
        // Fox's last stone fills store 0 to 33 and empties the fox row. The geese pits' 2 + 3 go
        // to store 7 (10 + 5 = 15), and fox wins 33 to 15.
        GameLogic gl = board(FOX, 32, 2, 3, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 1);
        gl.moveStone(13);
        assertArrayEquals(new int[] {33, 0, 0, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0}, gl.getArray());
        assertResult(gl, TEAM_WIN_FOX, MODE_WIN_NORMAL, -5, 38);

        // The geese row empties; the fox pits' 2 + 5 stones go to store 0 (10 + 7 = 17), and geese
        // win 21 to 17.
        gl = board(GEESE, 10, 0, 0, 0, 0, 0, 1, 20, 2, 1, 1, 1, 1, 1);
        gl.moveStone(6);
        assertArrayEquals(new int[] {17, 0, 0, 0, 0, 0, 0, 21, 0, 0, 0, 0, 0, 0}, gl.getArray());
        assertResult(gl, TEAM_WIN_GEESE, MODE_WIN_NORMAL, 24, 6);

        // Both stores end at 20 (19 + 1 and 16 + 4), so the result is a tie.
        gl = board(GEESE, 16, 0, 0, 0, 0, 0, 1, 19, 4, 0, 0, 0, 0, 0);
        gl.moveStone(6);
        assertResult(gl, TEAM_WIN_BOTH, MODE_WIN_TIE, 15, 15);
    }

    /** A store above 24 wins at once while both rows hold stones; 24 does not. */
    @Test
    public void storeOverHalfWinsQuickly() {
        // The last of 3 stones from pit 4 takes store 7 from 24 to 25 while both rows still hold
        // stones.
        GameLogic gl = board(GEESE, 8, 1, 1, 1, 3, 1, 1, 24, 1, 1, 1, 1, 1, 1);
        gl.moveStone(4);
        assertArrayEquals(new int[] {8, 1, 1, 1, 0, 2, 2, 25, 1, 1, 1, 1, 1, 1}, gl.getArray());
        assertResult(gl, TEAM_WIN_GEESE, MODE_WIN_QUICK, 37, -5);

        gl = board(FOX, 24, 1, 1, 1, 1, 1, 1, 12, 1, 1, 1, 1, 2, 1);
        gl.moveStone(12);
        assertResult(gl, TEAM_WIN_FOX, MODE_WIN_QUICK, -3, 33);

        // The store reaches only 23 + 1 = 24, which is not enough for a quick win.
        gl = board(GEESE, 12, 1, 1, 1, 3, 1, 1, 23, 1, 1, 1, 1, 1, 1);
        gl.moveStone(4);
        assertEquals(TEAM_WIN_NONE, gl.getWinTeamKey());
    }

    /** Prediction follows the sowing path of the pit's side, and invert lists the indices left out. */
    @Test
    public void pitPredictionFollowsSowing() {
        // On the fox's turn, geese pit 6 with 9 stones is still predicted along the geese path,
        // skipping store 0.
        GameLogic gl = board(FOX, 0, 4, 4, 4, 4, 2, 9, 0, 4, 4, 4, 4, 4, 9);
        assertEquals(Arrays.asList(7, 8, 9, 10, 11, 12, 13, 1, 2), gl.getPitPrediction(6, false));
        gl.setTurnPlayerKey(GEESE);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 8, 9), gl.getPitPrediction(13, false));
        // Pit 5 with 2 stones reaches 6 and 7; the inverted list holds every other index, pit 5
        // included.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13), gl.getPitPrediction(5, true));
        // A store is not a playable pit, so it predicts nothing.
        assertTrue(gl.getPitPrediction(7, false).isEmpty());
    }
}
