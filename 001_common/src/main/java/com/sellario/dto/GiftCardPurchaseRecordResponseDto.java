package com.sellario.dto;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 礼品卡销售记录（也是导出行）
 */
@Data
public class GiftCardPurchaseRecordResponseDto implements Serializable {

    /**
     * 购买时间
     */
    @ExcelProperty(value = "购买时间", index = 0)
    private Date buyTime;

    /**
     * 订单编号
     */
    @ExcelProperty(value = "订单编号", index = 1)
    private String orderNo;

    /**
     * 订单状态
     */
    @ExcelProperty(value = "订单状态", index = 2)
    private String orderStatus;

    /**
     * 订单金额
     */
    @ExcelProperty(value = "订单金额", index = 3)
    private BigDecimal orderMoney;

    /**
     * 入账金额
     */
    @ExcelProperty(value = "入账金额", index = 4)
    private BigDecimal entryMoney;

    /**
     * 购买人
     */
    @ExcelProperty(value = "购买人", index = 5)
    private String buyUserName;

    /**
     * 购买人手机号
     */
    @ExcelProperty(value = "购买人手机号", index = 6)
    private String buyUserPhone;

    /**
     * 礼品卡名称
     */
    @ExcelProperty(value = "礼品卡名称", index = 7)
    private String cardName;

    /**
     * 卡类型
     */
    @ExcelProperty(value = "卡类型", index = 8)
    private String cardTypeName;

    /**
     * 礼品卡号
     */
    @ExcelProperty(value = "礼品卡号", index = 9)
    private String cardNo;

    /**
     * 礼品卡面值金额
     */
    @ExcelProperty(value = "礼品卡面值金额", index = 10)
    private BigDecimal surfaceMoney;

    /**
     * 退款时间
     */
    @ExcelProperty(value = "退款时间", index = 11)
    private Date returnTime;

    /**
     * 退款金额
     */
    @ExcelProperty(value = "退款金额", index = 12)
    private BigDecimal returnMoney;
}
