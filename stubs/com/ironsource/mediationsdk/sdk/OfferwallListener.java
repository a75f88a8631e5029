// Stand-in for IronSource's OfferwallListener.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface OfferwallListener {
    void onOfferwallOpened();

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFailed(IronSourceError error);

    void onOfferwallShowFailed(IronSourceError error);

    void onOfferwallAvailable(boolean available);

    void onOfferwallClosed();
}
