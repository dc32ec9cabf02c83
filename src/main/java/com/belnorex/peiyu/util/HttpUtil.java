/*
 * Sends a GET to the api_base string resource followed by the given path, on a new thread. The
 * body is parsed as a JSON object and its data array is taken out. Whatever happens, the callback
 * is posted to the main looper exactly once, with null on any failure.
 */
package com.belnorex.peiyu.util;

import android.os.Handler;
import android.os.Looper;

import com.belnorex.peiyu.MCApplication;
import com.belnorex.peiyu.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 后台接口请求：在子线程读取JSON，结果回到主线程
 */
public class HttpUtil {

    public interface Callback {
        /**
         * @param data 返回的data数组，请求失败时为null
         */
        void onResult(JSONArray data);
    }

    public static void get(String path, final Callback callback) {
        // path is appended as it is, so it must already carry its query string; for example,
        // "users?type=1&page=2".
        final String url = MCApplication.getInstance().getString(R.string.api_base) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray data = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each time out after 5000 milliseconds, and a timeout
                    // is handled as a failure.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream in = conn.getInputStream();
                    // The \A delimiter makes Scanner return the whole body as one token; an empty
                    // body, bad JSON or a missing data key throws and leaves data null.
                    data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
                    in.close();
                } catch (Exception e) {
                    LogUtil.e("request " + url + " failed: " + e);
                }
                final JSONArray result = data;
                // Posting to the main looper lets every callback touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }
}
