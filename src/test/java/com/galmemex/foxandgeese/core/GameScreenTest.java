/*
 * Drives the whole game through GameHarness and checks what the player would see. Each test starts
 * with its own preferences name, taps a home-screen button, then taps pits or boxes and advances
 * frames before asserting on the screen's stone counts, its private GameLogic and the visibility
 * of its boxes. Scenes covered: a game against the computer played to the end, two players taking
 * turns and capturing, a second move played while the first move's stones still fly, long-press
 * preview, back and quit confirmation, and the end box's see-through toggle.
 */
package com.galmemex.foxandgeese.core;

import static com.galmemex.foxandgeese.GameHarness.button;
import static com.galmemex.foxandgeese.GameHarness.field;
import static com.galmemex.foxandgeese.GameHarness.pit;
import static com.galmemex.foxandgeese.GameHarness.screen;
import static com.galmemex.foxandgeese.GameHarness.step;
import static com.galmemex.foxandgeese.GameHarness.stepUntil;
import static com.galmemex.foxandgeese.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galmemex.foxandgeese.GameHarness;
import com.galmemex.foxandgeese.mcts.Transition;
import com.galmemex.foxandgeese.ui.AIStrengthBox;
import com.galmemex.foxandgeese.ui.BBButton;
import com.galmemex.foxandgeese.ui.EndGameBox;
import com.galmemex.foxandgeese.ui.GenericBox;
import com.galmemex.foxandgeese.ui.HomeScreen;
import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.Pref;
import com.galmemex.foxandgeese.util.Server;

import org.junit.Test;

import java.util.LinkedList;

public class GameScreenTest {

    /**
     * Checks that the game opens on the home screen, taps the named button, then gives its
     * transition half a second of frames.
     */
    private static void startFromHome(String prefs, String buttonKey) {
        GameHarness.start(prefs);
        assertTrue(GameManager.getI().getUIScreen() instanceof HomeScreen);
        tap(button(GameManager.getI().getUIScreen(), buttonKey));
        step(0.5f);
    }

