/*
 * Holds the push-registration addresses and broadcast names, plus a helper that announces
 * registration progress as a broadcast limited to this app's package.
 */
package com.garrivia.chickenfree.Data;

import android.content.Context;
import android.content.Intent;

/**
 * Push registration: the addresses the device's token is posted to, and the progress notice sent while it is.
 * The code holds no registration servers, so both addresses are settings that point at this machine.
 */
public final class CommonUtilities {

    public static final String SERVER_URL = "http://127.0.0.1:8080/gcm/register.php";
    public static final String SERVER_URL2 = "http://127.0.0.1:8080/gcm/register2.php";

    /** Broadcast that carries a registration notice, and its text. */
    public static final String DISPLAY_MESSAGE_ACTION = "com.garrivia.chickenfree.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    /** Tells the app's receivers, if any listen, how the registration goes. */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Naming the package makes the broadcast explicit, so receivers in other apps registered
        // for the same action do not get the message.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
