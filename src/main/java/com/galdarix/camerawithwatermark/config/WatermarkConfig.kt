package com.galdarix.camerawithwatermark.config

import java.math.RoundingMode
import java.text.DecimalFormat

// Formats with six decimal places, truncating instead of rounding
fun Double.formatMax6DecimalNoRound(): String {
    // 1.23456789 gives "1.234567", and 0.5 gives ".500000".
    val pattern = "#.000000"
    return DecimalFormat(pattern).apply {
        roundingMode = RoundingMode.DOWN
        isGroupingUsed = false
    }.format(this)
}
