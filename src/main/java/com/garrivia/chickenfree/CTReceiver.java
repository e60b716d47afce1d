/*
 * Handles a broadcast that carries a "referrer" extra. When that extra contains a utm_source
 * marker, it sends the source and the device id to a fixed Base64-decoded endpoint. It then passes
 * the same intent to the analytics library's CampaignTrackingReceiver.
 */
package com.garrivia.chickenfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Data.BaseValues;

import cz.msebera.android.httpclient.Header;

public class CTReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrer=intent.getStringExtra("referrer");
            String source="";
            BaseValues baseValues=null;
            try {
                baseValues=new BaseValues(context,null,null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Matches the marker both plain and percent-encoded ("%3D" is '='). Only the marker
            // text is removed, so "utm_source=abc&utm_medium=x" yields "abc&utm_medium=x".
            if (referrer.contains("utm_source=") ||referrer.contains("utm_source%3D"))
            {
                source=referrer.replace("utm_source=","").replace("utm_source%3D","");
                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                // Request timeout of 10,000 ms.
                asyncHttpClient.setTimeout(10000);
                String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9yZWZlcnJhbC9yZWZlcnJhbC5waHA=", Base64.DEFAULT)) + "?devid="+ BaseValues.devid + "&src=" + source;
                try {
                    // If BaseValues failed to build, baseValues is null; this throws and is
                    // caught, and the request goes out without the extra parameters.
                    url = url+baseValues.append_UrlParameters();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The request does not block, and both callbacks ignore the result.
                asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable t) {
                    }

                });
            }
            // Runs after the request has been queued, and whether or not a source was found.
            new CampaignTrackingReceiver().onReceive(context,intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
