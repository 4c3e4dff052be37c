package com.sellario.dto;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 礼品卡消费记录导出行
 */
@Data
public class GiftCardConsumRecordExcelDto implements Serializable {

    /**
     * 交易门店
     */
    @ExcelProperty(value = "交易门店", index = 0)
    private String shopName;

    /**
     * 消费订单号
     */
    @ExcelProperty(value = "消费订单号", index = 1)
    private String orderId;

    /**
     * 支付时间
     */
    @ExcelProperty(value = "支付时间", index = 2)
    private Date payTime;

    /**
     * 支付金额
     */
    @ExcelProperty(value = "支付金额", index = 3)
    private BigDecimal payBalance;

    /**
     * 礼品卡号
     */
    @ExcelProperty(value = "礼品卡号", index = 4)
    private String cardNo;

    /**
     * 礼品卡名称
     */
    @ExcelProperty(value = "礼品卡名称", index = 5)
    private String cardName;

    /**
     * 卡类型
     */
    @ExcelProperty(value = "卡类型", index = 6)
    private String cardTypeName;

    /**
     * 面值金额
     */
    @ExcelProperty(value = "面值金额", index = 7)
    private BigDecimal surfaceMoney;

    /**
     * 目前余额
     */
    @ExcelProperty(value = "目前余额", index = 8)
    private BigDecimal balance;

    /**
     * 退款时间
     */
    @ExcelProperty(value = "退款时间", index = 9)
    private Date returnTime;

    /**
     * 退款金额
     */
    @ExcelProperty(value = "退款金额", index = 10)
    private BigDecimal returnMoney;
}
