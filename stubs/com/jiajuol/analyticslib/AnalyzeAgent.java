/* Stand-in for the analytics library com.jiajuol.analyticslib, which no registry serves: it accepts the calls and sends nothing. */
package com.jiajuol.analyticslib;

import com.jiajuol.analyticslib.bean.AnalyEventMap;

public class AnalyzeAgent {
    private static final AnalyzeAgent INSTANCE = new AnalyzeAgent();

    public static AnalyzeAgent getInstance() {
        return INSTANCE;
    }

    public void onPageStart() {
    }

    public void onPageEnd(String pageId, AnalyEventMap events) {
    }

    public void onCustomEvent(String eventId, String pageId, AnalyEventMap events) {
    }
}
