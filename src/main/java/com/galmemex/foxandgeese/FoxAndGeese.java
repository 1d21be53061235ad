/*
 * Game entry point: it sets up GameManager with this game and a single sprite batch, then opens
 * the home screen.
 */
package com.galmemex.foxandgeese;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.galmemex.foxandgeese.ui.BBScreen;
import com.galmemex.foxandgeese.util.GameManager;

public class FoxAndGeese extends Game {

    @Override
    public void create() {
        GameManager.getI().init(this, new SpriteBatch());
        setScreen(new BBScreen(BBScreen.HOME_SCREEN));
    }
}
