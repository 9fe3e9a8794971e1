// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.utils.common;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, Object... msg) {
        StringBuilder text = new StringBuilder();
        for (Object m : msg) {
            text.append(m);
        }
        Log.e(tag, text.toString());
    }
}
