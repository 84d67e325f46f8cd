/*
 * Handles a method channel that writes cookies into the WebView cookie store or clears that store.
 * The constructor creates the channel and registers itself as handler, so constructing an instance
 * is enough to make it live, and dispose unhooks it. Both operations reply with a success string.
 * Writes are persisted with flush or CookieSyncManager depending on API level.
 */
package io.flutter.plugins;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.net.URI;
import java.util.Map;

public class LearningCookieManager implements MethodChannel.MethodCallHandler {

  public static final String CHANNEL = "com.centaline.learning/plugin";
  public static final String METHOD_SET_COOKIES = "setCookies";
  public static final String METHOD_CLEAR_COOKIES = "clearCookies";

  private final MethodChannel mMethodChannel;

  public LearningCookieManager(BinaryMessenger messenger) {
    mMethodChannel = new MethodChannel(messenger, CHANNEL);
    mMethodChannel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case METHOD_SET_COOKIES:
        // Arguments are expected as a map with "url" and "cookies" keys; a null map is answered
        // with a success message, not an error.
        Map<String, Object> params = (Map<String, Object>) call.arguments;
        if (params == null) {
          result.success("params == null");
        } else {
          setCookies(params, result);
        }

        break;
      case METHOD_CLEAR_COOKIES:

        clearCookies(result);
        break;
      default:
        result.notImplemented();
        break;
    }
  }

  void dispose() {
    mMethodChannel.setMethodCallHandler(null);
  }

  private static void setCookies(Map<String, Object> params, MethodChannel.Result result) {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    String url = (String) params.get("url");
    Map<String, String> cookies = (Map<String, String>) params.get("cookies");
    if (cookies == null) {
      result.success("cookies == null");
      return;
    }
    String domain = "." + URI.create(url).getHost();
    // Each entry becomes a bare "name=value" string with no attributes, e.g. {"token": "abc"}
    // becomes "token=abc".
    for (String key : cookies.keySet()) {
      String value = cookies.get(key);
      String cookieStr = key + "=" + value;
      cookieManager.setCookie(domain, cookieStr);
    }

    // API 21 and above persist with flush; older levels use the CookieSyncManager singleton.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      cookieManager.flush();
    } else {
      CookieSyncManager.getInstance().sync();
    }
    result.success("cookies flush");
  }

  private static void clearCookies(MethodChannel.Result result) {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.hasCookies();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

      // On API 21 and above Dart's reply waits until asynchronous removal completes; the
      // callback's boolean is ignored.
      cookieManager.removeAllCookies(value -> result.success("cookies clear"));
    } else {
      // The older synchronous removal returns immediately, so the reply follows it directly.
      cookieManager.removeAllCookie();
      result.success("cookies clear");
    }
  }
}
