// Stand-in for the Mobile Ads SDK's delegating WebViewClient (obfuscated library class): page
// callbacks go on to the delegate when there is one.
package com.google.android.gms.internal.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class zzbkk extends WebViewClient {
    public abstract WebViewClient getDelegate();

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewClient delegate = getDelegate();
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebViewClient delegate = getDelegate();
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }
}
