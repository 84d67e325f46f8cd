/*
 * Streams soft-keyboard visibility to Dart over an event channel, sending 1 when the keyboard
 * appears and 0 when it hides. Attaching to an activity registers application-wide lifecycle
 * callbacks. When the plugin's own activity starts, a global-layout listener goes on the first
 * child of its content view, and it is removed when that activity stops or is destroyed or the
 * plugin leaves the activity. Each layout pass compares the visible window frame with the root
 * view height and emits only when the state flips. isVisible is shared with onListen so a late
 * subscriber still learns that the keyboard is already open.
 */
package io.flutter.plugins;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;

public class KeyboardVisibilityPlugin implements FlutterPlugin,
    ActivityAware,
    EventChannel.StreamHandler,
    Application.ActivityLifecycleCallbacks,
    ViewTreeObserver.OnGlobalLayoutListener {

  private static final String STREAM_CHANNEL_NAME = "learning/flutter_keyboard_visibility";

  public static EventChannel mChannel;

  private Activity mActivity;
  private EventChannel.EventSink mEventSink;
  private View mainView = null;
  /**
   * Last state computed by onGlobalLayout. It starts false, so a hidden keyboard is never
   * announced until it has first been shown.
   */
  private boolean isVisible;

  @Override
  public void onAttachedToEngine(
      FlutterPluginBinding binding) {
    mChannel = new EventChannel(binding.getBinaryMessenger(), STREAM_CHANNEL_NAME);
    mChannel.setStreamHandler(this);
  }

  @Override
  public void onDetachedFromEngine(
      FlutterPluginBinding binding) {
    mChannel.setStreamHandler(null);
    mChannel = null;
    // Dropping the sink stops events from reaching a detached engine even if layout passes
    // continue.
    mEventSink = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(
      ActivityPluginBinding binding) {
    // Only the activity reference is refreshed here; the lifecycle callbacks registered on the
    // Application stay in place across the configuration change.
    mActivity = binding.getActivity();
  }

  @Override
  public void onAttachedToActivity(
      ActivityPluginBinding binding) {
    mActivity = binding.getActivity();
    // Callbacks go to the Application, so they fire for every activity in the process. They are
    // unregistered when the plugin detaches.
    mActivity.getApplication().registerActivityLifecycleCallbacks(this);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onDetachedFromActivity() {
    // The layout listener is removed and the callbacks are unregistered while mActivity is still
    // set, because the unregister call needs the activity to reach its Application.
    unregisterListener();
    mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
    mActivity = null;
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink events) {
    mEventSink = events;
    // Replays an already-open keyboard to the new subscriber; a closed state sends nothing.
    if (isVisible) {
      mEventSink.success(1);
    }
  }

  @Override
  public void onCancel(Object arguments) {
    mEventSink = null;
  }

  @Override
  public void onActivityCreated(
      Activity activity,
      Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Only the plugin's own activity is observed, not others of the app that start over it.
    if (activity != mActivity) {
      return;
    }
    // If the content view or its first child is missing, the exception is caught and no listener
    // is attached.
    try {
      ViewGroup viewGroup = activity.findViewById(android.R.id.content);
      mainView = viewGroup.getChildAt(0);
      mainView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    } catch (Exception e) {
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {
    // Stopping removes the listener and the next start adds it again, so at most one registration
    // exists per start.
    if (activity == mActivity) {
      unregisterListener();
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity,
      Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    if (activity == mActivity) {
      unregisterListener();
    }
  }

  private void unregisterListener() {
    // The null check makes repeated removal harmless, for example a stop followed by a destroy.
    if (mainView != null) {
      mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      mainView = null;
    }
  }

  @Override
  public void onGlobalLayout() {
    Rect r = new Rect();
    if (mainView != null) {
      mainView.getWindowVisibleDisplayFrame(r);

      // Ratio of the visible frame to the root view height
      double heightRatio = (double) r.height() / mainView.getRootView().getHeight();

      // A 1000 px visible frame in a 2000 px root gives 0.5 and counts as visible. A 1900 px frame
      // gives 0.95 and counts as hidden.
      boolean visible = heightRatio < 0.85;
      if (visible != isVisible) {
        isVisible = visible;
        // The state is stored even with no subscriber, so a later onListen can replay it.
        if (mEventSink != null) {
          mEventSink.success(isVisible ? 1 : 0);
        }
      }
    }
  }


}
