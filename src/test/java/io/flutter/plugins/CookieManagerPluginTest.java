/*
 * Tests the cookie plugin through its channel. setCookies answers "cookies flush", and
 * clearCookies answers "cookies clear" only after the main looper idles. Missing arguments come
 * back as message strings through success, and unknown methods come back as not implemented. The
 * handler is installed by the engine attach or by registerWith, and it is removed on detach.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CookieManagerPluginTest {

  private static final String CHANNEL = LearningCookieManager.CHANNEL;

  private final BinaryMessenger messenger = new BinaryMessenger();
  private final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(messenger);
  private final CookieManagerPlugin plugin = new CookieManagerPlugin();

  @Before
  public void attach() {
    plugin.onAttachedToEngine(binding);
  }

  /**
   * Uses a HashMap because Map.of rejects null values, and one test passes null cookies.
   */
  private Reply setCookies(String url, Map<String, String> cookies) {
    Map<String, Object> params = new HashMap<>();
    params.put("url", url);
    params.put("cookies", cookies);
    return Reply.call(messenger, CHANNEL, "setCookies", params);
  }

  @Test
  public void setCookiesSetsEachPairOnTheUrlsHost() {
    // The cookies are set on a URL with a path and a query but read back from the bare host.
    assertEquals("cookies flush",
        setCookies("https://learning.example.com/home?x=1", Map.of("token", "abc", "uid", "7")).value);
    String stored = CookieManager.getInstance().getCookie("https://learning.example.com");
    // Checks each pair with contains rather than comparing the whole string, so the order in the
    // stored cookie string doesn't matter. The stored value is the message shown on failure.
    assertTrue(stored, stored.contains("token=abc") && stored.contains("uid=7"));
  }

  @Test
  public void clearCookiesAnswersOnceTheCookiesAreRemoved() {
    setCookies("https://learning.example.com", Map.of("token", "abc"));
    Reply reply = Reply.call(messenger, CHANNEL, "clearCookies", null);
    // Until the main looper runs, reply.value is still null.
    ShadowLooper.idleMainLooper();
    assertEquals("cookies clear", reply.value);
    assertFalse(CookieManager.getInstance().hasCookies());
  }

  @Test
  public void missingArgumentsAndUnknownMethodsAreReported() {
    // Argument problems come back as success values. Any error() call would throw an
    // AssertionError from Reply instead.
    assertEquals("params == null", Reply.call(messenger, CHANNEL, "setCookies", null).value);
    // The URL is present but the cookies are null.
    assertEquals("cookies == null", setCookies("https://learning.example.com", null).value);
    assertTrue(Reply.call(messenger, CHANNEL, "getCookies", null).notImplemented);
  }

  @Test
  public void pluginInstallsAndRemovesTheHandlerAsRegistered() {
    assertNotNull(messenger.handler(CHANNEL));
    plugin.onDetachedFromEngine(binding);
    assertNull(messenger.handler(CHANNEL));
    // A second detach has nothing to dispose.
    plugin.onDetachedFromEngine(binding);

    // registerWith takes a Registrar, and the lambda supplies messenger(), its only method here.
    CookieManagerPlugin.registerWith(() -> messenger);
    assertNotNull(messenger.handler(CHANNEL));
  }
}
