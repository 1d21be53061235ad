/*
 * Runs one mancala-style match on a libGDX scene2d screen, in which the local side is always GEESE
 * and the opponent is FOX, played online, against the computer (PVC) or on one device (PVP). The
 * constructor builds the UI and a 14-pit board, then registers a server listener: transition
 * messages wait in moveQueue, and every other message goes straight to processJSON. A move,
 * whether from a tap, a queued message, a countdown expiry or the AI, ends in clickedIndicator,
 * which queues the stone animations and updates GameLogic at once. The last stone to land calls
 * mancalaStoneDropped, then turnDone, updateTurnAnimated, updateTurn and getTurn. getTurn sets
 * isReadyForMoveAction again, which lets the polling actor release the next queued move, so moves
 * never overlap. The game ends through a winner found by GameLogic, giveUp or an agreed tie, and
 * each of these sets isGameOver and shows the end box.
 */
package com.galmemex.foxandgeese.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.actions.RepeatAction;
import com.galmemex.foxandgeese.actions.RunAction;
import com.galmemex.foxandgeese.actions.RunActor;
import com.galmemex.foxandgeese.mcts.Transition;
import com.galmemex.foxandgeese.ui.AIStrengthBox;
import com.galmemex.foxandgeese.ui.Avatar;
import com.galmemex.foxandgeese.ui.BBActor;
import com.galmemex.foxandgeese.ui.BBActorListener;
import com.galmemex.foxandgeese.ui.BBButton;
import com.galmemex.foxandgeese.ui.BBLabel;
import com.galmemex.foxandgeese.ui.BBScreen;
import com.galmemex.foxandgeese.ui.Box;
import com.galmemex.foxandgeese.ui.EmojiMessenger;
import com.galmemex.foxandgeese.ui.EndGameBox;
import com.galmemex.foxandgeese.ui.GenericBox;
import com.galmemex.foxandgeese.ui.NotificationBadge;
import com.galmemex.foxandgeese.ui.ScreenActor;
import com.galmemex.foxandgeese.ui.StatisticsBox;
import com.galmemex.foxandgeese.ui.UIScreen;
import com.galmemex.foxandgeese.util.BBAssetManager;
import com.galmemex.foxandgeese.util.BBLogger;
import com.galmemex.foxandgeese.util.ClientEvents;
import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.JSONUtil;
import com.galmemex.foxandgeese.util.Loading;
import com.galmemex.foxandgeese.util.Messages;
import com.galmemex.foxandgeese.util.Server;
import com.galmemex.foxandgeese.util.ServerListener;

import java.util.LinkedList;

import org.json.JSONObject;

public class GameScreen extends UIScreen {

    /**
     * Give-up reason codes. Each code is appended to the text key "giveUpBody", so giveUp(GEESE,
     * GIVE_UP_INTERNET) shows "giveUpBody0". These are mutable statics, not constants.
     */
    public static int GIVE_UP_YOU = -1;
    public static int GIVE_UP_TIME = 1;
    public static int GIVE_UP_NO_IMPROVE = 2;
    public static int GIVE_UP_INTERNET = 0;

    public static float fieldH = 523f;
    public static float fieldW = 874f;
    public static float stonePad = 151f;
    /**
     * These are computed once when the class loads, so a later change to fieldW or fieldH does not
     * update them: 874/5 gives 174.8 and 523/2 gives 261.5.
     */
    public static float fieldW5 = fieldW/5;
    public static float fieldHH = fieldH/2;

    /**
     * Seconds spent in onPauseAct or reported to onResume. It is reset to 0 by every updateTurn,
     * so the give-up limit applies per turn.
     */
    private float giveUpTime = 0;

    private EmojiMessenger emojiMessenger;
    /**
     * Gate for the polling actor. getTurn sets it and the poller clears it before popping, so at
     * most one queued move starts per turn.
     */
    private boolean isReadyForMoveAction = false;
    private int giveUpKey;
    private GenericBox giveUpInfo;
    private BBActor field;
    private GameLogic gameLogic;
    private LinkedList<Indicator> indicators;
    private LinkedList<Shine> shines;
    private LinkedList<MancalaStone> stones;
    private LinkedList<PitLabel> pitLabels;
    private GenericBox exitBox;
    private Countdown countdown;
    private BBButton eyeButton;
    private EndGameBox endGameBox;
    /**
     * True from clickedIndicator until getTurn. While it is set, taps are ignored and touchUp
     * leaves the indicators and shines alone.
     */
    private boolean isAnimating;
    /**
     * Buffered transition messages, oldest first. They are consumed only by popMoveAction.
     */
    private LinkedList<JSONObject> moveQueue;
    private boolean isChangeTurn;
    private float notificationVolume = 0.3f;
    private BBLabel stake;
    private Avatar myAvatar;
    private Avatar yourAvatar;
    private boolean isGameOver;
    private boolean waitForGameOver;
    /**
     * Counts tie requests confirmed in the send dialog.
     */
    private int numTieRequestSent = 0;
    private GenericBox tieReceiveRequestBox;
    private GenericBox lastThreeMessage;
    private GenericBox tieSendRequestBox;
    private GenericBox tieDeclineInfo;
    /**
     * Incremented on each of the local player's online turns and reset when a tie request is sent.
     */
    private int showTieCounter = 0;
    /**
     * Set when the countdown forces a move and cleared by getTurn.
     */
    private boolean isCountDownMove;
    private BBButton back;
    private BBButton chat;
    private Image inactiveMe;
    private Image inactiveYou;
    /**
     * Set by a lost-connection message. The next transition clears it and closes the reconnect
     * box.
     */
    private boolean internetWasDisconnected = false;
    /**
     * Makes the give-up timer in onPauseAct trigger setTimeOut only once.
     */
    private boolean isTimeOutGameEnd = false;
    private Image light;
    /**
     * Timeout state: which side timed out. Once it is not NONE, the listener accepts only messages
     * flagged "timeout", received indices are no longer shifted, and opponent moves are requested
     * through getMove.
     */
    private int TIMEOUT_NONE = 0;
    private int TIMEOUT_ME = 1;
    private int TIMEOUT_YOU = 2;
    private int timeOut = TIMEOUT_NONE;

