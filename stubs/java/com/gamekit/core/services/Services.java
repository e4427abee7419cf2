// Stand-in for the framework's game-services access, which is not here. It reports what the
// Play Games sign-in stand-in (GameHelper) last did.
package com.gamekit.core.services;

public final class Services {
    /** Set by GameHelper when a sign-in ends: true when its client got connected. */
    public static volatile boolean signedIn;

    private Services() {
    }

    public static boolean isSignedIn() {
        return signedIn;
    }
}
