package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.PayDictionary;

import java.util.List;

/**
 * 支付方式字典服务接口
 */
public interface PayDictionaryService {

    /** 根据主键查询 */
    PayDictionary selectByPrimaryKey(Long id);

    /** 租户下的支付方式 */
    List<PayDictionary> selectByTenantId(Long tenantId);
}
