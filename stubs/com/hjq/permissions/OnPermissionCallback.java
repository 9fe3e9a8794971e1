// Stand-in for XXPermissions (com.hjq.permissions, not served on Maven Central): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions granted; all is true when every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions refused; never is true when one of them may not be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
