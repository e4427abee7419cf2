// Stand-in for the referral SDK's store, which is not here: the app's preferences file where a
// received referral is kept (the values under REFERRAL_KEYS, and STORED while not yet reported).
package com.pushad.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

public final class ReferralStore {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public ReferralStore(Context context) {
        prefs = context.getSharedPreferences("referral", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
