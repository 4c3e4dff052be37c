package com.base.server.common.service.keycustomers;

import com.base.server.common.dto.KeyCustomersDto;
import com.base.server.common.dto.UpdateKeyCustomersDto;
import com.base.server.common.vo.KeyCustomersListVo;
import com.base.server.common.vo.KeyCustomersLogVo;
import com.base.server.common.vo.KeyCustomersVo;

import java.util.List;

public interface KeyCustomersService {

    /**
     * 查询重点客户信息
     * @param dto 查询参数
     * @return
     */
    KeyCustomersListVo queryKeyCustomersList(KeyCustomersDto dto);

    /**
     * 查询重点客户信息
     * @param tenantId
     * @param customerId
     * @return
     */
    KeyCustomersVo queryKeyCustomers(Long tenantId,String customerId);

    /**
     * 新增重点客户
     * @param keyCustomersVo
     */
    void insertKeyCustomers(KeyCustomersVo keyCustomersVo);

    /**
     * 新增重点客户
     * @param keyCustomersVo
     */
    String insert(KeyCustomersVo keyCustomersVo);

    /**
     * 删除重点客户
     * @param tenantId
     * @param customerId
     */
    void deleteKeyCustomers(Long tenantId,String customerId);

    /**
     * 更新重点客户
     * @param dto
     */
    void updateKeyCustomers(UpdateKeyCustomersDto dto);

    /**
     * 查询修改日志
     * @param tenantId
     * @param keyCustomersId
     * @return
     */
    List<KeyCustomersLogVo> queryUpdateLog(Long tenantId,String keyCustomersId);
}
