// Stand-in for the referral SDK's install-referrer receiver, which is not here: only the names of
// the referrer values it stores, the utm_* keys of the referrer link in openPromotedGame.
package com.pushad.advertiser;

public final class ReferralReceiver {
    public static final String[] REFERRAL_KEYS = {
            "utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"
    };

    private ReferralReceiver() {
    }
}
