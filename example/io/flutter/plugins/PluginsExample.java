/*
 * Drives the three plugins the way the engine would and prints their answers. All of them share
 * one messenger: each plugin puts its channel handler in it on attach and removes it on detach,
 * and Reply.call and handler() find handlers by channel name. The engine attach has to happen
 * before any lookup, and the activity is handed over before it is started. The clearCookies answer
 * is read only after the main looper idles.
 */
package io.flutter.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Flutter engine's part, and no more: attaches the plugins, hands them the activity,
 * delivers Dart's calls by channel name and prints each reply and event, then detaches them.
 * Start it with: mvn -q test -Dtest=PluginsExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsExample {

  @Test
  public void run() {
    // Holds every plugin's handler under its channel name, so a later call fails if the plugin was
    // never attached.
    BinaryMessenger messenger = new BinaryMessenger();
    FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(messenger);
    BasicInfoPlugin basicInfo = new BasicInfoPlugin();
    KeyboardVisibilityPlugin keyboard = new KeyboardVisibilityPlugin();
    List<FlutterPlugin> plugins = List.of(basicInfo, new CookieManagerPlugin(), keyboard);
    plugins.forEach(plugin -> plugin.onAttachedToEngine(binding));

    // Only created, so the two plugins below get the activity before start and resume.
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
    Activity activity = controller.get();
    // Where the app's Flutter view would be.
    View flutterView = new View(activity);
    activity.setContentView(flutterView);
    // The lambda acts as the ActivityPluginBinding, whose only member is getActivity.
    basicInfo.onAttachedToActivity(() -> activity);
    keyboard.onAttachedToActivity(() -> activity);
    controller.start().resume().visible();

    print("getDownloadFilePath", Reply.call(messenger, "com.centa.basic-info/plugin", "getDownloadFilePath", null));
    String url = "https://learning.example.com/";
    Map<String, Object> arguments = Map.of("url", url, "cookies", Map.of("token", "abc", "uid", "7"));
    // The Map.of maps reach the handler as they are, because the messenger does no encoding.
    print("setCookies", Reply.call(messenger, LearningCookieManager.CHANNEL, "setCookies", arguments));
    System.out.println("cookies of " + url + ": " + CookieManager.getInstance().getCookie(url));
    Reply cleared = Reply.call(messenger, LearningCookieManager.CHANNEL, "clearCookies", null);
    // The clearCookies reply is set from work posted to the main looper, so without this step
    // cleared.value would still be null when it is printed.
    ShadowLooper.idleMainLooper();
    print("clearCookies", cleared);

    // The keyboard plugin's StreamHandler; the sink given to onListen prints each event.
    EventChannel.StreamHandler stream = messenger.handler("learning/flutter_keyboard_visibility");
    stream.onListen(null, event -> System.out.println("keyboard event: " + event));
    // The soft keyboard opens over half the display, then closes.
    int height = ShadowDisplay.getDefaultDisplay().getHeight();
    // For a display 800 high, the loop sets 400 and then 800, which the keyboard test expects to
    // send 1 and then 0.
    for (int visibleHeight : new int[] {height / 2, height}) {
      shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(visibleHeight);
      // The plugin looks at the new height only when a global layout is dispatched.
      flutterView.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    // Detaches in the reverse of the attach order: activity first, then engine.
    basicInfo.onDetachedFromActivity();
    keyboard.onDetachedFromActivity();
    plugins.forEach(plugin -> plugin.onDetachedFromEngine(binding));
  }

  /**
   * A reply that was not implemented, or not yet answered, prints null.
   */
  private static void print(String method, Reply reply) {
    System.out.println(method + ": " + reply.value);
  }
}
