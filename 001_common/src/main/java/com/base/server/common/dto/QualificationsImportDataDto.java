/*
 * Maps one row of a qualifications import spreadsheet onto fields by fixed column index 0 to 11,
 * with the three date columns parsed as yyyy-MM-dd. Text columns start as empty strings and date
 * columns as null, so an unset cell reads as "" or null rather than failing.
 */
package com.base.server.common.dto;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Lombok generates accessors, equals and hashCode over every field, including the four that the
 * sheet does not fill.
 */
@Data
public class QualificationsImportDataDto implements Serializable {
    private static final long serialVersionUID = 1L;

  /** POI编码 */
  @ExcelProperty(index = 0, value = "门店编码")
  private String poiId = "";

  /** POI名称 */
  @ExcelProperty(index = 1, value = "门店名称（必填）")
  private String poiName = "";

  /** 资质类型 */
  @ExcelProperty(index = 2, value = "资质类别名称（必填）")
  private String qualificationsTypeName = "";

  /** 资质照片 */
  @ExcelProperty(index = 3, value = "资质证照图片名称（必填）")
  private String qualificationsPictureName = "";

  /** 证照编码 */
  @ExcelProperty(index = 4, value = "证照编码")
  private String qualificationsCode = "";

  /** 是否长期有效 */
  @ExcelProperty(index = 5, value = "资质是否长期（必填）")
  private String isLongTerm = "";

  /** 有效期-期限起始时间 */
  @ExcelProperty(index = 6, value = "资质有效期-开始时间（非长期资质必填）")
  @DateTimeFormat("yyyy-MM-dd")
  private Date startTime = null;

  /** 有效期-期限结束时间 */
  @ExcelProperty(index = 7, value = "资质有效期-结束时间（非长期资质必填）")
  @DateTimeFormat("yyyy-MM-dd")
  private Date endTime = null;

  /** 经营范围 */
  @ExcelProperty(index = 8, value = "经营范围")
  private String businessScope = "";

  /** 登记机关 */
  @ExcelProperty(index = 9, value = "登记机关")
  private String registrationAuthority = "";

  /** 发证时间 */
  @ExcelProperty(index = 10, value = "发证日期")
  @DateTimeFormat("yyyy-MM-dd")
  private Date issuanceTime = null;

  /** 前端是否展示 */
  @ExcelProperty(index = 11, value = "前端是否展示（必填）")
  private String isShow = "";

  /**
   * Skipped by the spreadsheet reader and given no default, so this field and the three below stay
   * null until set.
   */
  @ExcelIgnore
  private String qualificationsTypeId;

  @ExcelIgnore
  private Long tenantId;

  @ExcelIgnore
  private Long adminViewId;

  @ExcelIgnore
  private String qualificationsPicture;
}
