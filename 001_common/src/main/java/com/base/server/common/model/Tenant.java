/*
 * Holds one tenant's settings as a plain data record: name and domain, logos, the account that
 * receives payments, push keys, feature flags and business profile details, with no behaviour of
 * its own. Lombok supplies the accessors. Many text fields start as empty strings, so callers can
 * read them without null checks, while the rest start as null until set.
 */
package com.base.server.common.model;

import com.base.server.common.dto.TenantUmengKeyDto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok's generated equals and hashCode compare only the fields declared here, not those
 * inherited from BaseEntity, so two tenants differing only in inherited fields compare equal.
 */
@Data
public class Tenant extends BaseEntity implements Serializable {
    /**
     * These codes go in the type field, which defaults to 0, so a new Tenant counts as TYPE_ERP
     * until type is set.
     */
    public final static int TYPE_ERP = 0;
    public final static int TYPE_SAAS = 1;

    // 单工厂
    public final static int FACTORY_TYPE_NORMAL = 10;
    // 集团工厂
    public final static int FACTORY_TYPE_CENTER = 11;
    // 多工厂
    public final static int FACTORY_TYPE_MULTI = 12;
    // 混合工厂
    public final static int FACTORY_TYPE_MIX  = 13;

    private Long viewId;
    // 租户名称
    private String name;

    // 租户二级域名
    private String domain = "";

    // logo
    private String logo = "";

    // 收款账户名称
    private String receiveAccountName = "";;

    // 收款账户帐号
    private String receiveAccountNumber = "";;

    // 收款开户行名称
    private String receiveBankName = "";;

    // 代码用的key
    private String keyName = "";

    // 白色logo
    private String logoWhite = "";

    /**
     * Unlike logo and logoWhite, this field has no default and stays null until assigned.
     */
    private String logoGray;

    // 租户类型 (TYPE_ERP / TYPE_SAAS)
    private int type;

    // 工厂类型
    private int factoryType = FACTORY_TYPE_NORMAL;

    // 二维码链接
    private String officialQrcode = "";;

    // 是否允许交货单调价
    private Integer isTransferOrder;

    // 推送的umengkey
    private String umengAppKey = "";

    // 工厂的唯一编码
    private String uniqueCode = "";

    // 所属行业
    private int industry;
    // LOGO 信息 (json)
    private String logoJson;
    // 负责人名字
    private String headName;
    // 负责人电话
    private String headPhone;
    // 经营品类
    private String businessCategory;
    // 企业名称
    private String enterpriseName;
    // 所属城市
    private String city;
    // 渠道
    private String channel;
    // 是否是连锁
    private Integer isChain;
    /** 负库存销售配置 0:不允许 1:允许 */
    @ApiModelProperty(value = "负库存销售配置 0:不允许 1:允许")
    private int negativeStock;
    // 企业资质
    private String qualification;

    // 商户关联的支付宝账号
    private String linkAlipay;

    // 是否开启微信小程序
    private String isOpenWechatXcx;

    // 是否开启H5电商
    private String isOpenH5Ec;

    // 友盟推送key
    private List<TenantUmengKeyDto> tenantUmengKeyDtos;
    // 商品二维码链接
    private String goodsShareTemplateUrl;

    // 药品公司id
    private String pharmaceuticalCompanyId;

}
