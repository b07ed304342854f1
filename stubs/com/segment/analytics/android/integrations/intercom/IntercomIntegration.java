// Stand-in for Segment's Intercom integration (not served by a registry here). Intercom is an
// outside messaging service: this plain stand-in's integration receives Segment's calls and sends
// them nowhere. Segment itself is the real, served library.
package com.segment.analytics.android.integrations.intercom;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public class IntercomIntegration extends Integration<Void> {

    public static final Integration.Factory FACTORY = new Integration.Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new IntercomIntegration();
        }

        @Override
        public String key() {
            return "Intercom";
        }
    };
}
