// Stand-in for the Flutter engine's embedding API (the host that loads these plugins), which no
// registry serves: only the members the plugins call.
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {

  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  class FlutterPluginBinding {

    private final BinaryMessenger binaryMessenger;

    /**
     * Flutter's constructor also takes a context, an engine and registries; this one takes only
     * the messenger.
     */
    public FlutterPluginBinding(BinaryMessenger binaryMessenger) {
      this.binaryMessenger = binaryMessenger;
    }

    public BinaryMessenger getBinaryMessenger() {
      return binaryMessenger;
    }
  }
}
