/*
 * Loads assets lazily and keeps them for later calls. Textures and sounds sit in maps keyed by
 * name or path. There are two scaled-up default fonts, one i18n bundle and one looping music
 * track. Label, button and text field styles are built new on each call, but they reuse the cached
 * fonts and textures.
 */
package com.galmemex.foxandgeese.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.HashMap;

/**
 * Textures by name (the path under the resources without its ending; "jpg/..." names are JPEG,
 * the others PNG), fonts, texts, sounds and the music.
 */
public class BBAssetManager {
    public static final int FONT_M = 0;
    public static final int FONT_L = 1;

    public static final String BUTTON_NONE = "png/ui/none";
    public static final String BUTTON_RED = "png/ui/button_red";
    public static final String BUTTON_LIGHT_BLUE = "png/ui/button_light_blue";
    public static final String BUTTON_GREEN = "png/ui/button_green";
    public static final String BOX_NONE = "png/ui/none";
    public static final String BOX = "png/ui/box";
    public static final String BOX_ROUND_BOTTOM = "png/ui/box_round_bottom";
    public static final String BOX_ROUND_TOP = "png/ui/box_round_top";
    public static final String DIM = "png/ui/dim";

    private HashMap<String, Texture> textures = new HashMap<>();
    private HashMap<String, Sound> sounds = new HashMap<>();
    private BitmapFont[] fonts = new BitmapFont[2];
    private I18NBundle bundle;
    private Music music;
    private float musicVolume = 0.5f;

    public Texture getTexture(String name) {
        Texture texture = textures.get(name);
        if (texture == null) {
            // The extension follows the name: "jpg/back" loads "jpg/back.jpg", and "png/ui/box"
            // loads "png/ui/box.png". Linear filtering keeps the image smooth when scaled.
            texture = new Texture(Gdx.files.internal(name + (name.startsWith("jpg/") ? ".jpg" : ".png")));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textures.put(name, texture);
        }
        return texture;
    }

    public Drawable getDrawable(String name) {
        // BUTTON_NONE and BOX_NONE are the same path, so both mean no background, just like null.
        if (name == null || name.equals(BOX_NONE)) {
            return null;
        }
        // Each call makes a new drawable around the shared cached texture.
        TextureRegionDrawable drawable = new TextureRegionDrawable(getTexture(name));
        // A zero minimum size lets widgets that use this drawable shrink below the texture's pixel
        // size.
        drawable.setMinSize(0, 0);
        return drawable;
    }

    public BitmapFont getFont(int key) {
        // key must be FONT_M or FONT_L, since the array has two slots. The default font is scaled
        // 3.5 times for FONT_M and 4.5 times for FONT_L, and linear filtering smooths the enlarged
        // glyphs.
        if (fonts[key] == null) {
            fonts[key] = new BitmapFont();
            fonts[key].getData().setScale(key == FONT_L ? 4.5f : 3.5f);
            fonts[key].getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return fonts[key];
    }

    public Label.LabelStyle getLabelStyle(int font, String box) {
        // With a null font color, the text takes the label's own color.
        Label.LabelStyle style = new Label.LabelStyle(getFont(font), null);
        style.background = getDrawable(box);
        return style;
    }

    public Button.ButtonStyle getButtonStyle(String up, String down) {
        return new Button.ButtonStyle(getDrawable(up), getDrawable(down), null);
    }

    public TextField.TextFieldStyle getTextFieldStyle() {
        // Black text, with DIM as the cursor, no selection drawable, and BOX as the background.
        return new TextField.TextFieldStyle(getFont(FONT_M), Color.BLACK, getDrawable(DIM), null, getDrawable(BOX));
    }

    public String getText(String key, Object... args) {
        // The bundle loads on the first request, for the default locale; args fill the pattern's
        // placeholders in order.
        if (bundle == null) {
            bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"));
        }
        return bundle.format(key, args);
    }

    public void playSound(String path) {
        playSound(path, false, 1f);
    }

    /**
     * Each path is read from disk only once, and later calls replay the cached Sound; volume runs
     * from 0 to 1.
     */
    public void playSound(String path, boolean loop, float volume) {
        Sound sound = sounds.get(path);
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal(path));
            sounds.put(path, sound);
        }
        if (loop) {
            sound.loop(volume);
        } else {
            sound.play(volume);
        }
    }

    public void playMusic() {
        if (music == null) {
            // The track is created once and loops; each call restores the full volume of 0.5
            // before playing, which undoes setHalfMusicVolume.
            music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.mp3"));
            music.setLooping(true);
        }
        music.setVolume(musicVolume);
        music.play();
    }

    /**
     * Sets the volume to 0.25; this does nothing until playMusic has created the music.
     */
    public void setHalfMusicVolume() {
        if (music != null) {
            music.setVolume(musicVolume / 2);
        }
    }
}
