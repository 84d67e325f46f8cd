// Stand-in for the Flutter engine's embedding API (the host that loads these plugins), which no
// registry serves: only the members the plugins call.
// It keeps, by channel name, the handler each channel set, so that a call from the Dart side can
// be delivered by channel name. No codecs or threads.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A class here, while Flutter's BinaryMessenger is an interface; handlers are kept as given, with
 * no encoding.
 */
public class BinaryMessenger {

  private final Map<String, Object> handlers = new HashMap<>();

  void setHandler(String channel, Object handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** The handler the channel of that name set, or null. */
  @SuppressWarnings("unchecked")
  public <T> T handler(String channel) {
    return (T) handlers.get(channel);
  }
}
