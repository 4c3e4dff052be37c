package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.MImageSpuSettingEntity;
import com.sellario.vo.MImageSpuSettingVo;

import java.util.List;

/**
 * 首页图片/商品设置服务接口
 */
public interface MImageSpuSettingService {

    /** 删除租户的设置 */
    void del(Integer tenantId);

    /** 保存设置 */
    void insert(MImageSpuSettingEntity mImageSpuSettingEntity);

    /** 租户下某类型的设置 */
    List<MImageSpuSettingVo> getByTenantIdAndType(Integer tenantId, Integer type);
}
