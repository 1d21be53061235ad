/*
 * Plays online matches between the game and a Peer socket client on the separately launched
 * server. Before each test the server process starts; after it the process is killed and the
 * client's online connection closed. startMatch recreates the game with fresh preferences, queues
 * the peer, taps Play Online and reads the match message that names the room and the starter. The
 * peer plays the fox and the game plays the geese; tests then trade messages (moves, give-ups,
 * ties, chat, emoji) and advance frames until the screen reacts.
 */
package com.galmemex.foxandgeese.util;

import static com.galmemex.foxandgeese.GameHarness.button;
import static com.galmemex.foxandgeese.GameHarness.field;
import static com.galmemex.foxandgeese.GameHarness.pit;
import static com.galmemex.foxandgeese.GameHarness.ready;
import static com.galmemex.foxandgeese.GameHarness.screen;
import static com.galmemex.foxandgeese.GameHarness.step;
import static com.galmemex.foxandgeese.GameHarness.stepUntil;
import static com.galmemex.foxandgeese.GameHarness.tap;
import static com.galmemex.foxandgeese.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galmemex.foxandgeese.GameHarness;
import com.galmemex.foxandgeese.Peer;
import com.galmemex.foxandgeese.core.Countdown;
import com.galmemex.foxandgeese.core.GameLogic;
import com.galmemex.foxandgeese.core.GameScreen;
import com.galmemex.foxandgeese.ui.BBButton;
import com.galmemex.foxandgeese.ui.ChatBox;
import com.galmemex.foxandgeese.ui.EmojiMessenger;
import com.galmemex.foxandgeese.ui.EndGameBox;
import com.galmemex.foxandgeese.ui.GenericBox;
import com.galmemex.foxandgeese.ui.StatisticsBox;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class OnlineGameTest {
    private Peer peer;
    private JSONObject match;
    private GameScreen screen;
    private GameLogic gameLogic;

    @Before
    public void startServer() throws Exception {
        Peer.startServer();
    }

    /**
     * Kills the server and waits for the process to exit, then closes the client's connection, so
     * the next test begins without either.
     */
    @After
    public void stopServer() throws Exception {
        Peer.server.destroy();
        Peer.server.waitFor();
        GameManager.getI().getOnlineServerNew().close();
    }

    private void startMatch(String prefs) throws Exception {
        GameHarness.start(prefs);
        // The peer joins first, so it is already queued when the game asks to play online; reading
        // match blocks until the two are paired.
        peer = new Peer("peer", null);
        tap(button(GameManager.getI().getUIScreen(), "playOnline"));
        match = peer.read("match");
        assertTrue(stepUntil(() -> GameManager.getI().getUIScreen() instanceof GameScreen, 10));
        screen = screen();
        gameLogic = field(screen, "gameLogic");
        step(1);
    }

    /**
     * The starter named "peer" means the fox moves first.
     */
    private boolean peerStarts() {
        return match.getString("starter").equals("peer");
    }

    @Test
    public void matchedPlayersSeeEachOtherAndTheirMovesAndTheWinnerGetsTheStake() throws Exception {
        startMatch("j4");
        OnlineServerNew server = GameManager.getI().getOnlineServerNew();
        assertEquals("Fox peer", server.getYourName());
        assertEquals(100, server.getStake());
        assertEquals(peerStarts() ? GameLogic.FOX : GameLogic.GEESE, gameLogic.getTurnPlayerKey());
        if (!peerStarts()) {
            // Pit 2 with 4 stones ends on the geese's own non-empty pit 6, so the turn passes; the
            // peer receives index 2.
            tap(pit(2));
            assertEquals(2, peer.read("transition").getInt("index"));
            step(3);
        }
        // Indices count from 1 within the sender's own row, so the peer's 2 is board pit 9. Its 4
        // stones end on pit 13, making it 5 and handing the turn back.
        peer.send("transition", "index", 2);
        assertTrue(stepUntil(() -> screen.getNumberOfStones(9) == 0 && gameLogic.getTurnPlayerKey() == GameLogic.GEESE && ready(), 10));
        assertEquals(5, screen.getNumberOfStones(13));

        // With no tap for longer than the countdown, the game plays a move by itself and sends its
        // row index, 1 to 6.
        step(Countdown.TIME + 1);
        int index = peer.read("transition").getInt("index");
        assertTrue(index >= 1 && index <= 6);

        Pref pref = GameManager.getI().getPref();
        peer.send("giveup_me");
        assertTrue(stepUntil(() -> ((EndGameBox) field(screen, "endGameBox")).isVisible(), 10));
        // Credits and elo start at 1000 in fresh preferences; the opponent's give-up adds the
        // stake and the win's elo gain.
        assertEquals(1000 + 100, pref.getCredits());
        assertEquals(1000 + server.getEloWin(), pref.getElo());
        assertEquals(1, pref.getStatisticsData().getWon());
    }

    @Test
    public void leavingGivesUpAndTheLeftOrCutOffPlayerLoses() throws Exception {
        startMatch("j5");
        screen.onRootBack();
        tap(button(field(screen, "exitBox"), "yes"));
        peer.read("giveup_me");
        peer.read("game_over");
        // Collects the threads running any OnlineServerNew code, nested classes included. At least
        // one must exist, and all must be daemons.
        List<Boolean> connectionThreadsAreDaemons = Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(OnlineServerNew.class.getName())))
                .map(e -> e.getKey().isDaemon()).collect(Collectors.toList());
        assertTrue(!connectionThreadsAreDaemons.isEmpty() && !connectionThreadsAreDaemons.contains(false));

        startMatch("j5b");
        // Closing the peer's socket must end the game with the geese, the local player, as winner.
        peer.close();
        assertTrue(waitUntil(() -> screen.isGameOver() && gameLogic.getWinTeamKey() == GameLogic.GEESE, 10));

        startMatch("j5c");
        GenericBox reconnectBox = field(screen, "reconnectBox");
        // Killing the server must bring up the reconnect box.
        Peer.server.destroy();
        Peer.server.waitFor();
        assertTrue(waitUntil(reconnectBox::isVisible, 10));
        Peer.startServer();
        // Restarting reuses the same port; the peer rejoins the room from the match message and
        // receives restore_game.
        peer = new Peer("peer", match.getString("room"));
        peer.read("restore_game");
        assertTrue(waitUntil(() -> !reconnectBox.isVisible(), 10));
        // A second cut with no server to return to ends in the give-up notice, and the fox wins.
        Peer.server.destroy();
        Peer.server.waitFor();
        GenericBox giveUpInfo = field(screen, "giveUpInfo");
        assertTrue(waitUntil(giveUpInfo::isVisible, 40));
        assertEquals(GameLogic.FOX, gameLogic.getWinTeamKey());
    }

    @Test
    public void awayPastTheGiveUpTimeTimesOutAndTheComputerPlaysTheOpponent() throws Exception {
        startMatch("j7");
        // If the peer starts, it plays one move so it is the geese's turn.
        if (peerStarts()) {
            peer.send("transition", "index", 2);
        }
        assertTrue(stepUntil(() -> gameLogic.getTurnPlayerKey() == GameLogic.GEESE && ready(), 10));
        screen.onPause();
        // Resuming after longer than the give-up time must report a time-out naming the local user
        // as the turn player.
        screen.onResume(GameManager.getI().getGiveUpTime() + 1);
        JSONObject timeOut = peer.read("time_out");
        assertEquals(GameManager.getI().getPref().getUserId(), timeOut.getString("turnPlayer"));
        int moves = gameLogic.getNumGameMove();
        tap(pit(gameLogic.getPlayableGeesePits().getLast()));
        // The fox side then moves with no message from the peer, bringing the turn back and adding
        // at least two moves.
        assertTrue(stepUntil(() -> gameLogic.getTurnPlayerKey() == GameLogic.FOX, 10));
        assertTrue(stepUntil(() -> gameLogic.getTurnPlayerKey() == GameLogic.GEESE, 20));
        assertTrue(gameLogic.getNumGameMove() >= moves + 2);
    }

    @Test
    public void tieOfferIsDeclinedOrAcceptedByTheOtherSide() throws Exception {
        startMatch("j6");
        Texture tie = GameManager.getI().getAssetManager().getTexture("png/ui/tie");
        for (Actor actor : screen.getChildren()) {
            // The tie button has no label, so it is found by the texture of its first child image.
            if (actor instanceof BBButton && ((BBButton) actor).getChildren().notEmpty() && ((BBButton) actor).getChildren().first() instanceof Image
                    && ((TextureRegionDrawable) ((Image) ((BBButton) actor).getChildren().first()).getDrawable()).getRegion().getTexture() == tie) {
                tap(actor);
            }
        }
        GenericBox tieSendRequestBox = field(screen, "tieSendRequestBox");
        assertTrue(tieSendRequestBox.isVisible());
        tap(button(tieSendRequestBox, "yes"));
        peer.read("tie_request");
        // A declined offer shows the decline notice.
        peer.send("tie_no");
        assertTrue(stepUntil(((GenericBox) field(screen, "tieDeclineInfo"))::isVisible, 10));

        peer.send("tie_request");
        GenericBox tieReceiveRequestBox = field(screen, "tieReceiveRequestBox");
        assertTrue(stepUntil(tieReceiveRequestBox::isVisible, 10));
        // Accepting the peer's offer ends the game at once as an agreed tie; no frame is needed.
        tap(button(tieReceiveRequestBox, "yes"));
        peer.read("tie_yes");
        assertTrue(screen.isGameOver());
        assertEquals(GameLogic.MODE_WIN_TIE_AGREE, gameLogic.getWinModeKey());
    }

    @Test
    public void chatEmojiAndStatisticsReachTheOtherSide() throws Exception {
        startMatch("j8");
        BBButton chat = field(screen, "chat");
        ChatBox chatBox = screen.getChatBox();
        peer.send(Messages.chat, "text", "hi geese", "userId", "peer");
        // A chat while the box is closed shows the badge and the peer's bubble; opening the box
        // clears the badge.
        assertTrue(stepUntil(() -> chat.getNotificationBadge().isVisible(), 10));
        assertTrue(chatBox.getYourChatBubble().isVisible());
        tap(chat);
        assertTrue(chatBox.isVisible() && !chat.getNotificationBadge().isVisible());
        ((TextField) field(chatBox, "textField")).setText("hi fox");
        tap(button(chatBox, "send"));
        assertEquals("hi fox", peer.read(Messages.chat).getString("text"));

        EmojiMessenger emojiMessenger = field(screen, "emojiMessenger");
        int children = screen.getChildren().size;
        peer.send(Messages.emoji, "emoji", 2);
        // An incoming emoji adds one actor to the screen.
        assertTrue(stepUntil(() -> screen.getChildren().size == children + 1, 10));
        // The controller's second child sends emoji 1.
        tap(((Group) field(emojiMessenger, "controller")).getChild(1));
        assertEquals(1, peer.read(Messages.emoji).getInt("emoji"));

        LinkedList<Actor> panels = new LinkedList<>();
        for (Actor actor : screen.getChildren()) {
            // The two player panels are the buttons of this width; the first opens the local
            // player's statistics and the last the peer's.
            if (actor.getWidth() == 1594 && actor instanceof BBButton) {
                panels.add(actor);
            }
        }
        StatisticsBox statisticsBox = field(screen, "statisticsBox");
        tap(panels.getFirst());
        assertEquals(GameManager.getI().getPref().getUserName(), ((Label) field(statisticsBox, "title")).getText().toString());
        tap(panels.getLast());
        assertEquals("Fox peer", ((Label) field(statisticsBox, "title")).getText().toString());

        // After a long absence and with the chat box faded, a chat arrives and the game is then
        // given up. Once it ends, the badge and the emoji controller must both be hidden.
        screen.onResume(GameManager.getI().getGiveUpTime() + 1);
        chatBox.fadeOutSoft();
        peer.send(Messages.chat, "text", "still there?", "userId", "peer");
        step(1);
        screen.giveUp(GameLogic.FOX, GameScreen.GIVE_UP_YOU);
        step(5);
        assertTrue(!chat.getNotificationBadge().isVisible() && !((Group) field(emojiMessenger, "controller")).isVisible());
    }
}
