/*
 * Row type for an EasyExcel export. @ExcelIgnoreUnannotated turns only the fields annotated with
 * @ExcelProperty into columns, so userId stays out of the sheet.
 */
package com.sellario.vo;

import com.alibaba.excel.annotation.ExcelIgnoreUnannotated;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 礼品券明细导出行
 */
@Data
@ExcelIgnoreUnannotated
public class GiftCertificateDetailExcelVo implements Serializable {

    /** 领取用户 id */
    private Long userId;

    @ExcelProperty("领取人")
    private String userName;

    /**
     * The date cell is written using this pattern.
     */
    @ExcelProperty("领取时间")
    @DateTimeFormat("yyyy-MM-dd HH:mm:ss")
    private Date date;
}
