/*
 * Boots FoxAndGeese once per JVM on a mocked Application and GL20, then drives it frame by frame
 * from the test thread. start builds the app only on its first call, but recreates the game with
 * cleared preferences on every call. step runs queued runnables and then renders; stepUntil and
 * waitUntil repeat step against a wall-clock deadline. touch, tap, button, pit and ready act on
 * the live screen reached through GameManager, and field reads private state by reflection. All
 * state is static, so every test in the JVM shares one app and one runnable queue.
 */
package com.galmemex.foxandgeese;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.galmemex.foxandgeese.core.GameScreen;
import com.galmemex.foxandgeese.core.Indicator;
import com.galmemex.foxandgeese.ui.BBButton;
import com.galmemex.foxandgeese.util.BBLogger;
import com.galmemex.foxandgeese.util.GameManager;

import org.mockito.AdditionalAnswers;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.LinkedList;

/**
 * Runs the real game without a window: libGDX's headless backend with GL mocked (shaders
 * "compile"), and the render thread's runnables run by step on the test's thread.
 */
public class GameHarness {
    /**
     * Mock that forwards every call to the real headless application, except postRunnable and
     * exit, which are stubbed in start.
     */
    public static Application app;
    public static FoxAndGeese game;
    /**
     * Set to true by the stubbed exit(); tests reset it before checking a quit.
     */
    public static boolean exited;
    /**
     * Guarded by locking on itself, because postRunnable can be called from threads other than the
     * one that runs step.
     */
    private static final LinkedList<Runnable> runnables = new LinkedList<>();

    /**
     * prefs names the preferences store; it is cleared and flushed on each call so every test
     * starts from empty settings and statistics.
     */
    public static void start(String prefs) {
        // Only the first call builds the application and GL mocks; later calls reuse them and only
        // recreate the game.
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = ".foxandgeese-test/";
            // The backend runs an empty listener, so the game is never driven by it; create,
            // resize and render are called by hand here and in step.
            Application real = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            // stubOnly keeps no record of invocations, so a long test does not keep growing
            // memory; anything not stubbed reaches the real app.
            app = mock(Application.class, withSettings().stubOnly().defaultAnswer(AdditionalAnswers.delegatesTo(real)));
            // Queues posted work instead of running it, so it runs on the test thread at the start
            // of the next step frame.
            doAnswer(invocation -> {
                synchronized (runnables) {
                    runnables.add(invocation.getArgument(0));
                }
                return null;
            }).when(app).postRunnable(any());
            // Records the quit instead of passing it to the real app.
            doAnswer(invocation -> exited = true).when(app).exit();
            real.setLogLevel(Application.LOG_ERROR);
            Gdx.app = app;
            GL20 gl = mock(GL20.class, withSettings().stubOnly());
            // Writes 1 into slot 0 of the status buffer, so every shader compile check passes; the
            // next line does the same for program links.
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
            // Returns handle 1 for every shader and program, so creation checks see a valid id.
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            Gdx.gl = Gdx.gl20 = gl;
        }
        // Also published as the system property prefs before the game is created.
        System.setProperty("prefs", prefs);
        app.getPreferences(prefs).clear();
        app.getPreferences(prefs).flush();
        game = new FoxAndGeese();
        game.create();
        // Gives the first screen an 800 by 1000 size before any frame is rendered.
        game.getScreen().resize(800, 1000);
    }

    /**
     * Renders frames of a 30th of a second, running what was posted to the render thread first.
     */
    public static void step(float seconds) {
        // Frames of 1/30 s until the summed time reaches seconds, so step(1) renders about 30
        // frames and a zero or negative value renders none.
        for (float time = 0; time < seconds; time += 1 / 30f) {
            LinkedList<Runnable> now;
            synchronized (runnables) {
                // Takes a snapshot and clears the queue under the lock, then runs the snapshot
                // outside it; runnables posted while these run wait for the next frame.
                now = new LinkedList<>(runnables);
                runnables.clear();
            }
            for (Runnable runnable : now) {
                runnable.run();
            }
            // Rendering comes after the runnables, so a frame already sees what they changed.
            game.getScreen().render(1 / 30f);
        }
    }

    /**
     * Steps until the condition holds, for at most the given real seconds.
     */
    public static boolean stepUntil(java.util.function.BooleanSupplier condition, float seconds) throws InterruptedException {
        // Sleeps 5 ms per 0.1 s of game time, so game time runs well ahead of real time.
        return stepUntil(condition, seconds, 5);
    }

    /**
     * Steps until the condition holds, with the game's clock no faster than the real one, for
     * waits on the client's own timers.
     */
    public static boolean waitUntil(java.util.function.BooleanSupplier condition, float seconds) throws InterruptedException {
        // Sleeps 100 ms per 0.1 s step, keeping game time no faster than real time.
        return stepUntil(condition, seconds, 100);
    }

    /**
     * The condition is checked before each step, so one that already holds returns true without
     * rendering; the deadline uses wall-clock time, not game time.
     */
    private static boolean stepUntil(java.util.function.BooleanSupplier condition, float seconds, long sleep) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step(0.1f);
            Thread.sleep(sleep);
        }
        return true;
    }

    public static void touch(Actor actor, InputEvent.Type type) {
        // Centre of the actor, converted to stage coordinates for the event.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(point.x);
        event.setStageY(point.y);
        // Fired straight at the actor, so no stage hit test is done: the actor gets the event even
        // when another actor covers it.
        actor.fire(event);
    }

    /**
     * Down and up at the same point, with no frame rendered between them.
     */
    public static void tap(Actor actor) {
        touch(actor, InputEvent.Type.touchDown);
        touch(actor, InputEvent.Type.touchUp);
    }

    /**
     * Throws ClassCastException when the current UI screen is not a GameScreen.
     */
    public static GameScreen screen() {
        return (GameScreen) GameManager.getI().getUIScreen();
    }

    /**
     * The board waits for a tap or a move: no move animates.
     */
    public static boolean ready() {
        return !(boolean) field(screen(), "isAnimating");
    }

    /**
     * getIndicators takes a list of indices, so a single-index list is built and its only result
     * returned.
     */
    public static Indicator pit(int index) {
        LinkedList<Integer> list = new LinkedList<>();
        list.add(index);
        return screen().getIndicators(list).getFirst();
    }

    /**
     * The text button under the group whose label reads the text of textKey.
     */
    public static BBButton button(Group group, String textKey) {
        // Compares with the localized text for textKey, so the search follows the current
        // language.
        String text = GameManager.getI().getAssetManager().getText(textKey);
        for (Actor actor : group.getChildren()) {
            if (actor instanceof BBButton && ((BBButton) actor).getLabel() != null && ((BBButton) actor).getLabel().getText().toString().equals(text)) {
                return (BBButton) actor;
            }
            // Depth-first in child order; the first match wins, and on a hit the nested search
            // runs a second time to return it.
            if (actor instanceof Group && button((Group) actor, textKey) != null) {
                return button((Group) actor, textKey);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        // Walks from the runtime class up the superclasses, so private fields declared in a parent
        // are found too. Each class without the field is logged, and IllegalArgumentException is
        // thrown when none declares it. The unchecked cast means a wrong T fails only where the
        // caller assigns the result.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (ReflectiveOperationException e) {
                BBLogger.i("no field " + name + " in " + type);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
