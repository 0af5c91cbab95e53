/*
 * Keeps the game's fonts, textures, animation frames, sounds, music, skin and nine-patches in
 * static fields, so any screen can use them once load has run. load creates everything from
 * internal files, slices sprite sheets into frame arrays, and finally opens preferences and
 * initializes PrefsLoader. dispose frees the assets it lists and dereferences the fields directly,
 * so it must only run after load. The class also holds a modular-power encoder and decoder over
 * modulus 1147 and a generic in-place array shuffle.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Random;

public class AssetLoader {

    public static Texture menuBg_texture, logoTexture, dialog_background, explostion_texture, smoke_texture, bg_texture;

    public static Texture balloon_texture;
    public static Skin skin;
    public static Music menuMusic;
    public static TextureRegion logo;
    public static TextureAtlas menu_atlas;
    public static Sound highscore_sound, fruit_collect_sound, fruit_pluck_sound, gulel_stretch_sound, gulel_shoot_sound, mortar_shoot_sound, bonus_hit_sound, level_lost_sound, headshot_sound, alien_die_sound, click_sound, level_cleared_sound;
    public static TextureRegion[] smoke_regions, bird_regions, balloon_regions, explosion_regions;
    public static Sound[] shoot_sounds, hit_sounds, alien_spawn_sound;
    public static NinePatch bar_bg, bar_fill, bar_fill_green;
    public static String CurrentMenu;

    public static BitmapFont font_white, font_black, font28, font20, font14, font10;

    public static Sound[] bird_scream_sounds;
    public static Sound[] girl_scream_sounds;
    public static Sound[] bomb_sounds;

    public static void load() {

        font_white = new BitmapFont(Gdx.files.internal("font/courier_new_white.fnt"), false);
        // One FreeType generator renders the TTF at several pixel sizes by changing a single
        // reused parameter object. Each generateFont call returns its own BitmapFont, so the
        // generator can be disposed once every size is built. font10 is rendered at size 9.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/arial.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 16;
        font_black = generator.generateFont(parameter);
        parameter.size = 28;
        font28 = generator.generateFont(parameter);
        parameter.size = 20;
        font20 = generator.generateFont(parameter);
        parameter.size = 14;
        font14 = generator.generateFont(parameter);
        parameter.size = 9;
        font10 = generator.generateFont(parameter);

        font10.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        generator.dispose(); // don't forget to dispose to avoid memory leaks!


        font_black.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font28.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font20.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        menuMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/loop.mp3"));
        menuMusic.setLooping(true);


        smoke_regions = new TextureRegion[10];
        smoke_texture = new Texture(Gdx.files.internal("animations/smoke.png"));

        explosion_regions = new TextureRegion[16];
        explostion_texture = new Texture(Gdx.files.internal("animations/explosion.png"));

        // The explosion sheet is a 4 by 4 grid of 64 pixel frames read row by row, so index = row
        // * 4 + column; index 6 is column 2 of row 1, cut at x 128, y 64.
        int index = 0;
        int rows = 4, cols = 4;
        for (int j = 0; j < rows; j++)
            for (int i = 0; i < cols; i++)
                explosion_regions[index++] = new TextureRegion(explostion_texture, i * 64, j * 64, 64, 64);

        index = 0;
        // The smoke sheet is one row of ten 128 pixel frames; frame j starts at x = j * 128, so
        // the texture must be at least 1280 wide.
        for (int j = 0; j < 10; j++)
            smoke_regions[index++] = new TextureRegion(smoke_texture, j * 128, 0, 128, 128);


        balloon_texture = new Texture(Gdx.files.internal("animations/balloon_burst.png"));

        menu_atlas = new TextureAtlas(Gdx.files.internal("ui/spritesheet.atlas"));
        skin = new Skin(Gdx.files.internal("ui/menuSkin.json"), menu_atlas);

        shoot_sounds = new Sound[3];
        // Sound files are numbered from 1, so slot i loads file i + 1; slot 0 reads shoot1.mp3.
        for (int i = 0; i < 3; i++)
            shoot_sounds[i] = Gdx.audio.newSound(Gdx.files.internal("sfx/shoot" + (i + 1) + ".mp3"));

        bird_scream_sounds = new Sound[6];
        for (int i = 0; i < bird_scream_sounds.length; i++)
            bird_scream_sounds[i] = Gdx.audio.newSound(Gdx.files.internal("sfx/birds/scream" + (i + 1) + ".wav"));

        girl_scream_sounds = new Sound[6];
        for (int i = 0; i < girl_scream_sounds.length; i++)
            girl_scream_sounds[i] = Gdx.audio.newSound(Gdx.files.internal("sfx/girl/scream" + (i + 1) + ".mp3"));

        bomb_sounds = new Sound[3];
        for (int i = 0; i < bomb_sounds.length; i++)
            bomb_sounds[i] = Gdx.audio.newSound(Gdx.files.internal("sfx/bombs/bomb" + (i + 1) + ".wav"));

        hit_sounds = new Sound[2];
        for (int i = 0; i < 2; i++)
            hit_sounds[i] = Gdx.audio.newSound(Gdx.files.internal("sfx/hit" + (i + 1) + ".mp3"));

        alien_spawn_sound = new Sound[2];
        for (int i = 0; i < 2; i++)
            alien_spawn_sound[i] = Gdx.audio.newSound(Gdx.files.internal("sfx/alien" + (i + 1) + ".mp3"));


        index = 0;
        balloon_regions = new TextureRegion[5];
        // Five 59 by 68 balloon frames sit side by side; frame i starts at x = 59 * i, so frame 4
        // starts at 236.
        for (int i = 0; i < 5; i++)
            balloon_regions[index++] = new TextureRegion(balloon_texture, 59 * i, 0, 59, 68);

        bird_regions = new TextureRegion[4];
        // Bird frames are looked up by name, bird1 to bird4, in the menu atlas rather than cut
        // from a texture.
        for (int i = 0; i < 4; i++)
            bird_regions[i] = menu_atlas.findRegion("bird" + (i + 1));

        logoTexture = new Texture(Gdx.files.internal("ui/logo.png"));
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        dialog_background = new Texture(Gdx.files.internal("ui/dialog.png"));
        dialog_background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        bg_texture = new Texture(Gdx.files.internal("ui/bg.png"));
        bg_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        mortar_shoot_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/mortar_shoot.mp3"));
        menuBg_texture = new Texture(Gdx.files.internal("ui/menu_bg.png"));
        menuBg_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        bar_bg = menu_atlas.createPatch("bar_bg");
        bar_fill = menu_atlas.createPatch("bar_fill");
        bar_fill_green = menu_atlas.createPatch("bar_fill_green");


        // The logo region is the 512 by 256 area at the texture's origin.
        logo = new TextureRegion(logoTexture, 0, 0, 512, 256);
        click_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/click.mp3"));
        level_cleared_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/level_completed.mp3"));
        alien_die_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/alien_die.wav"));
        headshot_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/headshot.mp3"));
        highscore_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/highscore.mp3"));
        bonus_hit_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/bonus.mp3"));
        level_lost_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/levelLostSound.mp3"));
        fruit_collect_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/applecollect.mp3"));
        fruit_pluck_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/pluck.mp3"));
        gulel_stretch_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/gulel_stretch.mp3"));
        gulel_shoot_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/gulel_release.mp3"));


        //load preferences
        PrefsLoader.prefs = Gdx.app.getPreferences("Archery2");
        // Runs last, after every asset is loaded, and relies on the prefs object assigned on the
        // line above.
        PrefsLoader.initialize();


    }


    /**
     * bird_regions and the three nine-patches draw from menu_atlas textures, so they become
     * unusable once the atlas is disposed here.
     */
    public static void dispose() {


        menu_atlas.dispose();
        menuBg_texture.dispose();
        menuMusic.dispose();

        font10.dispose();
        font14.dispose();
        font20.dispose();
        font28.dispose();
        logoTexture.dispose();
        mortar_shoot_sound.dispose();

        bonus_hit_sound.dispose();
        balloon_texture.dispose();
        smoke_texture.dispose();
        highscore_sound.dispose();

        dialog_background.dispose();
        bg_texture.dispose();

        explostion_texture.dispose();
        gulel_stretch_sound.dispose();

        gulel_shoot_sound.dispose();
        click_sound.dispose();
        for (int i = 0; i < 3; i++) shoot_sounds[i].dispose();

        for (int i = 0; i < 2; i++)
            hit_sounds[i].dispose();

        for (int i = 0; i < 2; i++)
            alien_spawn_sound[i].dispose();

        for (int i = 0; i < bird_scream_sounds.length; i++)
            bird_scream_sounds[i].dispose();

        for (int i = 0; i < girl_scream_sounds.length; i++)
            girl_scream_sounds[i].dispose();

        for (int i = 0; i < bomb_sounds.length; i++)
            bomb_sounds[i].dispose();

        headshot_sound.dispose();
        alien_die_sound.dispose();
        level_cleared_sound.dispose();


        level_lost_sound.dispose();
        fruit_pluck_sound.dispose();
        fruit_collect_sound.dispose();

        font_white.dispose();
        font_black.dispose();
        skin.dispose();

    }

    /**
     * Shared key values that encrypt and decrypt overwrite on every call before using them.
     */
    static long primeFactorP, primeFactorQ, reservedValue;

    static long modulus, publicExponent, privateExponent, spareCounter;

    //encrypt a value
    public static long encrypt(long score) {
        primeFactorQ = 37;
        primeFactorP = 31;
        modulus = primeFactorP * primeFactorQ;
        publicExponent = 7;
        privateExponent = 463;
        return modexp(score, publicExponent, modulus);
    }

    /**
     * Computes msg^exp mod n with exp repeated multiplications, reducing after each one so k stays
     * below n. With exp 0 it returns 1. While msg is below n, every product stays below n squared.
     * Example: modexp(2, 7, 1147) gives 128.
     */
    public static long modexp(long msg, long exp, long n) {
        long k = 1;
        for (long i = 0; i < exp; i++)
            k = (k * msg) % n;
        return k;
    }

    /**
     * An instance method, unlike encrypt, so it needs an AssetLoader object. It sets the same
     * static fields and applies exponent 463, which costs 463 multiplications; decrypt(encrypt(5))
     * returns 5.
     */
    public long decrypt(long code) {
        primeFactorQ = 37;
        primeFactorP = 31;
        modulus = primeFactorP * primeFactorQ;
        publicExponent = 7;
        privateExponent = 463;
        return modexp(code, privateExponent, modulus);
    }


    /**
     * Fisher-Yates shuffle in place: walking i down from the last index, it swaps ar[i] with a
     * random slot from 0 to i, so each element is settled once. Arrays of length 0 or 1 are left
     * unchanged, and each call creates a new Random.
     */
    public static <E> void shuffleArray(E[] ar) {
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            E swapValue = ar[index];
            ar[index] = ar[i];
            ar[i] = swapValue;
        }
    }

}
