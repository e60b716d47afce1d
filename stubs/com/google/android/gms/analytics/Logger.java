// Stand-in for Google Analytics' logger (play-services-analytics is not served): logs nothing.
package com.google.android.gms.analytics;

public class Logger {
    public void setLogLevel(int level) {
    }
}
