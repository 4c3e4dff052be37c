package com.base.server.common.service;

import com.base.server.common.dto.BusinessDto;
import com.igoodsale.framework.constants.Result;

/**
 * 租户基础接口
 *
 */
public interface BaseTenantInService {
    //租户入驻
	Result saveAndBind(BusinessDto businessDto,String brandTypeCode);
	
	//拼团-- 修改分享模版ID
	int updateGoodsShareTemplateUrl(Long shareTemplateId,String shareTemplateUrl);
	
	
	//拼团--小程序二维码
	int updateWechatOrH5(Long shareTemplateId,String wechatUrl,String h5Url);
	
}
