// Stand-in for the Flutter engine's embedding API (the host that loads these plugins), which no
// registry serves: only the members the plugins call.
package io.flutter.plugin.common;

public interface PluginRegistry {

  /**
   * Flutter's Registrar has more members than messenger.
   */
  interface Registrar {
    BinaryMessenger messenger();
  }
}
