/*
 * Stand-in for the game framework the screens were written against (not available): a line of
 * text centred on its position.
 */
package com.framework.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.framework.core.Engine;

public class Label {
    public final Vector2 position = new Vector2();
    private final BitmapFont font;
    private final GlyphLayout layout = new GlyphLayout();

    public Label(BitmapFont font, String text) {
        this.font = font;
        setText(text);
    }

    public void setText(String text) {
        layout.setText(font, text);
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void draw() {
        font.draw(Engine.batch, layout, position.x - layout.width / 2, position.y + layout.height / 2);
    }
}
