/*
 * fadeIn fills the texts from GameLogic and a fresh copy of the player's avatar, then writes to
 * Pref before showing, so each call records another result. setTransparent and setFull fade the
 * box to 15% or back to full alpha and report it through eyeIn and eyeOut.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.core.GameLogic;
import com.galmemex.foxandgeese.util.BBAssetManager;
import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.OnlineServerNew;
import com.galmemex.foxandgeese.util.Pref;
import com.galmemex.foxandgeese.util.Server;

/**
 * The result from the local player's side, GEESE: who won, how, and the two stores. Fading in
 * records the result in Pref; online, a win or a tie gives back the stake and elo taken at the
 * start, a win adds the stake and the elo gain.
 */
public class EndGameBox extends BBActor {
    private BBLabel title;
    private BBLabel body;
    private Image avatar;

    public EndGameBox() {
        setSize(1400, 340);
        setSize(addImage(BBAssetManager.BOX), getWidth(), getHeight());
        title = setActorPosition(addLabel(BBAssetManager.FONT_L, BBAssetManager.BOX_NONE, ""), 800, 280, Align.center);
        body = setActorPosition(setSize(addLabel(BBAssetManager.FONT_M, BBAssetManager.BOX_NONE, ""), 1050, 200), 800, 120, Align.center);
        body.setWrap(true);
        body.setAlignment(Align.center);
        title.setAlignment(Align.center);
        title.setColor(Color.DARK_GRAY);
        body.setColor(Color.DARK_GRAY);
        setTouchableFalse();
        setVisible(false);
    }

    public void fadeIn(GameLogic gameLogic, Avatar yourAvatar) {
        int winTeamKey = gameLogic.getWinTeamKey();
        // A GEESE win counts as won, a FOX win as lost, and any other key as a tie.
        String result = winTeamKey == GameLogic.GEESE ? Pref.WON : winTeamKey == GameLogic.FOX ? Pref.LOST : Pref.TIE;
        BBAssetManager assets = GameManager.getI().getAssetManager();
        title.setText(assets.getText("end_" + result));
        body.setText(assets.getText("endMode" + gameLogic.getWinModeKey()) + "\n"
                + assets.getText("endStores", gameLogic.getStoneNumbers(7), gameLogic.getStoneNumbers(0)));
        // Removing the previous picture stops repeated games from stacking avatars.
        if (avatar != null) {
            avatar.remove();
        }
        // Only the key is taken from the given avatar; a new 200-unit image is centred at x 150.
        avatar = setActorPosition(setSize(addImage("png/avatars/" + yourAvatar.getAvatarKey()), 200), 150, getHeightH(), Align.center);

        Pref pref = GameManager.getI().getPref();
        pref.addResult(result);
        // A loss leaves credits and elo as they are.
        if (GameManager.getI().getServerKey() == Server.ONLINE_NEW && !result.equals(Pref.LOST)) {
            OnlineServerNew server = GameManager.getI().getOnlineServerNew();
            boolean won = result.equals(Pref.WON);
            // For example, 500 credits before with a stake of 50 gives 550 on a win and 500 on a
            // tie.
            pref.setCredits(server.getCreditBefore() + (won ? server.getStake() : 0));
            // Elo follows the same rule: the value before, plus getEloWin only on a win.
            pref.setElo(server.getEloBefore() + (won ? server.getEloWin() : 0));
        }
        fadeIn();
    }

    public void setTransparent() {
        // Clearing stops a running fade from overriding the new alpha.
        clearActions();
        // Fades to 15% alpha in 0.2 s but stays visible, so the board shows through.
        addAction(Actions.alpha(0.15f, 0.2f));
        for (BBActorListener listener : getBbActorListeners()) {
            listener.eyeIn();
        }
    }

    public void setFull() {
        clearActions();
        addAction(Actions.alpha(1, 0.2f));
        for (BBActorListener listener : getBbActorListeners()) {
            listener.eyeOut();
        }
    }
}
