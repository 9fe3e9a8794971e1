// Stand-in for the Flutter embedding's PluginRegistry (not served): the listener of activity results.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        /** true when the listener took the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
