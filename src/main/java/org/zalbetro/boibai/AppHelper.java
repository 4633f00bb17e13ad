package org.zalbetro.boibai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import org.tukaani.xz.XZInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shared helpers of the screens: opening screens, messages, assets and web views.
 */
public class AppHelper {
    /**
     * Starts the class with each argument as extra "0", "1", "2"...: an Integer as an int extra,
     * anything else as a string extra.
     */
    public static void openScreen(Activity activity, Class<?> cls, Object... args) {
        Intent intent = new Intent(activity, cls);
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Integer)
                intent.putExtra(String.valueOf(i), (Integer) args[i]);
            else
                intent.putExtra(String.valueOf(i), (String) args[i]);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the HTML screen on the given page: "data" is the HTML, "1" the base URL of its relative
     * links and "bmpRefresh" the refresh button's image.
     */
    public static void showHtml(Activity activity, Class<?> cls, String data, String baseUrl, Bitmap refreshImage) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("data", data);
        intent.putExtra("1", baseUrl);
        intent.putExtra("bmpRefresh", refreshImage);
        activity.startActivity(intent);
    }

    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + ": xem bói bài hằng ngày, thời vận, ngày sinh, tình yêu và Tarot.");
        return intent;
    }

    public static void showMessage(Context context, int titleId, int messageId) {
        showMessage(context, context.getString(titleId), context.getString(messageId));
    }

    public static void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Returns the text of an xz-compressed UTF-8 asset.
     */
    public static String readAsset(Context context, String fileName) throws IOException {
        try (InputStream in = new XZInputStream(context.getAssets().open(fileName))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static void setJavaScriptEnabled(Activity activity, int webViewId, boolean enabled) {
        ((WebView) activity.findViewById(webViewId)).getSettings().setJavaScriptEnabled(enabled);
    }

    public static void loadUrl(Activity activity, int webViewId, String url) {
        ((WebView) activity.findViewById(webViewId)).loadUrl(url);
    }

    public static void loadHtml(Activity activity, int webViewId, String html, String baseUrl) {
        ((WebView) activity.findViewById(webViewId)).loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }
}
