/*
 * Export row for EasyExcel. With @ExcelIgnoreUnannotated, only the two @ExcelProperty fields
 * become columns, so majorUserId is carried but not written.
 */
package com.sellario.vo;

import com.alibaba.excel.annotation.ExcelIgnoreUnannotated;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 礼品券导出（券信息）
 */
@Data
@ExcelIgnoreUnannotated
public class GiftCertificateExcelVo implements Serializable {

    /**
     * The header text is the exported column title, so changing it changes the sheet.
     */
    @ExcelProperty("礼品券编号")
    private String viewId;

    /** 大客户 viewId */
    private String majorUserId;

    @ExcelProperty("大客户名称")
    private String majorUserName;
}
