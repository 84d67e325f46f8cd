package io.flutter.plugins;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class CookieManagerPlugin implements FlutterPlugin {

  private LearningCookieManager cookieManager;

  /**
   * Registers a plugin with the v1 embedding api.
   *
   * <p>Calling this method will extract {@link BinaryMessenger} and register itself to method channel
   */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    // Under the v1 embedding the manager registers itself in its constructor, so the instance need
    // not be kept, and it is never disposed.
    new LearningCookieManager(registrar.messenger());
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    cookieManager = new LearningCookieManager(binding.getBinaryMessenger());
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Detach may run without a successful attach.
    if (cookieManager == null) {
      return;
    }
    // Clears the channel handler so no calls reach the manager after detach.
    cookieManager.dispose();
    cookieManager = null;
  }
}
