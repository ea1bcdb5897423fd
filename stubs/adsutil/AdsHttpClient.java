// Stand-in for the Mobile Ads SDK HTTP client (renamed library class): a GET on a background
// thread whose Future gives the response body.
package adsutil;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import ioutil.StreamUtils;

public class AdsHttpClient {
    public final Context context;

    public AdsHttpClient(Context context) {
        this.context = context;
    }

    /** method 0 is GET; body is unused for it. */
    public static Future request(int method, final String url, final Map headers, Object body) {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (headers != null) {
                        for (Object key : headers.keySet()) {
                            connection.setRequestProperty((String) key, String.valueOf(headers.get(key)));
                        }
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    StreamUtils.copy(in, out, true);
                    return new String(out.toByteArray(), "UTF-8");
                } finally {
                    connection.disconnect();
                }
            }
        });
        new Thread(task, "AdsHttpClient").start();
        return task;
    }
}
