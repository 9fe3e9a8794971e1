// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.product.ProductType;

public class ProductKey {
    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<>();
    public static final DJIKeyInfo<ProductType> KeyProductType = new DJIKeyInfo<>();
}
