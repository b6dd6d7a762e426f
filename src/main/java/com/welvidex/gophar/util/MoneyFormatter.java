package com.welvidex.gophar.util;

/**
 * 格式化金额
 *
 */
public class MoneyFormatter {

    /**
     * 将浮点数表示的价格转换为货币文本表示。
     *
     * @param price
     * @return 货币表示串，如 ￥125.00。
     */
    public static String formatPrice(Double price) {
        // Two decimals with grouping in the default locale, e.g. 1234.5 gives "￥1,234.50". A null
        // price gives "￥null".
        return String.format("￥%,.2f", price);

    }
}
