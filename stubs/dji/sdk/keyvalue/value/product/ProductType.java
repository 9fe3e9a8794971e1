// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.product;

public enum ProductType { DJI_MAVIC_3_ENTERPRISE_SERIES, DJI_MATRICE_4_SERIES, DJI_MINI_3, DJI_MINI_3_PRO, M30_SERIES, M300_RTK, M350_RTK, UNKNOWN }
