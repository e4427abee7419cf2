/*
 * Stand-in for the game framework the screens were written against (not available): the libGDX
 * application that runs the screen manager.
 */
package com.framework.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class GameApp implements ApplicationListener {
    public static float musicVolume = 1f;

    @Override
    public void create() {
        Engine.batch = new SpriteBatch();
        new ScreenManager();
        Gdx.input.setCatchKey(Keys.BACK, true);
    }

    @Override
    public void resize(int width, int height) {
        ScreenManager.instance.layout();
    }

    @Override
    public void render() {
        ScreenManager.instance.render(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void pause() {
        ScreenManager.instance.pause();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        Engine.batch.dispose();
    }
}
