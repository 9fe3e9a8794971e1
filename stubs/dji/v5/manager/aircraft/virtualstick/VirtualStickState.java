// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.virtualstick;

public class VirtualStickState {
    private final boolean virtualStickEnable;
    private final boolean virtualStickAdvancedModeEnabled;

    public VirtualStickState(boolean virtualStickEnable, boolean virtualStickAdvancedModeEnabled) {
        this.virtualStickEnable = virtualStickEnable;
        this.virtualStickAdvancedModeEnabled = virtualStickAdvancedModeEnabled;
    }

    public boolean isVirtualStickEnable() {
        return virtualStickEnable;
    }

    public boolean isVirtualStickAdvancedModeEnabled() {
        return virtualStickAdvancedModeEnabled;
    }
}
