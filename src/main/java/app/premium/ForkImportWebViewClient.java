/*
 * Watches navigation in a WebView during an import and turns particular URLs into outcomes.
 * shouldOverrideUrlLoading checks, in order, for "super/unsupported.php", then
 * "super/success.php", then any URL other than the initial url field. Each matched case logs an
 * analytics event through BaseValues.logAnalytics, changes view visibility or finishes the
 * activity, and returns true so the WebView does not load that URL. onPageFinished hides the
 * progress wheel.
 */
package app.premium;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;

import java.util.HashMap;
import java.util.Map;

public class ForkImportWebViewClient extends WebViewClient {
    /**
     * The address the page was started with; it is compared against every later navigation and is
     * the source of the analytics label.
     */
    String url;
    FragmentActivity activity;
    RelativeLayout layout;
    WebView webView;
    ProgressWheel progressWheel;
    Boolean openInChrome;
    String chromeUrl;
    public ForkImportWebViewClient(FragmentActivity act, String url,RelativeLayout layout,WebView webView,ProgressWheel progressWheel,Boolean openInChrome,BaseValues base,String chromeUrl){
        super();
        this.activity = act;
        this.url =url;
        this.layout=layout;
        this.webView = webView;
        this.progressWheel = progressWheel;
        this.openInChrome=openInChrome;
        this.chromeUrl=chromeUrl;


    }


    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {

    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // INVISIBLE keeps the wheel's space in the layout, unlike the GONE used in the unsupported
        // case.
        progressWheel.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if (url.contains("super/unsupported.php")) {
            // Without openInChrome the fallback layout replaces the web view and the activity
            // stays open.
            if (!openInChrome) {
                layout.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
                this.webView.setVisibility(View.GONE);


                Map<String, String> params = new HashMap<>();
                params.put("success/failure", "failure");
                params.put("url", this.url);
                try {
                    String urlToSend = this.url;
                    try {
                        // Keeps the text between ".php?u=" and "&email", so
                        // ".../a.php?u=X&email=Y" gives "X". If ".php?u=" is absent, index 1 is
                        // out of bounds, the error is printed and the full url is logged instead.
                        urlToSend = this.url.split("\\.php\\?u=")[1].split("&email")[0];
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                    BaseValues.logAnalytics("Forking","Import failed", urlToSend,true);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    Toast.makeText(activity,"Unsupported url, redirecting to browser!",Toast.LENGTH_SHORT).show();
                    // Opens chromeUrl, not the initial url, and then finishes this activity.
                    BaseValues.openInChrome(chromeUrl,activity);
                    activity.finish();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also reached when logging or opening the browser throws, so the unsupported URL is
            // never loaded.
            return true;
        }else if (url.contains("super/success.php")){
            try {
                this.progressWheel.setVisibility(View.INVISIBLE);
                this.webView.setVisibility(View.GONE);
                // The intent asks MainActivity to show the forks view through the "deeplinkURL"
                // and "tag" extras.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("deeplinkURL", "recipes.example/viewforks");
                intent.putExtra("tag",BaseValues.forksTitle);
                activity.finish();
                activity.startActivity(intent);

                Map<String, String> params = new HashMap<>();
                params.put("success/failure", "success");
                params.put("url", this.url);

                String urlToSend = this.url;
                try {
                    urlToSend = this.url.split("\\.php\\?u=")[1].split("&email")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseValues.logAnalytics("Forking","Import success", urlToSend,true);



            }catch(Exception e){
                e.printStackTrace();
            }
            return true;
        }
        else
        if (!this.url.equals(url)&&!this.url.equals("about:blank")){
            // Any navigation away from the initial url ends the import with an "unknown" status,
            // unless the initial url is "about:blank".
            try {
                Map<String, String> params = new HashMap<>();
                params.put("success/failure", "unknown");
                params.put("url", this.url);
                try {
                    String urlToSend = this.url;
                    try {
                        urlToSend = this.url.split("\\.php\\?u=")[1].split("&email")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BaseValues.logAnalytics("Forking","Import status unknown", urlToSend,true);
                }catch(Exception e){
                    e.printStackTrace();
                }

                activity.finish();
            }catch(Exception e){
                e.printStackTrace();
            }
            return true;
        }
        // Reached for a load of the initial url itself, or for any URL when the initial url is
        // "about:blank".
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