    /**
     * True when the winning team is GEESE, which is the local side.
     */
    boolean isMyWin;

    public GameScreen() {
        super(ScreenActor.GAME);

        BBLogger.i("GameScreen() " + GameManager.getI().getPref().getUserName());

        GameManager.getI().getAssetManager().setHalfMusicVolume();

        // The server starts before the listener is added further down, and moveQueue is created
        // after that listener, so the order of these setup steps matters.
        getServer().start();
        setSize(GameManager.getI().getWorldWidth(), GameManager.getI().getWorldHeight());

        addBackground("jpg/bg_game");

        // Online only: the device vibrates for 500 ms, and invisible buttons over each player's
        // area open that player's statistics. statisticsBox is assigned later in the constructor,
        // but it is only read when a click happens.
        if (isOnline()) {
            if (GameManager.getI().getPref().isVibration()) {
                Gdx.input.vibrate(500);
            }
            BBButton myStatistics = setSize(addButton(BBAssetManager.BUTTON_NONE), 1594, 500);
            setActorPosition(myStatistics, getWidthH(), 229, Align.top);

            BBButton yourStatistics = setSize(addButton(BBAssetManager.BUTTON_NONE), 1594, 500);
            setActorPosition(yourStatistics, getWidthH(), 1773, Align.bottom);

            myStatistics.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    statisticsBox.fadeInMe();

                }
            });
            yourStatistics.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    statisticsBox.fadeInYou();
                }
            });
        }

        // Dimming overlays for each player's area. updateTurnAnimated fades in the one for the
        // side that is not moving.
        inactiveMe = addBoxImage(BBAssetManager.BOX_ROUND_BOTTOM, 1594, 513);
        setActorPosition(inactiveMe, getWidthH(), 261, Align.top);

        inactiveYou = addBoxImage(BBAssetManager.BOX_ROUND_TOP, 1594, 558);
        setActorPosition(inactiveYou, getWidthH(), 1740, Align.bottom);

        back = addIconButton(BBAssetManager.BUTTON_RED, "png/ui/back");
        setSize(back, 150, 135);
        back.scaleSizeImage(0.86f);
        // The x position caps the extended width at 1590. With an extended width of 1800 it gives
        // 795 + getWidthH() - 20. Notch devices add 80 to y.
        setActorPosition(back, Math.min(GameManager.getI().getWorldExtendedWidth(), 1590) / 2 + getWidthH() - 20, getHeight() - 40 + (GameManager.getI().isNotch() ? 80 : 0) , Align.topRight);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Before the game ends, back asks for confirmation through exitBox, whose yes
                // reports a give-up. Afterwards it goes straight home. onRootBack follows the same
                // rule.
                if(isGameOver) {
                    GameManager.getI().getGame().setScreen(new BBScreen(BBScreen.HOME_SCREEN));
                } else {
                    exitBox.fadeIn();
                }
            }
        });

        chat = addIconButton(BBAssetManager.BUTTON_LIGHT_BLUE, "png/ui/chat");
        setSize(chat, 150, 135);
        chat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.getI().getUIScreen().getChatBox().setNotificationButton(chat.getNotificationBadge());
                GameManager.getI().getUIScreen().getChatBox().fadeIn(GameManager.getI().getOnlineServerNew().getYourData());
            }
        });
        // The badge is tied to the opponent's user id, so only that user's chat messages mark it.
        chat.addNotification(NotificationBadge.WITHOUT_COUNTER, "chat_game");
        chat.getNotificationBadge().setUserId(GameManager.getI().getOnlineServerNew().getYourId());

        // Opening the chat hides the game controls, and closing it restores them. The eye button
        // comes back only after game over, because it stays hidden until then.
        getChatBox().addBbActorListener(new BBActorListener() {
            @Override
            public void onPreFadeOutSoft() {

                chat.setVisible(true);
                back.setVisible(true);
                emojiMessenger.setVisibleController(true);
                if(isGameOver) {
                    eyeButton.setVisible(true);
                }
            }

            @Override
            public void onPreFadeInSoft() {
                chat.setVisible(false);
                back.setVisible(false);
                eyeButton.setVisible(false);
                emojiMessenger.setVisibleController(false);
            }
        });

        light = addImage("png/ui/light");
        // The light pulses between alpha 0.5 and 1, one second each way. updateTurnAnimated moves
        // it to y 230 on the local turn and to y 1735 otherwise.
        light.addAction(Actions.forever(Actions.sequence(Actions.color(new Color(1,1,1,0.5f), 1f), Actions.color(new Color(1,1,1,1f), 1f))));
        disableTouch(light);


        BBButton yourName = setSize(addTextButton(BBAssetManager.FONT_L, BBAssetManager.BUTTON_NONE, GameManager.getI().getServer().getYourName()), 720, 110);
        setActorPosition(yourName, 280, 1825, Align.left);
        yourName.getLabel().setAlignment(Align.left);

        // Stake label: the formatted stake followed by a fixed suffix. It is widened by 100 and
        // heightened by 40 as padding.
        stake = addLabel(BBAssetManager.FONT_L, BBAssetManager.BOX_NONE, GameManager.getI().getFormatedNumber(getServer().getStake()) + "½");
        layout(stake);
        stake.setColor(GameManager.getI().getGreen());
        stake.setSize(stake.getWidth() + 100, stake.getHeight() + 40);

        // Confirming a tie request resets the tie counter, counts the request and sends it.
        // Nothing changes locally until the opponent answers with tie_yes or tie_no.
        tieSendRequestBox = addBBActor(new GenericBox(Box.YES_NO_BOX));
        tieSendRequestBox.setTextWithKey("tieRequestSendTitle","tieRequestSendBody");
        tieSendRequestBox.addBbActorListener(new BBActorListener() {
            @Override
            public void onYes() {
                showTieCounter = 0;
                numTieRequestSent++;
                GameManager.getI().getOnlineServerNew().sendTieRequest();
            }
        });

        tieReceiveRequestBox = addBBActor(new GenericBox(Box.YES_NO_BOX));
        tieReceiveRequestBox.setTextWithKey("tieRequestReceiveTitle","tieRequestReceiveBody");
        // Accepting sends the acceptance and ends the game as a tie at once. Declining only
        // notifies the opponent.
        tieReceiveRequestBox.addBbActorListener(new BBActorListener() {
            @Override
            public void onYes() {
                GameManager.getI().getOnlineServerNew().sendTieRequestAccept();
                applyTieByUser();
            }
            @Override
            public void onNo() {
                GameManager.getI().getOnlineServerNew().sendTieRequestDecline();
            }
        });

        tieDeclineInfo = addBBActor(new GenericBox(Box.MESSAGE_BOX));
        tieDeclineInfo.setTextWithKey("tieDeclineInfoTitle", "tieDeclineInfoBody");

        updateTieButton();

        emojiMessenger = new EmojiMessenger();
        emojiMessenger.initForGame();

        // The stake is shown only when it is non-zero and the mode is ONLINE_NEW or PVC.
        if(getServer().getStake() != 0 && (GameManager.getI().getServer().getKey() == Server.ONLINE_NEW || GameManager.getI().getServer().getKey() == Server.PVC)) {
            stake.setVisible(true);
        } else {
            stake.setVisible(false);
        }

        // The emoji messenger joins the stage only online and with the emoji preference on.
        if(isOnline() && GameManager.getI().getPref().isEmoji()) {
            setActorPosition(addBBActor(emojiMessenger), getWidthH(), 0, Align.bottom);
        }

        BBButton myName = addTextButton(BBAssetManager.FONT_L, BBAssetManager.BUTTON_NONE, GameManager.getI().getServer().getMyName());
        setSize(myName, 720, 110);
        setActorPosition(myName, 280, 90, Align.left);
        myName.getLabel().setAlignment(Align.left);

        myAvatar = addBBActor(new Avatar(GameManager.getI().isNotch() ? 1.3f : 0.99f, 0.6f));
        myAvatar.setTouchableFalse();
        myAvatar.setPosition(105, GameManager.getI().isNotch() ?  -GameManager.getI().getPadY() - 70: 0, Align.bottom);
        myAvatar.update(GameManager.getI().getPref().getStatisticsData());

        yourAvatar = addBBActor(new Avatar(0.99f, 0.6f));
        yourAvatar.setTouchableFalse();

        yourAvatar.setPosition(105, 1636 + 104, Align.bottom);

        if(isOnline()) {
            yourAvatar.update(GameManager.getI().getOnlineServerNew().getYourData());
        } else {
            // Offline, the opponent gets a random avatar.
            yourAvatar.update(GameManager.getI().getRandomAvatar(false, true), null);
        }

        // Emojis are emitted from the centre of the opponent's name button.
        emojiMessenger.getEmitter().setPosition(yourName.getX() + yourName.getWidth()/2, yourName.getY() + yourName.getHeight()/2, Align.center);

        if(isOnline()) {
            Loading loading = addLoading(GameManager.getI().isNotch() ? 0.76f : 1);
            alignToActor(loading, yourName, 15,  Align.topLeft, Align.bottomLeft);
            loading.setLoadingColor(Color.WHITE);
        }

        field = setPositionCenter(setSize(addBBActor(new BBActor()), fieldW, fieldH));

        field.moveBy(-2,2);

        // The model is built for this player's team key and refilled with start stones before any
        // board actor is created from it.
        gameLogic = new GameLogic(GameManager.getI().getServer().getMyTeamKey());
        gameLogic.setDebugLog(true);
        gameLogic.resetStones();

        indicators = new LinkedList<Indicator>();
        shines = new LinkedList<Shine>();
        stones = new LinkedList<MancalaStone>();
        pitLabels = new LinkedList<PitLabel>();

        // A long press previews a move and sets isTouchDown, so clicked ignores the same gesture.
        // touchUp clears the flag only after 0.1 s, so a click reported right after releasing a
        // long press is still dropped.
        GridListener listener = new GridListener() {
            private boolean isTouchDown = false;
            @Override
            public void clicked(GridActor actor) {
                BBLogger.i("clicked " + actor.getIndex());

                if (isTouchDown) {
                    BBLogger.i("return is indicator show");
                    return;
                }

                // A tap plays only if the pit is playable, nothing is animating, the pit's shine
                // belongs to the turn player and the actor is still touchable. Outside PVP, FOX
                // pits are refused here, because FOX moves arrive through processJSON or the
                // countdown, which call clickedIndicator directly.
                if(!gameLogic.getPlayablePits().contains(actor.getIndex()) || isAnimating) {
                    BBLogger.i("Pit is not playable or currently animating");
                }
                else {
                    if (getShine(actor.getIndex()).getTeam() != gameLogic.getTurnPlayerKey()) {
                        BBLogger.i("not turn player " + getShine(actor.getIndex()).getTeam() + " vs " + gameLogic.getTurnPlayerKey());
                    } else {
                        if(GameLogic.FOX == gameLogic.getTurnPlayerKey() && !isPVP()) {
                            BBLogger.i("not geese");
                            return;
                        }

                        if (!actor.isTouchable()) {
                            BBLogger.i("shine not touchable anymore!");
                            return;
                        }

                        if (!gameLogic.getPlayablePits().contains(actor.getIndex()) || isAnimating) {
                            BBLogger.i("Pit is not playable or currently animating");
                        } else {
                            clickedIndicator(actor);
                        }
                    }
                }

            }

            @Override
            public void touchUp(GridActor actor) {
                addAction(new RunAction(0.1f) {
                    @Override
                    public void run() {
                        isTouchDown = false;
                    }
                });

                // After a release, the preview colours and turn shines return only when no move is
                // animating. Otherwise updateTurn restores them when the move finishes.
                if(!isAnimating) {
                    resetIndicators();
                }

                if(!isAnimating) {
                    touchEnableTurnplayer();
                }
            }

            @Override
            public void longPress(GridActor actor) {
                isTouchDown = true;
                if(!isAnimating) {
                    showActiveIndicators(actor);
                }
            }

            @Override
            public void touchDown(GridActor actor) {
            }
        };

        MancalaStoneListener stoneListener = new MancalaStoneListener() {
            @Override
            public void stoneDropped(boolean last, GridActor actor) {

                mancalaStoneDropped(last, actor);
            }
        };

        // Pits run from 0 to 13. Pits 0 and 7 are the stores and get no start stones or shine.
        // Shines on pits 1–6 belong to GEESE and those on 8–13 to FOX. Each other pit gets
        // getNumStartStones stones.
        for(int i = 0; i < 14; i++) {
            PitLabel pitLabel = field.addBBActor(new PitLabel(i));
            pitLabels.add(pitLabel);
            pitLabel.setToIndex(i);

            if(i != 0 && i != 7) {
                for(int j = 0; j < gameLogic.getNumStartStones(); j++) {
                    MancalaStone stone = field.addBBActor(new MancalaStone(i));

                    stone.setMancalaStoneListener(stoneListener);
                    stone.setToIndex(i);
                    stones.add(stone);
                }
            }

            Indicator indicator = field.addBBActor(new Indicator(i, listener));
            indicator.setToIndex(i);
            indicators.add(indicator);

            if(i != 0 && i != 7) {
                Shine shine = field.addBBActor(new Shine(i));
                if (i < 7) {
                    shine.setTeam(GameLogic.GEESE);
                } else {
                    shine.setTeam(GameLogic.FOX);
                }
                shine.setToIndex(i);
                shines.add(shine);
            }
        }
        // Stones are drawn above the labels, indicators and shines added in the same loop.
        for(MancalaStone stone : stones) {
            stone.toFront();
        }

        // The field itself never takes touches. Only its children do.
        field.setTouchable(Touchable.childrenOnly);


        exitBox = setToCenter(addBBActor(new GenericBox(Box.EXIT_GAME)));
        exitBox.addBbActorListener(new BBActorListener() {
            @Override
            public void onYes() {
                super.onYes();
                onExit();
                GameManager.getI().getGame().setScreen(new BBScreen(BBScreen.HOME_SCREEN));
            }
        });

        // Quitting the app through the inherited exit dialog also reports a give-up through onExit
        // before exiting.
        exitGameBox.clearBbActorListener();

        exitGameBox.addBbActorListener(new BBActorListener() {
            @Override
            public void onYes() {
                super.onYes();
                onExit();
                Gdx.app.exit();
            }
        });

        isChangeTurn = true;
        isMyWin = false;
        isGameOver = false;
        waitForGameOver = false;

        setActorPosition(stake, getWidth()+17, 400, Align.right);

        // The eye button toggles between the full end box with the stake hidden (unchecked) and a
        // transparent end box with the stake shown (checked). It stays hidden until
        // fadeInGameOver.
        eyeButton = addButtonByName("png/ui/eye_up", "png/ui/eye_down", true);
        eyeButton.setSize(140, 140);
        eyeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!eyeButton.isChecked()) {
                    onEyeUp();
                } else {
                    onEyeDown();
                }
            }
        });

        // With chat on and online, the row is back, chat, eye. Otherwise the chat button is
        // removed and eye sits next to back. The tie button is added after the eye only online.
        if(GameManager.getI().getPref().isChat() && isOnline()) {
            alignToActor(chat, back, 30, Align.left, Align.right);
            addBBActor(getChatBox().getYourChatBubble()).setPosition(200, 1690, Align.topLeft);
            alignToActor(eyeButton, chat, 30, Align.left, Align.right);
        } else {
            chat.remove();
            alignToActor(eyeButton, back, 30, Align.left, Align.right);
        }


        eyeButton.setVisible(false);

        if(isOnline()) {
            BBButton tie = setSize(addIconButton(BBAssetManager.BUTTON_LIGHT_BLUE, "png/ui/tie"), 150, 135);
            alignToActor(tie, eyeButton, 30, Align.left, Align.right);
            tie.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    tieSendRequestBox.fadeIn();
                }
            });
        }

        endGameBox = setActorPosition(addBBActor(new EndGameBox()), getWidthH(), 260, Align.bottom);
        endGameBox.addBbActorListener(new BBActorListener() {
            @Override
            public void eyeIn() {
                stake.fadeIn();
            }
            @Override
            public void eyeOut() {
                stake.fadeOut();
            }
        });

        getServer().addServerListener(new ServerListener() {
            @Override
            public void onDataReceive(String message, JSONObject json) {

                if(isGameOver) {
                    BBLogger.i("already game over return onDataReceive");
                    return;
                }

                if(timeOut != TIMEOUT_NONE) {
                    if(!json.optBoolean("timeout", false)) {
                        BBLogger.i("not timeout message!");
                        return;
                    }
                }
                if(message.equals(Messages.transition)) {
                    moveQueue.add(json);
                } else {
                    processJSON(json);
                }
            }
        });

        statisticsBox = setToCenter(addBBActor(new StatisticsBox()));

        disableTouch(myAvatar);
        disableTouch(yourAvatar);
        disableTouch(yourName);
        disableTouch(myName);
        disableTouch(inactiveMe);
        disableTouch(inactiveYou);

        countdown = setToCenter(addBBActor(new Countdown()));

        moveQueue = new LinkedList<>();

        // Polls every 0.05 s and releases one queued move whenever getTurn has marked the screen
        // ready.
        addActor(new RunActor(0.05f) {
            @Override
            public void run() {
                if(isReadyForMoveAction && !moveQueue.isEmpty()) {
                    isReadyForMoveAction = false;
                    popMoveAction();
                }
            }
        });

        // The first turnDone draws the turn state, enables the right shines and, through getTurn,
        // starts the countdown, spinner or AI request for the first turn.
        turnDone();

        giveUpInfo = setToCenter(addBBActor(new GenericBox(Box.MESSAGE_BOX)));

        // Logs the turn flags every 3 s.
        addAction(new RepeatAction(3f) {
            @Override
            public void run() {

                BBLogger.i("isMyTurn "  + isMyTurn());
                BBLogger.i("isChangeTurn "  + isChangeTurn);
                BBLogger.i("waitForGameOver "  + waitForGameOver);
                BBLogger.i("isReadyForMoveAction "  + isReadyForMoveAction);
                BBLogger.i("tunplayer "  + gameLogic.getTurnPlayerKey());
            }
        });

        // Tapping outside the reconnect box offers to leave the game.
        reconnectBox.addBbActorListener(new BBActorListener() {
            @Override
            public void clickBackground() {
                exitBox.fadeIn();
            }
        });

        field.toFront();
        myAvatar.toFront();
        emojiMessenger.toFront();
    }

    public void onEyeDown() {
        endGameBox.setTransparent();
        stake.fadeIn();
    }
    public void onEyeUp() {
        endGameBox.setFull();
        stake.fadeOut();
    }

    /**
     * Linear search. It returns null for an index outside 0–13.
     */
    private Indicator getIndicator(int index) {
        for(Indicator indicator : indicators) {
            if(indicator.getIndex() == index) {
                return indicator;
            }
        }
        return null;
    }

    /**
     * The result follows the order of indexList, and a repeated index appears again.
     */
    public LinkedList<Indicator> getIndicators(final LinkedList<Integer> indexList) {
        LinkedList<Indicator> list = new LinkedList<Indicator>();

        for(Integer i : indexList) {
            for(Indicator indicator : indicators) {
                if(indicator.getIndex() == i) {
                    list.add(indicator);
                }
            }
        }

        return list;
    }

    public void resetIndicators() {
        for(Indicator indicator : indicators) {
            indicator.setColorInactive();
        }
    }

    /**
     * Hides every shine, then colours the indicators of the pits predicted for the tapped pit. The
     * level is position/13, so the 1st to 12th pits get 0, the 13th to 25th get 1, and so on. Pits
     * predicted with the flag true are then set back to inactive, overriding the first pass.
     */
    public void showActiveIndicators(GridActor actor) {
        for(Shine shine : shines) {
            shine.fadeOut();
        }

        int num = 0;

        for(Indicator indicator : getIndicators(gameLogic.getPitPrediction(actor.getIndex(), false))) {
            num++;

            int a =  num / 13;

            BBLogger.i("(int)(num / 13) = " + a + ", index = " + indicator.getIndex());
            indicator.setColorActive(a);
        }

        for(Indicator indicator : getIndicators(gameLogic.getPitPrediction(actor.getIndex(), true))) {
            indicator.setColorInactive();
        }
    }

    /**
     * Unlike getIndicators, the result follows the order of the shines list, not that of
     * indexList.
     */
    public LinkedList<Shine> getShines(final LinkedList<Integer> indexList) {
        LinkedList<Shine> list = new LinkedList<Shine>();

        for(Shine shine : shines) {
            for(Integer i : indexList) {
                if(shine.getIndex() == i) {
                    list.add(shine);
                }
            }
        }

        return list;
    }



    /**
     * Selects stones by the pit index each stone currently holds, so counts reflect the stone
     * actors, not GameLogic.
     */
    public LinkedList<MancalaStone> getPitStones(int pitIndex) {
        LinkedList<MancalaStone> list = new LinkedList<MancalaStone>();
        for(MancalaStone stone : stones) {
            if(stone.getIndex() == pitIndex) list.add(stone);
        }
        return list;
    }

    public PitLabel getPitLabel(int index) {
        for(PitLabel label : pitLabels) {
            if(label.getIndex() == index) {
                return label;
            }
        }
        return null;
    }

    public int getNumberOfStones(int col) {
        int num = 0;
        for(MancalaStone stone : stones) {
            if(stone.getIndex() == col) num++;
        }

        return num;
    }

    /**
     * Labels show the number of stone actors per pit, so they match what is on screen once the
     * animations have settled.
     */
    public void updateAllNumbers() {
        for(int i = 0; i < 14; i++) {
            getPitLabel(i).setNumber(getNumberOfStones(i));
        }
    }

    /**
     * The sound plays 0.5 s after the call.
     */
    public void playMoveToMancalaSound() {
        addAction(new RunAction(0.5f) {
            @Override
            public void run() {
                GameManager.getI().getAssetManager().playSound("sounds/dropMany.mp3");
            }
        });
    }

    /**
     * Runs for each landing stone and keeps that pit's label current. GameLogic was already
     * updated in clickedIndicator, so isStolen describes the move just animated. On a steal, the
     * stones of both steal pits fly to the steal store, and the turn ends after the delay returned
     * for the last of them. Otherwise the turn ends at once.
     */
    public synchronized void mancalaStoneDropped(boolean last, GridActor actor) {
        getPitLabel(actor.getIndex()).setNumber(getNumberOfStones(actor.getIndex()));

        if(last) {
            // The bell plays when the last stone lands in a store, pit 0 or 7.
            if(actor.getIndex() == 7 || actor.getIndex() == 0) {
                GameManager.getI().getAssetManager().playSound("sounds/bell.mp3", false, 0.1f);
            }

            if(gameLogic.isStolen()) {
                GameManager.getI().getAssetManager().playSound("sounds/pop.mp3");
                LinkedList<MancalaStone> otherSideStones = getPitStones(gameLogic.getStoleIndexOtherPlayer());
                otherSideStones.addAll(getPitStones(gameLogic.getStoleIndexTurnPlayer()));

                float delay = 0;

                for(MancalaStone stone : otherSideStones) {
                    delay = stone.moveToMancala(gameLogic.getStoleMancala());
                }

                addAction(new RunAction(delay) {
                    @Override
                    public void run() {
                        turnDone();
                    }
                });
            } else {
                turnDone();
            }
        }
    }

    /**
     * Only an online game still running reports anything. It sends give-up and an end_game event.
     * "info" holds a JSON string of the opponent id, the stake, credit and Elo before the game,
     * the current values from preferences, and the Elo stakes for a loss and a win.
     */
    public void onExit() {
        if(isOnline() && !isGameOver) {
            getServer().sendGiveUp(Messages.giveup_me);

            JSONObject event = new JSONObject();
            JSONObject infoJSON = new JSONObject();

            JSONUtil.put(infoJSON, "opponent", GameManager.getI().getOnlineServerNew().getYourData().getUserId());

            // config
            JSONUtil.put(infoJSON, "stake", GameManager.getI().getOnlineServerNew().getStake());
            JSONUtil.put(infoJSON, "creditBefore", GameManager.getI().getOnlineServerNew().getCreditBefore());
            JSONUtil.put(infoJSON, "eloBefore", GameManager.getI().getOnlineServerNew().getEloBefore());

            // updated
            JSONUtil.put(infoJSON, "creditNow", GameManager.getI().getPref().getCredits());
            JSONUtil.put(infoJSON, "eloNow", GameManager.getI().getPref().getElo());

            JSONUtil.put(infoJSON, "eloLose", GameManager.getI().getOnlineServerNew().getEloLoose());
            JSONUtil.put(infoJSON, "eloWin", GameManager.getI().getOnlineServerNew().getEloWin());

            JSONUtil.put(event, "info_0", GameManager.getI().getOnlineServerNew().getYourData().getUserId());
            JSONUtil.put(event, "info_1", GameManager.getI().getOnlineServerNew().getStake());
            JSONUtil.put(event, "info_2", "give_up");
            JSONUtil.put(event, "info", infoJSON.toString());
            GameManager.getI().getOnlineServerNew().sendEvent(ClientEvents.end_game, event);

        }
    }

    /**
     * Starts any move: the screen is marked busy, the preview is shown and the shines are hidden.
     * Only the local player's own moves are sent, and none during a timeout, so replayed opponent
     * moves are not echoed back. Stone j (from 0) queues j+1 single-pit steps, so with 3 stones
     * they land 1, 2 and 3 pits further on. Only the last stone gets startAction(true), and that
     * is the drop reported as last. The model moves right after the animations are queued.
     */
    public synchronized void clickedIndicator(GridActor actor) {
        BBLogger.i("clickedIndicator " + actor.getIndex());

        isAnimating = true;
        showActiveIndicators(actor);
        touchDisableAll();

        if(isOnline()) {
            if(isMyTurn()) {
                // only send the move while no timeout is active
                if(timeOut == TIMEOUT_NONE) {
                    getServer().sendMove(actor.getIndex());
                }
            }
        }

        BBLogger.i("move pit = " + actor.getIndex());

        resetShine();
        disableSpinner();

        countdown.disableCountdown();

        gameLogic.printFieldForce();

        // This local list shadows the stones field and holds only the stones in the played pit.
        LinkedList<MancalaStone> stones = getPitStones(actor.getIndex());

        for(int j = 0; j < stones.size();j++) {
            stones.get(j).clearSequenceActions();
            stones.get(j).takeOutAction();

            for(int i = 0; i <= j;i++) {
                stones.get(j).moveStoneByOnePit(i == 0, i == j, isMyTurn());
            }
            stones.get(j).startAction(j == stones.size()-1);
        }

        gameLogic.moveStone(actor.getIndex());
        // Unlike the other labels, the source pit's label is taken from GameLogic, because the
        // stone actors are still leaving.
        getPitLabel(actor.getIndex()).setNumber(gameLogic.getStoneNumbers(actor.getIndex()));
    }

    /**
     * Throws if the queue is empty. The poller calls it only after checking isEmpty.
     */
    public void popMoveAction() {
        processJSON(moveQueue.pop());
    }


    public String getTurnPlayerId() {
        if(isMyTurn()) {
            return getServer().getMyId();
        } else {
            return getServer().getYourId();
        }
    }

    /**
     * Dispatches one server message by its "message" field. Messages that match no case are
     * ignored.
     */
    public void processJSON(JSONObject json) {
        BBLogger.i("process json " + json);
        String message = json.optString("message");
        if(message.equals(Messages.transition)) {
            {
                if(internetWasDisconnected && reconnectBox.isVisible()) {
                    reconnectBox.fadeOut();
                }
                internetWasDisconnected = false;

                // A missing index becomes 0. Online without a timeout, 7 is added so the index
                // lands in the opponent's half: 3 becomes pit 10. During a timeout, the index is
                // used as it is.
                int pitIndex = json.optInt("index", 0);
                if(isOnline() && timeOut == TIMEOUT_NONE) {
                    pitIndex += 7;
                }
                playTransition(new Transition(pitIndex));
            }
        }
        else if(message.equals(Messages.giveup_me)) {
            BBLogger.event("RECEIVE_GIVE_UP_ME");
            // The opponent gave up, so FOX loses and the local player wins.
            giveUp(GameLogic.FOX, GIVE_UP_YOU);
        }
        else if(message.equals(Messages.left_room)) {
            // Leaving the room counts as the opponent giving up, unless a game_over notice arrived
            // first.
            if(!waitForGameOver) {
                giveUp(GameLogic.FOX, GIVE_UP_YOU);
            } else {
                BBLogger.i("wait for game over skip left room");
            }
        }
        else if(message.equals(Messages.game_over)) {
            BBLogger.i("wait for game over");
            waitForGameOver = true;
        }

        else if(message.equals(Messages.connection_error)) {
            // A connection error makes the local side give up with reason 0, which also sends
            // give-up to the server.
            giveUp(GameLogic.GEESE, GIVE_UP_INTERNET);
        }
        else if(message.equals(Messages.tie_request)) {
            tieReceiveRequestBox.fadeIn();
        }
        else if(message.equals(Messages.tie_yes)) {
            applyTieByUser();
        }
        else if(message.equals(Messages.tie_no)) {
            tieDeclineInfo.fadeIn();
        }
        else if(message.equals(Messages.game_give_up_opponent)) {
            giveUp(GameLogic.FOX, GIVE_UP_YOU);
        }
        else if(message.equals(Messages.lost_internet_connection)) {
            internetWasDisconnected = true;
            if(!isGameOver) {
                reconnectBox.fadeInMessageWithKey("connectionErrorRecoverTitle", "connectionErrorRecoverBody");
            }
        }
        else if(message.equals(Messages.restore_game)) {
            if(reconnectBox.isVisible()) {
                reconnectBox.fadeOut();
            }
        }
        else if(message.equals(Messages.time_out)) {
            // The timeout side is found by matching "turnPlayer" against both ids. An unknown id
            // changes nothing.
            String id = json.optString("turnPlayer", "");

            if(id.equals(getServer().getMyId())) {
                setTimeOut(TIMEOUT_ME);
            }
            else if(id.equals(getServer().getYourId())) {
                setTimeOut(TIMEOUT_YOU);
            }
        }
    }

    /**
     * Dims the area of the side that is not moving and moves the light to the side that is, then
     * runs the turn logic.
     */
    public void updateTurnAnimated() {

        resetIndicators();
        touchDisableAll();

        if (isMyTurn()) {
            inactiveMe.addAction(Actions.fadeOut(0.2f));
            inactiveYou.addAction(Actions.fadeIn(0.2f));
            light.setPosition(getWidthH(), 230, Align.center);
        } else {
            inactiveMe.addAction(Actions.fadeIn(0.2f));
            inactiveYou.addAction(Actions.fadeOut(0.2f));
            light.setPosition(getWidthH(), 1735, Align.center);
        }



        updateTurn();
    }

    public void updateTieButton() {
        showTieCounter++;
    }

    public void moveStonesToMancalaEndOfGame() {
        for(MancalaStone stone : stones) {
            stone.moveToMancalaEndOfGame();
        }
    }

    /**
     * Recounts the labels and resets the give-up timer. When GameLogic reports a winner, the game
     * ends: stones are swept to the stores for tie and normal wins, the labels are recounted after
     * 1 s, and the end box appears after 0.5 s for a quick win or 3 s otherwise. Without a winner,
     * the turn player's shines are enabled.
     */
    private void updateTurn() {

        updateAllNumbers();

        gameLogic.printFieldForce();

        BBLogger.i("updateTurn " + GameManager.VERSION_NAME);
        BBLogger.i("name "+ getServer().getMyName() + " vs " + getServer().getYourName());
        BBLogger.i("id " + getServer().getMyId() + " vs " + getServer().getYourId());

        giveUpTime = 0;
        disableSpinner();
        touchDisableAll();

        if(gameLogic.getWinTeamKey() != GameLogic.TEAM_WIN_NONE) {
            BBLogger.i("gameLogic.getWinTeamKey() != GameLogic.TEAM_WIN_NONE");
            isGameOver = true;
            isMyWin = (gameLogic.getWinTeamKey() == GameLogic.GEESE);

            if(gameLogic.getWinModeKey() == GameLogic.MODE_WIN_TIE || gameLogic.getWinModeKey() == GameLogic.MODE_WIN_NORMAL) {
                moveStonesToMancalaEndOfGame();
            }

            addAction(new RunAction(1f) {
                @Override
                public void run() {
                    updateAllNumbers();
                }
            });

            float waitTime;
            if(gameLogic.getWinModeKey() == GameLogic.MODE_WIN_QUICK) {
                waitTime = 0.5f;
            } else {
                waitTime = 3;
            }

            addAction(new RunAction(waitTime) {
                @Override
                public void run() {
                    fadeInGameOver();
                }
            });
        }
        else {
            BBLogger.i("else else");
            touchEnableTurnplayer();

            if(isPVP()) {
                if(!isMyTurn()) {
                    touchEnableFoxes();
                }
            }

        }

        getTurn();

        BBLogger.i("is my turn = " + isMyTurn());
    }

    /**
     * Does nothing once the game is over, so isReadyForMoveAction stays false and no queued move
     * is popped. On the local online turn, it counts the tie turn and restarts the countdown. On
     * the opponent's turn, it shows the spinner online or in PVC, and it requests a move in PVC or
     * after an online timeout. At the end it reopens the move queue and clears isAnimating.
     */
    public void getTurn() {
        if(!isGameOver) {
            if(isMyTurn() && isOnline()) {
                updateTieButton();
            }

            if(isMyTurn() && isOnline()) {
                countdown.restart();
            }

            if(!isMyTurn()) {
                if(isOnline() || isPVC()) {
                    enableSpinner();
                }
            }

            if(isPVC()) {
                if(!isMyTurn()) {
                    getServer().getMove(gameLogic);
                }
            }

            if(isOnline() && timeOut != TIMEOUT_NONE) {
                if(!isMyTurn()) {
                    getServer().getMove(gameLogic);
                }
            }

            isCountDownMove = false;
            isReadyForMoveAction = true;
            isAnimating = false;
        }

        BBLogger.i("is my turn = " + isMyTurn());
    }

    private void turnDone() {
        BBLogger.i("turnDone");
        updateTurnAnimated();
    }

    /**
     * The local turn lights GEESE pits. The FOX turn lights FOX pits only in PVP. Otherwise no pit
     * is offered.
     */
    public void touchEnableTurnplayer() {
        if(isMyTurn()) {
            BBLogger.i("touchEnableTurnplayer");
            touchEnableGeese();
        } else if (isPVP()) {
            BBLogger.i("touchEnableTurnplayer");
            touchEnableFoxes();
        }
    }

    public void touchDisableAll() {
        BBLogger.i("touchDisableAll");
        for(Shine shine : shines) {
            shine.fadeOutSoft();
        }
    }

    public void indicatorsToFront() {
        for(Indicator indicator : indicators) {
            indicator.toFront();
        }
    }

    /**
     * Clears all shines first, so only pits that GameLogic reports as playable for that side glow.
     */
    public void touchEnableGeese() {
        BBLogger.i("touchEnableGeese");
        touchDisableAll();
        for(Shine shine : getShines(gameLogic.getPlayableGeesePits())) {
            shine.fadeInSoft();
        }
    }

    public void touchEnableFoxes() {
        BBLogger.i("touchEnableFoxes");
        touchDisableAll();
        for(Shine shine : getShines(gameLogic.getPlayableFoxPits())) {
            shine.fadeInSoft();
        }
    }

    public boolean isOnline() {
        return GameManager.getI().getServerKey() == Server.ONLINE_NEW;
    }

    private boolean isPVC() {
        return getServer().getKey() == Server.PVC;
    }

    private boolean isPVP() {
        return getServer().getKey() == Server.PVP;
    }

    public void resetShine() {
        for(Shine shine : shines) {
            shine.reset();
        }
    }

    public Server getServer() {
        return GameManager.getI().getServer();
    }

    @Override
    public void onRootBack() {
        if(isGameOver) {
            GameManager.getI().getGame().setScreen(new BBScreen(BBScreen.HOME_SCREEN));
        } else {
            exitBox.fadeIn();
        }
    }

    /**
     * The local player is always GEESE, so this is true exactly on GEESE turns.
     */
    private boolean isMyTurn() {
        return gameLogic.getTurnPlayerKey() == GameLogic.GEESE;
    }

    /**
     * Any key other than FOX maps to FOX.
     */
    public int getOtherTeamKey(int teamKey) {
        if(teamKey == GameLogic.FOX) {
            return GameLogic.GEESE;
        } else {
            return GameLogic.FOX;
        }
    }

    public void onPause() {
    }

    /**
     * teamKey is the side that gives up. A second call is ignored once the game is over. A local
     * give-up is sent to the server and explained with the reason key. The other team wins by
     * give-up, and turnDone then shows the end box after 3 s without sweeping stones.
     */
    public void giveUp(int teamKey, int giveUpKey) {
        BBLogger.i("give up " + teamKey + ", " +  waitForGameOver);

        if(isGameOver) {
            BBLogger.i("already game over return giveUp");
            return;
        }

        isGameOver = true;

        BBLogger.i("wekjioj debug2");


        if(teamKey == GameLogic.GEESE) {
            BBLogger.event("GIVE_UP_ME" + giveUpKey);
            getServer().sendGiveUp(Messages.giveup_me);
            BBLogger.i("fade in give up");
            giveUpInfo.fadeInMessageWithKey("giveUpTitle", "giveUpBody" + giveUpKey);
        }

        BBLogger.i("wekjioj debug3");

        gameLogic.setWinTeamKey(getOtherTeamKey(teamKey));
        gameLogic.setWinModeKey(GameLogic.MODE_WIN_GIVEUP);
        turnDone();
    }

    /**
     * When the turn timer runs out, a random move is played for the turn player.
     */
    public void onCountDownEnd() {
        BBLogger.i("onCountDownEnd");
        isCountDownMove = true;
        if(isGameOver) {
            BBLogger.i("already game over return onCountDownEnd");
            return;
        }
        touchDisableAll();
        playTransition(gameLogic.getRandomTransition(gameLogic.getTurnPlayerKey()));
    }

    /**
     * Returns null for the stores, 0 and 7, which have no shine.
     */
    private Shine getShine(int index) {
        for(Shine shine : shines) {
            if(shine.getIndex() == index) return shine;
        }

        return null;
    }

    /**
     * Moves start after 0.6 s. When the local side timed out, 2–4 s more is added, and when the
     * opponent did, 0–2 s more. With TIMEOUT_ME and a random value of 0.5, the delay is 0.6 + 3 =
     * 3.6 s.
     */
    public void playTransition(final Transition transition) {
        BBLogger.i("playTransition " + transition);
        float timeAddServer;
        if(timeOut == TIMEOUT_ME) {
            timeAddServer = 2 + (float) Math.random() * 2;
        } else if(timeOut == TIMEOUT_YOU) {
            timeAddServer = (float) Math.random() * 2;
        } else {
            timeAddServer = 0;
        }

        float time = 0.6f + timeAddServer;

        addAction(new RunAction(time) {
            @Override
            public void run() {
                BBLogger.i("playTransition play pit index: " + transition.getPitIndex());

                Indicator indicator = getIndicator(transition.getPitIndex());

                clickedIndicator(indicator);
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Advances the countdown by dt. Online, before game end, it adds dt to giveUpTime, and once
     * that passes GameManager's limit, it switches to TIMEOUT_ME once.
     */
    public void onPauseAct(float dt) {
        countdown.onPauseAct(dt);

        if(!isGameOver) {
            if (isOnline() && !isTimeOutGameEnd) {
                giveUpTime += dt;
                if (giveUpTime > GameManager.getI().getGiveUpTime()) {
                    BBLogger.event("GIVE_UP_TIMEOUT");
                    isTimeOutGameEnd = true;
                    setTimeOut(TIMEOUT_ME);
                }
            }
        }
    }

    /**
     * Stops the spinner, shines and countdown. It opens the end box once and keeps any give-up
     * message above it. The eye button shows only while the chat is closed, and open statistics
     * and reconnect boxes are closed.
     */
    public void fadeInGameOver() {
        disableSpinner();
        touchDisableAll();
        countdown.disableCountdown();

        if(!endGameBox.isVisible()) {
            endGameBox.fadeIn(gameLogic, yourAvatar);
        }

        if(giveUpInfo.isVisible()) {
            giveUpInfo.toFront();
        }

        emojiMessenger.toFront();
        emojiMessenger.fadeInOut(true);

        chatBox.toFront();
        if(!chatBox.isVisible()) {
            eyeButton.setVisible(true);
        }
        onEyeUp();

        if(statisticsBox.isVisible()) {
            statisticsBox.fadeOut();
        }
        if(reconnectBox.isVisible()) {
            reconnectBox.fadeOut();
        }
    }

    /**
     * Online only, and only the first timeout counts, so later calls change nothing. It puts the
     * server into timeout mode, sets the AI preference to hard and records which side timed out.
     * If it is the opponent's turn, getTurn runs again to request that move, then a timeout event
     * is sent and chat notifications are turned off.
     */
    public void setTimeOut(int val) {
        if(!isOnline()) {
            return;
        }

        if(timeOut == TIMEOUT_NONE) {
            GameManager.getI().getOnlineServerNew().setGameTimeOut(true);
            if(val == TIMEOUT_ME) {
                BBLogger.event("GIVE_UP_ME_TIMEOUT");
            } else {
                BBLogger.event("GIVE_UP_YOU_TIMEOUT");
            }
            // update ai
            GameManager.getI().getPref().setAiKey(AIStrengthBox.AI_HARD);

            reconnectBox.fadeOut();
            timeOut = val;

            if(!isMyTurn()) {
                getTurn();
            }
            JSONObject event = new JSONObject();

            JSONUtil.put(event, "info_0", timeOut);
            GameManager.getI().getOnlineServerNew().sendEvent(ClientEvents.timeout, event);
            chat.getNotificationBadge().disableNotifications();
        }
    }

    /**
     * val is time spent away, added to the current turn's giveUpTime. With giveUpTime 10, val 50
     * and a limit of 45, the total of 60 exceeds the limit and the local side times out.
     */
    public void onResume(float val) {
        BBLogger.i("onResume " + (giveUpTime+val));
        if(isOnline() && !isGameOver) {
            if((giveUpTime+val) > GameManager.getI().getGiveUpTime()) {
                BBLogger.i("onResume giveUp");
                setTimeOut(TIMEOUT_ME);
            }
        }
    }

    /**
     * Ends the game as a tie. turnDone then shows the result through updateTurn.
     */
    public void applyTieByUser() {
        isGameOver = true;
        gameLogic.setTieByUser();
        turnDone();
    }

    public boolean isGameOver() {
        return isGameOver;
    }
}
