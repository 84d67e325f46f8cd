/*
 * Test helper that calls a channel's handler directly and returns the Reply, which records what
 * the handler answers. The call is synchronous, but a handler that answers later fills value only
 * when it does. An error reply throws, so the test fails at once.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Delivers a call by channel name, as the engine does for Dart, and records the reply. */
class Reply implements MethodChannel.Result {

  /**
   * Stays null until success is called, which for clearCookies happens only after the main looper
   * runs.
   */
  Object value;
  boolean notImplemented;

  static Reply call(BinaryMessenger messenger, String channel, String method, Object arguments) {
    Reply reply = new Reply();
    // If nothing is registered under that name this is null, and the next line throws a
    // NullPointerException.
    MethodChannel.MethodCallHandler handler = messenger.handler(channel);
    handler.onMethodCall(new MethodCall(method, arguments), reply);
    return reply;
  }

  @Override
  public void success(Object result) {
    value = result;
  }

  @Override
  public void error(String errorCode, String errorMessage, Object errorDetails) {
    throw new AssertionError("error " + errorCode);
  }

  @Override
  public void notImplemented() {
    notImplemented = true;
  }
}
