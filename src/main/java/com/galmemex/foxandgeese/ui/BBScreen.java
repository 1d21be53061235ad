/*
 * Screen with one stage over an extend viewport. The constructor builds the home or game UIScreen,
 * registers it with GameManager and routes Escape and Back to its onRootBack. Each frame acts the
 * stage, calls the UIScreen's onPauseAct and then draws. pause and resume hand the UIScreen the
 * time spent away, in seconds.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galmemex.foxandgeese.core.GameScreen;
import com.galmemex.foxandgeese.util.GameManager;

public class BBScreen implements Screen {
    public static final int HOME_SCREEN = 0;
    public static final int GAME_SCREEN = 1;

    private Stage stage;
    private UIScreen uiScreen;
    private long pauseTime;

    public BBScreen(int key) {
        stage = new Stage(new ExtendViewport(GameManager.getI().getWorldWidth(), GameManager.getI().getWorldHeight()), GameManager.getI().getBatch());
        // Any key other than GAME_SCREEN gives the home screen.
        uiScreen = key == GAME_SCREEN ? new GameScreen() : new HomeScreen();
        GameManager.getI().setUIScreen(uiScreen);
        stage.addActor(uiScreen);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    uiScreen.onRootBack();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // Catching Back keeps the platform from handling it, so it reaches the key listener.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Applying the current window size here places the UI before the first frame.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void render(float delta) {
        ScreenUtils.clear(0, 0, 0, 1);
        stage.act(delta);
        // Called every frame outside stage actions, after the stage has acted.
        uiScreen.onPauseAct(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        // Centres the UI group in the stage. For example, a stage 2400 wide and a UI 2000 wide
        // gives x = 200.
        uiScreen.setPosition((stage.getWidth() - uiScreen.getWidth()) / 2, (stage.getHeight() - uiScreen.getHeight()) / 2);
    }

    @Override
    public void pause() {
        pauseTime = TimeUtils.millis();
        uiScreen.onPause();
    }

    @Override
    public void resume() {
        // Milliseconds become seconds; for example, 5200 ms away passes 5.2.
        uiScreen.onResume((TimeUtils.millis() - pauseTime) / 1000f);
    }

    @Override
    public void hide() {
        // Hiding frees the stage, so each screen instance serves one showing.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
