// Stand-in for the Flutter engine's embedding API (the host that loads these plugins), which no
// registry serves: only the members the plugins call.
package io.flutter.plugin.common;

/**
 * Only the fields here; Flutter's MethodCall also has argument and hasArgument lookups.
 */
public class MethodCall {

  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }
}
