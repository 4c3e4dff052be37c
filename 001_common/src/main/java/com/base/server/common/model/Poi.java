package com.base.server.common.model;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;

/*
 * Poi 实体
 */
@ApiModel("poi实体")
@Data
public class Poi extends BaseEntity implements Serializable {

    /**
     * 类型:真实类型
     */
    public static final int TYPE_REAL = 1;

    /**
     * 类型:虚拟类型
     */
    public static final int TYPE_INVENT = 2;

    /**
     * 类型:工厂类型
     */
    public static final int TYPE_FACTORY = 3;

    /**
     * 类型:连锁 Poi 店
     */
    public static final int CHAIN_STORE = 4;

    /**
     * 状态:Poi 离线
     */
    public static final int STATUS_OFFLINE = 1;

    /**
     * 状态:Poi 在线
     */
    public static final int STATUS_ONLINE = 2;

    /**
     * 状态:Poi 紧急下线
     */
    public static final int EMERGENCY_OFFLINE = 3;

    /**
     * 超级状态:Poi 离线
     */
    public static final int SUPER_STATUS_OFFLINE = -2;

    /**
     * 店铺的外显 id
     */
    private Long viewId;

    /**
     * 设置完成人id
     */
    private Long executeUserId;

    /**
     * 店铺名称
     */
    private String name;

    /**
     * 城市id
     */
    private int cityId;

    /**
     * 店铺电话
     */
    private String phone;

    /**
     * 店铺地址
     */
    private String address;

    /**
     * 店铺联系人
     */
    private String keyPerson;

    /**
     * 店铺类型:1-真实店铺，2-虚拟店铺, 3-工厂, 4-连锁店
     */
    private int type;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 服务状态：1-离线，2-在线，3-紧急下线
     */
    private int serviceStatus;

    /**
     * 是否自动转单, 0 人工转单 1 智能转单
     */
    private int autoTransOrder;

    /**
     * 店铺所属分组名称
     */
    private String poiGroupNames;

    /**
     * 纬度
     */
    private String lat;

    /**
     * 经度
     */
    private String lon;

    /**
     * 联系人
     */
    private String contactPerson;

    /**
     * 手机号码
     */
    private String mobilePhone;

    /**
     * 市 code
     */
    private String cityCode;

    /**
     * 省 code
     */
    private String provinceCode;

    /**
     * 区 code
     */
    private String districtCode;

    /**
     * 行政商圈通用Id
     */
    private String stationCommonId;

    /**
     * 行政商圈渠道Id
     */
    private String stationChannelId;

    /**
     * 渠道商户Id
     */
    private String merchantId;

    /**
     * 控货类型
     * 0/null: 无控货; 1: 联系电话; 2: 线下编码; 3: 线上编码
     */
    private Integer cargoType;

    /**
     * 核销码 用于核销自提单
     */
    private String sinceCode;

    /**
     * 多人盘库开关 0/null关闭 1开启 与一物一码相反
     */
    private Integer manyPeopleInventory;

    /**
     * 支付成功无货校验 有值 核销商家需要校验
     */
    private Integer fuRepertoryCheck;

    /**
     * 核销商家发货属性
     */
    private String shopProperties;

    public Poi() {
        this.status = STATUS_OFFLINE;
        this.executeUserId = 0L;
        this.name = "";
        this.phone = "";
        this.keyPerson = "";
        this.address = "";
        this.cityId = 0;
        this.tenantId = 0L;
        this.type = 0;
        this.serviceStatus = STATUS_OFFLINE;
        this.autoTransOrder = 0;
        this.manyPeopleInventory = 0;
    }
}
