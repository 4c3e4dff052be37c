package com.base.server.common.dto;

import com.base.server.common.dto.logistics.LogisticsDto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 商户申请接收参数
 */
@Data
@Builder(toBuilder = true)
@AllArgsConstructor
@NoArgsConstructor
public class BusinessDto  implements Serializable{

	// 主表信息 商户基本信息
	/**
	 * 主键id
	 */
	private Long tenantId;
	/**
	 * 商户类型
	 */
	private Integer tenantType;
	/**
	 * 商户名称  
	 */
	private String enterpriseName;
	/**
	 * 店铺名称
	 */
	private String tenantName;
	/**
	 * 经营类目
	 */
	private String businessCategory;
	/**
	 * 销售渠道
	 */
	private String salesChannel;
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 商家负责人名称
	 */
	private String tenantHead;
	/**
	 * 电话
	 */
	private String phone;
	/**
	 * 新电话
	 */
	private String newPhone;
	/**
	 * 负责人用户名
	 */
	private String userName;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * logo
	 */
	private String logo;
	/**
	 * 邀请码
	 */
	private String code;
	/**
	 * 第三方平台授权
	 */
	private String platform;

	// 城市信息
	private List<TenantCityDto> tenantCityDtos;

	// 渠道信息
	private List<TenantChannelDto> tenantChannelDtos;

	// 物流信息
	/**
	 * 是否为物流商户 0:不是 1:是
	 */
	private String logisticsStatus;
	private LogisticsDto logisticsDto;

	/**
	 * 是否为连锁企业 0-不是 1-是
	 */
	private Integer isChain;
	/**
	 * 商户类型 1-个人 2-企业
	 */
	private Integer type;

	/**
	 * 营业执照编号
	 */
	private String qualification;

	/**
	 * 关联支付宝账号
	 */
	private String linkAlipay;

	/**
	 * 微信小程序 0:没开 1:开通
	 */
	private String isOpenWechatXcx;

	/**
	 * h5电商 0:没开 1:开通
	 */
	private String isOpenH5Ec;

    /**
     * 商家友盟集合
     */
    private List<TenantUmengKeyDto> tenantUmengKeyDtos;
	
    /**
     * 商品分享首尾模板URL
     */
    private String goodsShareTemplateUrl;
    
    /**
     * 经营业态
     */
    private Integer industry;
}
