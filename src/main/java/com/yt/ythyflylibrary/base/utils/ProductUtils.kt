/*
 * Checks the connected product against two lists of supported models, read from the
 * ProductKey.KeyProductType key. Each check returns a ProductBean with a supported flag and the
 * type's name. If no type can be read, both checks give flag false and name "unknow". Both also
 * treat UNRECOGNIZED as supported. Models are matched by comparing exact enum-name strings. The V4
 * check also shows a long toast with the name, and both checks log it.
 */
package com.yt.ythyflylibrary.base.utils

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.manager.KeyManager

class ProductUtils {

    companion object {

        /**
         * flag is true only when the name is in the list, or is UNRECOGNIZED, for the check that
         * built the object. pName holds the type name, or "unknow" when none was read.
         */
        open class ProductBean(
            val flag: Boolean,
            val pName: String
        )

        /**
         * V4
         */
        fun isProductAdapterV4(): ProductBean {
            /**
             * The toast below appears on every call, even when the product type is null.
             */
            val productType = KeyManager.getInstance()
                .getValue(KeyTools.createKey(ProductKey.KeyProductType))
            Log.e("ProductUtils", "isProductAdapter: ${productType?.name}")
            ToastUtils.showLong("isProductAdapter: ${productType?.name}")
            if (productType == null) {
                return ProductBean(
                    false,
                    "unknow"
                )
            }
            /**
             * Names are compared as exact strings, including their letter case. For example,
             * MAVIC_AIR_2 gives ProductBean(true, "MAVIC_AIR_2"), while any name not listed gives
             * flag false with that name.
             */
            return when (productType.name) {
                "PHANTOM_4",
                "MATRICE_100",
                "MATRICE_600",
                "MATRICE_600_PRO",
                "MATRICE_200_V2",
                "MATRICE_210_V2",
                "MATRICE_210_RTK_V2",
                "MATRICE_210",
                "MATRICE_210_RTK",
                "MATRICE_300_RTK",

                "PHANTOM_4_PRO",
                "PHANTOM_4_PRO_V2",
                "P_4_MULTISPECTRAL",

                "PHANTOM_3_STANDARD",
                "PHANTOM_3_ADVANCED",
                "PHANTOM_3_PROFESSIONAL",

                "Spark",
                "DJI_MINI_SE",

                "DJI_MINI_2",
                "MAVIC_MINI",

                "OSMO",
                "OSMO_PLUS",
                "OSMO_RAW",
                "OSMO_PRO",

                "INSPIRE_1",
                "INSPIRE_1_PRO",
                "INSPIRE_1_RAW",
                "INSPIRE_2",

                "MAVIC_PRO",
                "MAVIC_AIR",
                "MAVIC_AIR_2",
                "DJI_AIR_2S",

                "N3",
                "A3",

                "MAVIC_2",
                "MAVIC_2_PRO",
                "MAVIC_2_ZOOM",
                "MAVIC_2_ENTERPRISE",
                "MAVIC_2_ENTERPRISE_ADVANCED",
                "MAVIC_2_ENTERPRISE_DUAL",

                "UNKNOWN_HANDHELD",

                "UNKNOWN_AIRCRAFT",
                "OSMO_MOBILE",
                "OSMO_MOBILE_2",
                "Phantom_3_4K"
                -> ProductBean(true, productType.name)

                "UNRECOGNIZED" -> ProductBean(true, productType.name)

                else -> ProductBean(false, productType.name)
            }

        }

        /**
         * Checks the newer model list with the same null and UNRECOGNIZED rules as the V4 check,
         * but shows no toast.
         */
        fun isProductAdapterV5(): ProductBean {
            val productType = KeyManager.getInstance()
                .getValue(KeyTools.createKey(ProductKey.KeyProductType))
            Log.e("ProductUtils", "isProductAdapter: ${productType}")
            if (productType == null) {
                return ProductBean(
                    false,
                    "unknow"
                )
            }
            // UNRECOGNIZED is accepted before the list is consulted. For example, M350_RTK then
            // matches the list and gives true, while any other name gives false.
            return if (productType.name == "UNRECOGNIZED") {
                ProductBean(
                    true,
                    productType.name
                )
            } else {
                when (productType.name) {

                    "DJI_MATRICE_4_SERIES",
                    "DJI_MATRICE_4T",
                    "DJI_MAVIC_3_ENTERPRISE_SERIES",
                    "DJI_MAVIC_3",
                    "DJI_MINI_4_PRO",
                    "DJI_MINI_3_PRO",
                    "DJI_MINI_3",
                    "M300_RTK",
                    "M350_RTK",
                    "M30_SERIES",
                    "DJI_Matrice_4TD",
                    "DJI_Matrice_4D",
                    "DJI_MATRICE_4D_SERIES" -> ProductBean(
                        true,
                        productType.name
                    )

                    else -> ProductBean(false, productType.name)
                }
            }

        }

    }





}
