/*
 * Sends this device's registration details to two server addresses as URL-encoded form posts,
 * retrying with growing delays. registerDevice builds a parameter map from static values in
 * BaseValues and from the package manager. It then calls postParams for each address inside a loop
 * of at most five attempts, and postParams opens, writes and disconnects one HttpURLConnection per
 * call. Only when both posts in an attempt succeed is the boolean "gcmUpdated" stored in the
 * package-named shared preferences. Failures inside registerDevice are caught and printed, so
 * callers never see an exception.
 */
package app.premium;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommonUtilities;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Helper class used to communicate with the server.
 */
public final class DeviceRegistrar {
    /**
     * Shared by all calls and used only to pick the starting backoff.
     */
    private static final Random random = new Random();

    /**
     * Issue a POST request to the server.
     *
     * @param endpoint    POST address.
     * @param params      request parameters.
     *
     * @throws IOException propagated from POST.
     */
    private static void postParams(String endpoint, Map<String, String> params)
            throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            // A malformed endpoint becomes an IllegalArgumentException rather than an IOException,
            // so registerDevice does not retry it: its outer catch prints the error and stops.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        // Keys and values are URL encoded as UTF-8 before being joined; a null value is sent as
        // the text "null".
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // URLEncoder turns a space into '+' and reserved characters into %XX, so the map {a="x
            // y", b="1"} yields "a=x+y&b=1" or "b=1&a=x+y", because HashMap iteration order is not
            // fixed. The '&' is added only when another entry follows, so there is no trailing
            // separator, and an empty map gives an empty body.
            bodyBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        // After URL encoding the body is plain ASCII, so its byte count equals the length declared
        // to setFixedLengthStreamingMode; the connection expects exactly that many bytes to be
        // written.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // Only 200 counts as success; any other code, including other 2xx codes, throws, which
            // makes the caller retry.
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // Runs on success and after every thrown exception, so each call releases its own
            // connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Register this account/device pair within the server.
     *
     * @param context application's context.
     * @param regId   The GCM registration ID for this device.
     *
     */
    public static void registerDevice(final Context context, final String regId) {
          try {
              Log.i("The CookBook","registering device creating basevalues");
            // The constructor runs before BaseValues' static fields are read below; if it throws,
            // the error is printed and the checks still go ahead with whatever those fields hold.
            new BaseValues(context, null,null);
          }catch(Exception e){
              e.printStackTrace();
          }
        try {
            Log.e("The CookBook", "registering device " + BaseValues.cookBkId);
            // Nothing is sent when cookBkId is null, empty or "default".
            if (BaseValues.cookBkId!=null && !BaseValues.cookBkId.isEmpty() && !BaseValues.cookBkId.equals("default")) {
                try {
                    Log.i("The CookBook", "registering device (regId = " + regId + ")");
                    String serverUrl = CommonUtilities.SERVER_URL;
                    String serverUrl2 = CommonUtilities.SERVER_URL2;
                    Map<String, String> params = new HashMap<>();
                    params.put("regId", regId);
                    params.put("email", BaseValues.possibleEmail);
                    params.put("_id", BaseValues.cookBkId);
                    params.put("appname", context.getPackageName());
                    params.put("version", BaseValues.version);
                    params.put("versioncode", "" + BaseValues.versioncode);
                    params.put("devid", BaseValues.devid);
                    params.put("simcountry", BaseValues.simcountry);
                    params.put("lang", BaseValues.prefs.getString("lang", "en"));
                    params.put("type", "gcm");
                    params.put("country", context.getResources().getConfiguration().locale.getCountry());
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        long versionCode = packageInfo.versionCode;
                        // Replaces the versioncode put above with the installed package's
                        // versionCode; if the lookup fails, the BaseValues value stays.
                        params.put("versioncode", "" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // As the server might be down, we will retry it a couple
                    // times.
                    long backoff = random.nextInt(1000) + 2000;
                    // The starting delay is 2000 to 2999 ms and doubles after each failed attempt.
                    // For a start of 2500 the waits are 2500, 5000, 10000 and 20000 ms, with no
                    // wait after the fifth failure. Both addresses are posted in every attempt, so
                    // a failure on serverUrl2 repeats the post to serverUrl on the next try.
                    for (int i = 1; i <= 5; i++) {
                        try {
                            CommonUtilities.displayMessage(context, "");
                            postParams(serverUrl, params);
                            postParams(serverUrl2, params);
                            CommonUtilities.displayMessage(context, "");
                            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                            // Written only after both posts have returned 200.
                            prefs.edit().putBoolean("gcmUpdated", true).apply();
                            return;
                        } catch (IOException e) {
                            if (i == 5) {
                                break;
                            }
                            try {
                                Thread.sleep(backoff);
                            } catch (InterruptedException e1) {
                                // Restores the thread's interrupt flag and returns without the
                                // final displayMessage call.
                                Thread.currentThread().interrupt();
                                return;
                            }
                            // increase backoff exponentially
                            backoff *= 2;
                        }
                    }
                    // Reached only after five failed attempts.
                    CommonUtilities.displayMessage(context, "");
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

        }catch(Exception e){
         e.printStackTrace();
        }


    }


}
