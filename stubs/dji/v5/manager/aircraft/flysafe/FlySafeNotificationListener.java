// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flysafe;

import dji.v5.manager.aircraft.flysafe.info.FlySafeReturnToHomeInformation;
import dji.v5.manager.aircraft.flysafe.info.FlySafeSeriousWarningInformation;
import dji.v5.manager.aircraft.flysafe.info.FlySafeTipInformation;
import dji.v5.manager.aircraft.flysafe.info.FlySafeWarningInformation;
import dji.v5.manager.aircraft.flysafe.info.FlyZoneInformation;

import java.util.List;

public interface FlySafeNotificationListener {
    void onSurroundingFlyZonesUpdate(List<FlyZoneInformation> infos);

    void onWarningNotificationUpdate(FlySafeWarningInformation info);

    void onSeriousWarningNotificationUpdate(FlySafeSeriousWarningInformation info);

    void onReturnToHomeNotificationUpdate(FlySafeReturnToHomeInformation info);

    void onTipNotificationUpdate(FlySafeTipInformation info);
}
