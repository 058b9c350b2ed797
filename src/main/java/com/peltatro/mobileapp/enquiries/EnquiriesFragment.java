/*
 * Loads Constants.ENQUIRY_WEB_URL into a JavaScript-enabled WebView that stays hidden behind a
 * progress layout while pages load. MyBrowser follows only network links inside the same WebView.
 * It tracks two flags, loadingFinished and redirect, so that a load interrupted by another
 * navigation does not reveal the page early. Each onPageStarted hides the WebView again. Only an
 * onPageFinished with no pending redirect swaps the progress layout back out.
 */
package com.peltatro.mobileapp.enquiries;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.structure.Constants;

public class EnquiriesFragment extends Fragment {

    View rootView=null;
    WebView webView=null;
    LinearLayout webViewProgress=null;
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= LayoutInflater.from(getActivity()).inflate(R.layout.enquiries,container,false);
        webView=(WebView)rootView.findViewById(R.id.webView);
        webViewProgress=(LinearLayout)rootView.findViewById(R.id.web_view_progress);
        // The page stays hidden until MyBrowser sees a finished load with no redirect pending.
        webView.setVisibility(View.GONE);
        webViewProgress.setVisibility(View.VISIBLE);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript in file: pages may not read other file: URLs.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The client is set before loadUrl so that the first load's callbacks reach MyBrowser.
        webView.setWebViewClient(new MyBrowser());
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.loadUrl(Constants.ENQUIRY_WEB_URL);
        return rootView;
    }
    private class MyBrowser extends WebViewClient {
        /**
         * loadingFinished is true while idle. redirect records that a new URL was requested before
         * the current load finished.
         */
        boolean loadingFinished = true;
        boolean redirect = false;

        public boolean shouldOverrideUrlLoading (WebView view, String
                url){
            // Only web links are followed; a link with any other scheme, such as file:, is not.
            if (!URLUtil.isNetworkUrl(url)) {
                return true;
            }
            // A link followed mid-load marks a redirect, so the next onPageFinished belongs to the
            // abandoned load and must not reveal the page.
            if (!loadingFinished) {
                redirect = true;
            }

            loadingFinished = false;
            Log.d("test","url - "+url);
            // Returning true after loading the URL here keeps every network navigation inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Trace of a redirect: onPageStarted clears loadingFinished, and a mid-load link sets
         * redirect. The first onPageFinished leaves loadingFinished false, and the else branch
         * clears redirect. The next onPageFinished then sets loadingFinished and shows the page.
         */
        public void onPageFinished (WebView view, String url){
            super.onPageFinished(view, url);
            if (!redirect) {
                loadingFinished = true;
            }

            if (loadingFinished && !redirect) {
                // The visibility check means repeated finishes do not toggle the views back and
                // forth.
                if (webViewProgress.getVisibility() == View.VISIBLE) {
                    webViewProgress.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

            } else {
                redirect = false;
            }

        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);
            loadingFinished = false;
            // Every new page start puts the progress layout back in front of the WebView.
            if (webViewProgress.getVisibility() == View.GONE) {
                webViewProgress.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors are only logged. The progress and WebView visibility are left to the page
            // callbacks.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("test","error "+description);
            Log.d("test","failin  "+failingUrl);
        }
    }
}
