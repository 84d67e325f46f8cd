/*
 * Fakes the soft keyboard by shrinking the display height and dispatching a global layout on the
 * activity's content view, then checks the events on the plugin's stream. The stream should send 1
 * when the keyboard is shown and 0 when it is hidden, only on a change, and an immediate 1 to a
 * listener that joins while it is shown. After a cancel or after the activity stops it should send
 * nothing, and another activity's lifecycle should not affect it.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class KeyboardVisibilityPluginTest {

  private final BinaryMessenger messenger = new BinaryMessenger();
  /**
   * The events the sink received, in arrival order.
   */
  private final List<Object> events = new ArrayList<>();
  private ActivityController<Activity> controller;
  private View content;
  private EventChannel.StreamHandler stream;
  private int displayHeight;

  @Before
  public void attach() {
    KeyboardVisibilityPlugin plugin = new KeyboardVisibilityPlugin();
    plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger));
    // Available right after the engine attach, before any activity exists.
    stream = messenger.handler("learning/flutter_keyboard_visibility");
    controller = Robolectric.buildActivity(Activity.class).create();
    Activity activity = controller.get();
    content = new View(activity);
    activity.setContentView(content);
    plugin.onAttachedToActivity(() -> activity);
    // Runs to visible after the plugin has the activity.
    controller.start().resume().visible();
    // The full height, taken before any keyboard() call changes it, serves as the hidden state.
    displayHeight = ShadowDisplay.getDefaultDisplay().getHeight();
  }

  /** The soft keyboard takes half the display, or none of it. */
  private void keyboard(boolean shown) {
    // For an 800 high display, shown sets 400 and hidden sets 800.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(shown ? displayHeight / 2 : displayHeight);
    content.getViewTreeObserver().dispatchOnGlobalLayout();
  }

  @Test
  public void sendsOneWhenShownAndZeroWhenHiddenOnChangeOnly() {
    stream.onListen(null, events::add);
    keyboard(true);
    // The keyboard is shown again without a change, so this sends no second 1.
    keyboard(true);
    keyboard(false);
    assertEquals(List.of(1, 0), events);
  }

  @Test
  public void aListenerGetsOneAtOnceOnlyWhileShown() {
    stream.onListen(null, events::add);
    // Listening while the keyboard is hidden sends nothing.
    assertEquals(List.of(), events);
    keyboard(true);
    List<Object> late = new ArrayList<>();
    // Joining while the keyboard is shown gets 1 at once.
    stream.onListen(null, late::add);
    assertEquals(List.of(1), late);
  }

  @Test
  public void nothingIsSentAfterCancel() {
    stream.onListen(null, events::add);
    stream.onCancel(null);
    keyboard(true);
    assertEquals(List.of(), events);
  }

  @Test
  public void nothingIsObservedAfterTheActivityStops() {
    stream.onListen(null, events::add);
    // Pausing and stopping the activity has to end the observation, so the next keyboard change
    // goes unseen.
    controller.pause().stop();
    keyboard(true);
    assertEquals(List.of(), events);
  }

  @Test
  public void anotherActivityComingAndGoingLeavesTheFlutterOneObserved() {
    stream.onListen(null, events::add);
    ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create();
    other.get().setContentView(new View(other.get()));
    // The other activity's stop must not end the observation of the first one.
    other.start().stop();
    keyboard(true);
    assertEquals(List.of(1), events);
  }
}
