/*
 * Turns a star rating into the display label of a TeaHouseLevel band.
 */
package com.base.server.common.utils;

import com.base.server.common.enums.TeaHouseLevel;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商户星级工具类
 */
public class TeaHouseLevelUtil implements Serializable {

    public static String getTeaHouseLevel(BigDecimal star) {
        // star must not be null. The bands are: up to 3.0, above 3.0 to 4.0, above 4.0 to 4.5, and
        // above 4.5 to 4.9. Anything higher, e.g. 4.95, falls to the final UNBELIVEABLE branch.
        if (star.doubleValue() <= 3.0) {
            return TeaHouseLevel.VARY_BAD.getDisplay();
        } else if (star.doubleValue() > 3.0 && star.doubleValue() <= 4.0) {
            return TeaHouseLevel.COMMONLY.getDisplay();
        } else if (star.doubleValue() > 4.0 && star.doubleValue() <= 4.5) {
            return TeaHouseLevel.GOOD.getDisplay();
        } else if (star.doubleValue() > 4.5 && star.doubleValue() <= 4.9) {
            return TeaHouseLevel.VERY_GOOD.getDisplay();
        } else {
            return TeaHouseLevel.UNBELIVEABLE.getDisplay();
        }
    }
}
