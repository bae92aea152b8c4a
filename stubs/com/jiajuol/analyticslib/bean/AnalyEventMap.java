/* Stand-in for the analytics library com.jiajuol.analyticslib, which no registry serves: it accepts the calls and sends nothing. */
package com.jiajuol.analyticslib.bean;

import java.util.HashMap;

public class AnalyEventMap extends HashMap<String, String> {
}
