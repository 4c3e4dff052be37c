/*
 * Serializable value object carrying a tenant's profile: contact and naming details, online cities
 * and channels held both as strings and as typed lists, chain and feature flags, Umeng keys and
 * qualification entries. Lombok's @Data generates accessors, equals, hashCode and toString for
 * every non-static field, so the class holds no logic of its own.
 */
package com.base.server.common.vo;

import com.base.server.common.dto.QualificationsDto;
import com.base.server.common.dto.TenantUmengKeyDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TenantInfoVo implements Serializable {

    private String tenantType;

    //联系人名称固定企业传入信息
    private String headName;

    //电话号码,固定企业传入信息
    private String phone;

    //租户id, 固定企业传入信息
    private String tenantId;

    //租户名称,统一固定企业传入信息
    private String tenantName;

    //主体名称，需报备免提企业传入信息
    private String enterpriseName;

    //小分类，需报备免提企业传入信息
    private String category;

    //城市id，需报备免提企业传入信息
    private String city;

    //poiNum，需报备免提企业传入信息
    private String poiNum;

    //logo
    private String logo;

    //需报备免提企业传入信息
    private String channel;

    //上线城市
    private String tenantICityVos;

    //上线渠道
    private String tenantIChannelVos;

    //上线城市列表
    private List<TenantCityVo> tenantICityVoList;

    //上线渠道列表
    private List<TenantIChannelVo> tenantIChannelVoList;

    //是否连锁企业
    private Integer isChain;

    //配置选项，固定企业传入信息
    private String qualification;

    private String linkAlipay;

    private String isOpenWechatXcx;

    private String isOpenH5Ec;

    private List<TenantUmengKeyDto> tenantUmengKeyDtos;

    private Integer industry;

    List<QualificationsDto> qualificationsDtos;

}
