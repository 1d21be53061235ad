/*
 * Builds a title, three stacked buttons and two hidden boxes. The computer button opens the
 * strength box, which starts the game; the two-player button starts one at once. The online button
 * connects, disables itself and shows a spinner until the server reports a match or a connection
 * error.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.util.BBAssetManager;
import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.Messages;
import com.galmemex.foxandgeese.util.OnlineServerNew;
import com.galmemex.foxandgeese.util.Server;
import com.galmemex.foxandgeese.util.ServerListener;

import org.json.JSONObject;

/**
 * Starts a game: against the computer, two players on this device, or online.
 */
public class HomeScreen extends UIScreen {

    public HomeScreen() {
        super(ScreenActor.HOME);
        GameManager.getI().getAssetManager().playMusic();
        addBackground("jpg/bg_game");
        BBLabel title = addLabel(BBAssetManager.FONT_L, BBAssetManager.BOX_NONE, GameManager.getI().getAssetManager().getText("appName"));
        layout(title);
        setActorPosition(title, getWidthH(), 1650, Align.center);

        // Added before the buttons; fadeIn's toFront puts a box above them when it is shown.
        final AIStrengthBox aiStrengthBox = addBBActor(new AIStrengthBox());
        final GenericBox messageBox = addBBActor(new GenericBox(Box.MESSAGE_BOX));

        // The buttons sit at y 1200, 950 and 700, 250 apart.
        BBButton computer = addHomeButton("playComputer", 1200);
        computer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                aiStrengthBox.fadeIn();
            }
        });

        BBButton pvp = addHomeButton("playTwo", 950);
        pvp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.getI().startGame(new Server(Server.PVP));
            }
        });

        final BBButton online = addHomeButton("playOnline", 700);
        alignToActor(addLoading(0.8f), online, 30, Align.right, Align.left);
        online.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final OnlineServerNew server = GameManager.getI().getOnlineServerNew();
                server.connect();
                // The button stays disabled until a connection error enables it again; a match
                // leaves it off while the game starts.
                online.setTouchable(Touchable.disabled);
                enableSpinner();
                // Each tap that gets through adds another listener, and each listener also reacts
                // to later messages.
                server.addServerListener(new ServerListener() {
                    @Override
                    public void onDataReceive(String message, JSONObject json) {
                        if (message.equals(Messages.match)) {
                            GameManager.getI().startGame(server);
                        } else if (message.equals(Messages.connection_error) && getStage() != null) {
                            online.setTouchable(Touchable.enabled);
                            disableSpinner();
                            messageBox.fadeInMessageWithKey("connectionErrorTitle", "connectionErrorBody");
                        }
                    }
                });
            }
        });
    }

    private BBButton addHomeButton(String textKey, float y) {
        // Each button is 900 by 180, centred at the given height.
        BBButton button = setSize(addTextButton(BBAssetManager.FONT_L, BBAssetManager.BUTTON_GREEN, GameManager.getI().getAssetManager().getText(textKey)), 900, 180);
        button.setPosition(getWidthH(), y, Align.center);
        return button;
    }
}
