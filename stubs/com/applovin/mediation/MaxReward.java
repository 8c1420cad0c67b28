// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only; a load fills while the device is online (no fill offline), a shown ad plays through to its revenue, reward and close.
package com.applovin.mediation;

public interface MaxReward {
}
