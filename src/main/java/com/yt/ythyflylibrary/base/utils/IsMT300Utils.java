/*
 * Tells whether the connected aircraft is a given DJI model. Each check returns false while
 * App.isConnect() reports no connection. Otherwise it reads the product type key through
 * KeyManager and compares it with one ProductType constant.
 */
package com.yt.ythyflylibrary.base.utils;

import com.yt.ythyflylibrary.base.component.App;

import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.value.product.ProductType;
import dji.v5.manager.KeyManager;

public class IsMT300Utils {

    public static boolean isM300Product() {
        if (!App.isConnect()) {
            return false;
        }
        // An unset or different product type compares unequal, giving false.
        return KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType)) == ProductType.M300_RTK;
    }

    public static boolean isM30Product() {
        if (!App.isConnect()) {
            return false;
        }
        return KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType)) == ProductType.M30_SERIES;
    }

    public static boolean isM350Product() {
        if (!App.isConnect()) {
            return false;
        }
        return KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType)) == ProductType.M350_RTK;
    }

}
