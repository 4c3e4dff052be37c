/*
 * EasyExcel row model for exporting distributor commission details. Each row is one distribution
 * order, so a distributor's profile and commission totals sit beside each of that distributor's
 * orders.
 */
package com.sellario.vo.distribution;

import com.alibaba.excel.annotation.ExcelIgnoreUnannotated;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销商佣金明细导出行（以分销订单为单位）
 */
@Data
@ExcelIgnoreUnannotated
public class DistributionExcelVo implements Serializable {

    /** 分销商用户 id */
    private Long userId;

    @ExcelProperty("分销商昵称")
    private String userName;

    @ExcelProperty("分销商手机号")
    private String phone;

    @ExcelProperty("分销等级")
    private String level;

    @ExcelProperty("分销商状态")
    private String statusName;

    @ExcelProperty("奖励比例")
    private String rewardProp;

    @ExcelProperty("邀请人数")
    private Integer inviteesNum;

    /**
     * Both time fields in this row are preformatted strings, so the sheet shows whatever format
     * the code filling the row chose.
     */
    @ExcelProperty("成为分销商时间")
    private String createTime;

    @ExcelProperty("累计佣金")
    private BigDecimal cumulativeCommission;

    @ExcelProperty("待结算佣金")
    private BigDecimal toBeSettledCommission;

    /**
     * The column header reads as settled commission, but the field is withdrawalPrice, so code
     * filling the row sets withdrawalPrice.
     */
    @ExcelProperty("已结算佣金")
    private BigDecimal withdrawalPrice;

    @ExcelProperty("冻结佣金")
    private BigDecimal frozenCommission;

    @ExcelProperty("订单编号")
    private String orderViewId;

    @ExcelProperty("下单用户")
    private String buyUserName;

    @ExcelProperty("订单金额")
    private BigDecimal orderPrice;

    @ExcelProperty("订单状态")
    private String orderStatusName;

    @ExcelProperty("下单时间")
    private String orderCreateTime;

    @ExcelProperty("订单佣金")
    private BigDecimal rebate;
}
