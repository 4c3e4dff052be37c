/*
 * Carries one key customer record to and from the API: identity, contact, enterprise, bank and
 * payment-term details, discount, status and bound shops. Lombok @Data generates the getters,
 * setters, equals, hashCode and toString, and the Swagger annotations label each field in the API
 * docs.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

@Data
@ApiModel("大客户实体")
public class KeyCustomersVo implements Serializable {

    @ApiModelProperty("主键id")
    private Long id;

    @ApiModelProperty("返给前端的id")
    private String viewId;

    @ApiModelProperty("租户号")
    private Long tenantId;

    @ApiModelProperty("客户编码")
    private String customerCode;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("客户联系方式")
    private String customerTel;

    @ApiModelProperty("证件类型")
    private String credentialsType;

    @ApiModelProperty("证件号码")
    private String credentialsNo;

    @ApiModelProperty("客户分类")
    private String customerCategory;

    @ApiModelProperty("负责人")
    private String customerPersonCharge;

    @ApiModelProperty("微信")
    private String wechat;

    @ApiModelProperty("邮箱")
    private String email;

    @ApiModelProperty("企业名称")
    private String enterpriseName;

    @ApiModelProperty("法人名称")
    private String legalPerson;

    @ApiModelProperty("企业联系方式")
    private String enterpriseTel;

    @ApiModelProperty("企业地址")
    private String enterpriseCity;

    @ApiModelProperty("简介")
    private String enetrpriseIntroduce;

    @ApiModelProperty("开户人")
    private String backPerson;

    @ApiModelProperty("银行卡联系人")
    private String backTel;

    @ApiModelProperty("银行卡号")
    private String backCard;

    @ApiModelProperty("开户行")
    private String backName;

    @ApiModelProperty("开户地址")
    private String backAddress;

    @ApiModelProperty("文件图片")
    private String fileImageUrl;

    @ApiModelProperty("审查资质照片")
    private String qualificationImageUrl;

    @ApiModelProperty("附件")
    private List<Map<String, String>> attachmentList;

    private String attachment;

    /**
     * Codes are held as strings, so compare them with "1" or "2", not with numbers.
     */
    @ApiModelProperty("支付方式，1:现结账，2:赊账")
    private String payType;

    @ApiModelProperty("额度")
    private BigDecimal creditLine;

    /**
     * Sets the unit for paymentDays: with paymentType 1 and paymentDays 3 the term is three
     * months, and with 0 it would be three days.
     */
    @ApiModelProperty("账期时间类型，0:天，1:月")
    private Integer paymentType;

    @ApiModelProperty("账期")
    private Long paymentDays;

    @ApiModelProperty("使用商品：1:全店通用")
    private String goodsType;

    @ApiModelProperty("协议商品：1-礼品卷，2-优惠券，3-实体货")
    private String agreementGoods;

    /**
     * BigDecimal keeps the rate exact, so compare it with compareTo rather than equals, because
     * equals also checks scale.
     */
    @ApiModelProperty("折扣")
    private BigDecimal discount;

    /**
     * Boxed Integer, so it can be null when unset, and unboxing it then throws.
     */
    @ApiModelProperty("状态，1:正常，-1:删除")
    private Integer status;

    @ApiModelProperty("创建员工")
    private String adminUserId;

    @ApiModelProperty("创建日期")
    private Long createDate;

    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("更新时间")
    private String updateTime;

    /**
     * Shop ids are held as one string, while cityShopList carries the matching shop details.
     */
    @ApiModelProperty("绑定店铺")
    private String shopIds;
    
    @ApiModelProperty("绑定店铺详细信息")
    private List<ShopCityVo> cityShopList;
    
    @ApiModelProperty("适用门店数量")
    private Integer shopNum;

}
