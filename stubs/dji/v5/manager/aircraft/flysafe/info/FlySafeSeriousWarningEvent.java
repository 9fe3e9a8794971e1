// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flysafe.info;

public enum FlySafeSeriousWarningEvent { IN_NO_FLY_ZONE, IN_LIMIT_HEIGHT_AREA, IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING, HAVE_THREE_MIN_WILL_APPLY_TFRS }
