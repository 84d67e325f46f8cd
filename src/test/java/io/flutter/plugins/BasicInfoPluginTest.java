/*
 * Tests the basic-info plugin through its channel. Each test gets a new messenger and plugin from
 * the field initializers, and @Before attaches the plugin to the engine and then to an activity.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicInfoPluginTest {

  private static final String CHANNEL = "com.centa.basic-info/plugin";

  private final BinaryMessenger messenger = new BinaryMessenger();
  private final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(messenger);
  private final BasicInfoPlugin plugin = new BasicInfoPlugin();

  @Before
  public void attach() {
    // Built but not created; the plugin is only handed the activity through getActivity.
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    plugin.onAttachedToEngine(binding);
    plugin.onAttachedToActivity(() -> activity);
  }

  @Test
  public void getDownloadFilePathAnswersTheFolderUnderExternalStorage() {
    // The expected answer is the absolute external storage path, the platform separator and the
    // folder name.
    assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "原知原味",
        Reply.call(messenger, CHANNEL, "getDownloadFilePath", null).value);
  }

  @Test
  public void unknownMethodIsNotImplementedAndDetachRemovesTheHandler() {
    assertTrue(Reply.call(messenger, CHANNEL, "getVersion", null).notImplemented);
    // Detaching must clear the plugin's handler, which the stub messenger does by removing the
    // entry.
    plugin.onDetachedFromEngine(binding);
    assertNull(messenger.handler(CHANNEL));
  }
}
