/*
 * Converts money between yuan (BigDecimal) and fen (Integer) and formats a ratio of two Longs as a
 * percent string; the static methods share no state.
 */
package com.base.server.common.utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MathUtils implements Serializable {

    /**
     * @apiNote 元转分
     */
    public static Integer changeY2F(BigDecimal bigDecimal) {
        // intValue drops any fraction below one fen, so 1.234 becomes 123.
        return bigDecimal.multiply(new BigDecimal(String.valueOf(100))).intValue();
    }

    /**
     * @apiNote 分转元
     */
    public static BigDecimal changeF2Y(Integer integer) {
        BigDecimal bigDecimal = new BigDecimal(integer).divide(new BigDecimal(100));
        DecimalFormat df = new DecimalFormat("#0.00");
        // Dividing by 100 leaves at most two decimals, so formatting only fixes the scale: 5
        // becomes 0.05.
        return new BigDecimal(df.format(bigDecimal));
    }

    /**
     * 获取百分比值
     *
     * @param numerator 分子
     * @param denominator 分母
     */
    public static String getPercent(Long numerator,Long denominator,Integer accuracy) {

        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();

        // 设置精确到小数点后accuracy位
        df.setMaximumFractionDigits(accuracy);
        df.setRoundingMode(RoundingMode.HALF_UP);
        // 百分比
        double accuracy_num = Double.valueOf(numerator) / Double.valueOf(denominator) * 100d;
        // For 1, 3 and accuracy 2, 33.333… rounds half-up to "33.33%".
        return df.format(accuracy_num) + "%";
    }
}
