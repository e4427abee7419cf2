/*
 * Stand-in for the game framework the screens were written against (not available): holds the
 * shown screen and the overlay layers, runs their frames and hands them the input. Active layers
 * are asked first, the last built on top.
 */
package com.framework.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;

import java.util.ArrayList;
import java.util.List;

public final class ScreenManager extends InputAdapter {
    public static ScreenManager instance;

    final List<Layer> layers = new ArrayList<Layer>();
    private Screen screen;

    public ScreenManager() {
        instance = this;
    }

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen next) {
        if (screen != null) {
            screen.onHide();
        }
        screen = next;
        next.layout();
        next.onShow();
        Gdx.input.setInputProcessor(new InputMultiplexer(this, next.input));
    }

    public void layout() {
        if (screen != null) {
            screen.layout();
        }
        for (Layer layer : layers) {
            layer.layout();
        }
    }

    public void render(float delta) {
        if (screen == null) {
            return;
        }
        screen.update(delta);
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).update(delta);
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Engine.batch.setProjectionMatrix(screen.camera.combined);
        screen.render(delta);
        Engine.batch.setProjectionMatrix(screen.camera.combined);
        Engine.batch.begin();
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).render(delta);
        }
        Engine.batch.end();
    }

    public void pause() {
        if (screen != null) {
            screen.onPause();
        }
    }

    /** Keeps the touch in screen units. */
    private static void touchAt(int screenX, int screenY) {
        Engine.touch.set(screenX * Engine.width * 2 / Gdx.graphics.getWidth(),
                (Gdx.graphics.getHeight() - screenY) * Engine.height * 2 / Gdx.graphics.getHeight());
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        touchAt(screenX, screenY);
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).active && layers.get(i).onTouchDown(pointer)) {
                return true;
            }
        }
        return screen.acceptsInput() && screen.onTouchDown(pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        touchAt(screenX, screenY);
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layer.active && (layer.onTouchUp(pointer) | layer.onShareTap(pointer))) {
                return true;
            }
        }
        Screen shown = screen;
        return shown.acceptsInput() && (shown.onTouchUp(pointer) | shown.onShareTap(pointer));
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode != Keys.BACK) {
            return false;
        }
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).active && layers.get(i).onBack()) {
                return true;
            }
        }
        return screen.acceptsInput() && screen.onBack();
    }
}
