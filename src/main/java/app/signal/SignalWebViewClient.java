/*
 * A WebViewClient that runs a configured script in its WebView when a page starts loading and
 * again when it finishes. The signals from AppSignalGenerator are formatted into that script. The
 * first injection triggers signal collection on the calling thread.
 */
package app.signal;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.internal.ads.zzbcl;
import com.google.android.gms.internal.ads.zzbkk;
import com.google.android.gms.internal.ads.zzgcs;

import config.AdConfig;

import java.util.Locale;

public final class SignalWebViewClient extends zzbkk {
    public WebViewClient delegate;

    public final AppSignalGenerator signalGenerator;

    public final WebView webView;

    public final zzgcs executor;

    public SignalWebViewClient(
            WebView webView,
            AppSignalGenerator signalGenerator,
            zzgcs executor) {
        this.webView = webView;
        this.signalGenerator = signalGenerator;
        this.executor = executor;
    }

    public final void injectSignals() {
        String formatStr = (String) AdConfig.instance.flagStore.zza(zzbcl.zzjF);
        Locale locale = Locale.getDefault();
        Object signals = signalGenerator.getSignals();
        // The JSONObject fills the format's argument through its toString. The template's
        // placeholders come from the configured flag value.
        String script = String.format(locale, formatStr, signals);
        // The null callback means the script's result is ignored.
        webView.evaluateJavascript(script, null);
    }

    @Override
    public final WebViewClient getDelegate() {
        // Stays null unless other code assigns delegate.
        return delegate;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Signals are injected before the superclass handles the event, on both page start and
        // page finish.
        injectSignals();
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        injectSignals();
        super.onPageStarted(view, url, favicon);
    }
}
