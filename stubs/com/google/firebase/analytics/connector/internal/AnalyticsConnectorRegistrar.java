// Stand-in for com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar (Firebase).
package com.google.firebase.analytics.connector.internal;

import app.signal.ComponentContainer;

public class AnalyticsConnectorRegistrar {
    /** No analytics connector component exists in this build. */
    public static Object _lambda$getComponents$0(ComponentContainer container) {
        return null;
    }
}
