// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only; a load fills while the device is online (no fill offline), a shown ad plays through to its revenue, reward and close.
package com.applovin.mediation;

import java.util.ArrayList;
import java.util.List;

public class MaxSegmentCollection {
    private final List<MaxSegment> segments;

    private MaxSegmentCollection(List<MaxSegment> segments) { this.segments = segments; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final List<MaxSegment> segments = new ArrayList<>();

        public Builder addSegment(MaxSegment segment) { segments.add(segment); return this; }

        public MaxSegmentCollection build() { return new MaxSegmentCollection(segments); }
    }
}
