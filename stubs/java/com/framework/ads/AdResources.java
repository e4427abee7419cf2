// Stand-in for the house-ad framework: its resources would come with the served ads, which are
// not here. Only the dim overlay drawn behind popups is kept, as a real texture.
package com.framework.ads;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public final class AdResources {
    /** Dropped with the ad manager, so that a new game builds its texture in its own GL context. */
    static AdResources instance;

    /** textures[0] is the dim overlay: black at 60% alpha, stretched over the screen. */
    public Texture[] textures;

    private AdResources() {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0f, 0f, 0f, 0.6f);
        pixmap.fill();
        textures = new Texture[] {new Texture(pixmap)};
        pixmap.dispose();
    }

    /** Built on the first call, which must be on the GL thread. */
    public static AdResources getInstance() {
        if (instance == null) {
            instance = new AdResources();
        }
        return instance;
    }
}
