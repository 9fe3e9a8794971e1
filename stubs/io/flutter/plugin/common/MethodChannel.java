// Stand-in for the Flutter embedding (not served): a named channel of method calls between Dart and the platform.
package io.flutter.plugin.common;

public class MethodChannel {
}
