/*
 * Answers one Flutter method-channel request with a path under the device's external storage root,
 * and every other method name gets notImplemented. The channel is created and given this handler
 * when the plugin attaches to an engine, and both are cleared on detach, so calls only arrive
 * between those two callbacks.
 */
package io.flutter.plugins;

import android.app.Activity;
import android.os.Environment;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public class BasicInfoPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

  private static final String METHOD_CHANNEL_NAME = "com.centa.basic-info/plugin";

  /**
   * Static, so every instance shares this one channel, and each engine attach replaces whatever
   * channel was stored before.
   */
  public static MethodChannel mChannel;

  private Activity mActivity;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    mChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), METHOD_CHANNEL_NAME);
    mChannel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    mChannel.setMethodCallHandler(null);
    mChannel = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {

  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    mActivity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onDetachedFromActivity() {
    mActivity = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      //获取下载目录地址
      case "getDownloadFilePath":
        try {
          // The reply joins the storage root, a separator and a fixed folder name, so a root of
          // /storage/emulated/0 gives "/storage/emulated/0/" plus that folder; the folder is not
          // created here.
          result.success(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "原知原味");
        } catch (Exception e) {
          // An exception while resolving the directory reaches Dart as error code "201" instead of
          // escaping the handler.
          result.error("201", "", "");
          e.printStackTrace();
        }
        break;
      default:
        result.notImplemented();
        break;
    }

  }
}
