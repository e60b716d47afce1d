// Stand-in for Google Analytics' tracker (play-services-analytics is not served): records nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
