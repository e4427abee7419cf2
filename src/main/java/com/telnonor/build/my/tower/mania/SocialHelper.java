/*
 * Android helpers for the sharing features: a package-manager lookup that tells whether each
 * Sharing.Channel's app is installed, and a deep link to a Facebook page, both working through the
 * Activity passed in.
 */
package com.telnonor.build.my.tower.mania;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.framework.core.Sharing;

/**
 * Finds out whether a social network's app is installed, and opens the Facebook page.
 */
public final class SocialHelper {
    public Activity activity;

    public SocialHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks the package manager for the network's app, the same package share() targets.
     */
    public final boolean isInstalled(Sharing.Channel network) {
        String packageName;
        switch (network) {
            case FACEBOOK:
                packageName = "com.facebook.katana";
                break;
            case GOOGLE_PLUS:
                packageName = "com.google.android.apps.plus";
                break;
            case TWITTER:
                packageName = "com.twitter.android";
                break;
            case WHATS_APP:
                packageName = "com.whatsapp";
                break;
            case GMAIL:
                packageName = "com.google.android.gm";
                break;
            case MESSENGER:
                packageName = "com.facebook.orca";
                break;
            default:
                // Any channel without a known package counts as not installed.
                return false;
        }
        try {
            // Flag 0 asks for no extra package info; all that matters is whether the lookup
            // throws.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the page in the Facebook app.
     */
    public final void openFacebookPage(String pageId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        activity.startActivity(intent);
    }
}
