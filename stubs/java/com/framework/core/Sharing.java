/*
 * Stand-in for the game framework the screens were written against (not available): the share
 * networks.
 */
package com.framework.core;

public final class Sharing {
    public enum Channel {
        FACEBOOK, GMAIL, TWITTER, GOOGLE_PLUS, WHATS_APP, MESSENGER
    }

    private Sharing() {
    }
}
