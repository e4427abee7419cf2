// Stand-in for the referral SDK's campaign settings, which are not here. The campaign id would
// come from the SDK's configuration; there is none, so it is empty.
package com.pushad.advertiser.campaign;

public final class CampaignInfo {
    public static String id = "";

    private CampaignInfo() {
    }
}