    /**
     * The key event is fired straight at the stage root, not through the input processor.
     */
    private static void pressBack() {
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.keyDown);
        event.setKeyCode(Input.Keys.ESCAPE);
        GameManager.getI().getUIScreen().getStage().getRoot().fire(event);
        step(0.5f);
    }

    @Test
    public void computerGameSowsAnswersAndEndsWithTheResultRecorded() throws Exception {
        startFromHome("j2", "playComputer");
        tap(button(GameManager.getI().getUIScreen(), "aiEasy"));
        assertEquals(AIStrengthBox.AI_EASY, GameManager.getI().getPref().getAiKey());
        assertEquals(Server.PVC, GameManager.getI().getServerKey());
        GameScreen screen = screen();
        GameLogic gameLogic = field(screen, "gameLogic");
        step(1);

        // Pit 3 with 4 stones ends in store 7: pit 6 goes from 4 to 5, the store holds 1, and
        // geese keep the turn.
        tap(pit(3));
        step(3);
        assertEquals(0, screen.getNumberOfStones(3));
        assertEquals(5, screen.getNumberOfStones(6));
        assertEquals(1, screen.getNumberOfStones(7));
        assertEquals(GameLogic.GEESE, gameLogic.getTurnPlayerKey());

        // Pit 6 now holds 5 stones and ends in fox pit 11, so the computer takes the fox turn.
        tap(pit(6));
        assertTrue(stepUntil(() -> gameLogic.getTurnPlayerKey() == GameLogic.FOX, 5));
        assertTrue(stepUntil(() -> gameLogic.getTurnPlayerKey() == GameLogic.GEESE || gameLogic.getWinTeamKey() != 0, 20));
        // Every fox pit holds at most 5 stones here, so the pit the computer sowed from cannot
        // refill and at least one fox pit must show zero.
        assertTrue(emptyFoxPit(screen));

        EndGameBox endGameBox = field(screen, "endGameBox");
        // Geese keep playing their first playable pit whenever the board is idle, until the end
        // box shows or 60 seconds pass.
        assertTrue(stepUntil(() -> {
            if (gameLogic.getTurnPlayerKey() == GameLogic.GEESE && GameHarness.ready() && gameLogic.getWinTeamKey() == 0) {
                tap(pit(gameLogic.getPlayableGeesePits().getFirst()));
            }
            return endGameBox.isVisible();
        }, 60));
        Pref pref = GameManager.getI().getPref();
        // The preferences start empty, so exactly one result must be recorded.
        assertEquals(1, pref.getStatisticsData().getWon() + pref.getStatisticsData().getLost() + pref.getStatisticsData().getTie());
        assertEquals(gameLogic.getStoneNumbers(7), screen.getNumberOfStones(7));
        assertEquals(gameLogic.getStoneNumbers(0), screen.getNumberOfStones(0));
    }

    @Test
    public void twoPlayersTapTheirOwnPitsInTurnAndCapture() {
        startFromHome("j3", "playTwo");
        GameScreen screen = screen();
        GameLogic gameLogic = field(screen, "gameLogic");
        step(1);
        // Pit 8 belongs to the fox, so this tap on the geese turn is ignored and the pit keeps its
        // 4 stones.
        tap(pit(8));
        step(1);
        assertEquals(4, screen.getNumberOfStones(8));

        // Pit 5 with 4 stones ends in fox pit 9, so the turn passes to the fox.
        tap(pit(5));
        step(3);
        assertEquals(GameLogic.FOX, gameLogic.getTurnPlayerKey());
        tap(pit(1));
        step(1);
        assertEquals(4, screen.getNumberOfStones(1));

        // Fox pit 8 now holds 5 stones and ends on fox pit 13, which hands the turn back.
        tap(pit(8));
        step(3);
        assertEquals(GameLogic.GEESE, gameLogic.getTurnPlayerKey());
        assertEquals(0, screen.getNumberOfStones(8));

        // Pit 1 ends on pit 5, empty since the earlier move. Facing pit 9 holds 6, so 6 + 1 join
        // the 1 already in store 7, making 8.
        tap(pit(1));
        step(4);
        assertEquals(0, screen.getNumberOfStones(5));
        assertEquals(0, screen.getNumberOfStones(9));
        assertEquals(8, screen.getNumberOfStones(7));
    }

    @Test
    public void aMovePlayedWhileItsStonesStillFlyEndsTheTurnOnceAndLeavesThemAtRest() throws Exception {
        startFromHome("j3-flying", "playTwo");
        GameScreen screen = screen();
        GameLogic gameLogic = field(screen, "gameLogic");
        step(1);
        // Pit 6 sows 4 stones into fox pits; the fox move from pit 10 is then played at once,
        // before those stones finish moving.
        tap(pit(6));
        screen.playTransition(new Transition(10));
        step(2.3f);
        assertFalse(GameHarness.ready());
        assertTrue(stepUntil(GameHarness::ready, 5));
        step(1);
        // Once idle, every displayed pit count must match the logic, so neither move was counted
        // twice.
        for (int i = 0; i < 14; i++) {
            assertEquals("pit " + i, gameLogic.getStoneNumbers(i), screen.getNumberOfStones(i));
        }
        LinkedList<MancalaStone> stones = field(screen, "stones");
        for (MancalaStone stone : stones) {
            // Every stone image must be back at its resting height, within half a pixel.
            assertEquals((float) field(stone, "initialY"), ((Image) field(stone, "stone")).getY(), 0.5f);
        }
    }

    @Test
    public void longPressLightsThePitsTheStonesReachUntilRelease() throws Exception {
        startFromHome("j9", "playTwo");
        step(1);
        GameHarness.touch(pit(3), InputEvent.Type.touchDown);
        // The real sleep lets wall-clock time pass as well as frame time while the touch is held.
        Thread.sleep(400);
        step(0.6f);
        Color active = new Color(-828220161);
        Color inactive = new Color(2068518143);
        for (int i = 0; i < 14; i++) {
            // Pit 3 holds 4 stones, so exactly pits 4 to 7 are lit and every other pit keeps the
            // other color.
            assertEquals("pit " + i, i >= 4 && i <= 7 ? active : inactive, pit(i).getChild(0).getColor());
        }
        GameHarness.touch(pit(3), InputEvent.Type.touchUp);
        step(0.6f);
        assertEquals(inactive, pit(5).getChild(0).getColor());
        // Releasing the long press clears the lights and does not play the move.
        assertEquals(4, screen().getNumberOfStones(3));
    }

    @Test
    public void backAsksBeforeLeavingAndClosingAsksBeforeQuitting() {
        startFromHome("j10", "playTwo");
        pressBack();
        GenericBox exitBox = field(screen(), "exitBox");
        assertTrue(exitBox.isVisible());
        tap(button(exitBox, "yes"));
        step(0.5f);
        assertTrue(GameManager.getI().getUIScreen() instanceof HomeScreen);

        tap(button(GameManager.getI().getUIScreen(), "playTwo"));
        // After giving up, the game is over, so back goes straight home with no box.
        screen().giveUp(GameLogic.FOX, GameScreen.GIVE_UP_YOU);
        step(4);
        pressBack();
        assertTrue(GameManager.getI().getUIScreen() instanceof HomeScreen);

        GameManager.getI().getUIScreen().getExitGameBox().fadeIn();
        GameHarness.exited = false;
        // Tapping yes on the quit box calls exit, which the harness records.
        tap(button(GameManager.getI().getUIScreen().getExitGameBox(), "yes"));
        assertTrue(GameHarness.exited);
    }

    @Test
    public void eyeButtonMakesTheEndBoxSeeThroughAndBack() {
        startFromHome("j11", "playTwo");
        screen().giveUp(GameLogic.FOX, GameScreen.GIVE_UP_YOU);
        step(4);
        EndGameBox endGameBox = field(screen(), "endGameBox");
        BBButton eyeButton = field(screen(), "eyeButton");
        assertTrue(endGameBox.isVisible() && eyeButton.isVisible());
        assertEquals(1, endGameBox.getColor().a, 0.01);
        tap(eyeButton);
        step(0.5f);
        // The eye button toggles the end box's alpha between 1 and 0.15.
        assertEquals(0.15f, endGameBox.getColor().a, 0.01);
        tap(eyeButton);
        step(0.5f);
        assertEquals(1, endGameBox.getColor().a, 0.01);
    }

    /**
     * Scans the fox pits 8 to 13 for one showing no stones.
     */
    private static boolean emptyFoxPit(GameScreen screen) {
        for (int i = 8; i < 14; i++) {
            if (screen.getNumberOfStones(i) == 0) {
                return true;
            }
        }
        return false;
    }
}
