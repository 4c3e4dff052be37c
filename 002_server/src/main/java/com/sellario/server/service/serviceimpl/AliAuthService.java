/*
 * Spring service that passes each Alipay authorization record call straight through to
 * AliAuthMapper, adding no checks or logic of its own, and returns the mapper's results unchanged.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.AliAuth;
import com.sellario.server.dao.mapper.AliAuthMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 支付宝授权信息表 服务实现类
 * </p>
 *
 */
@Service
public class AliAuthService {

    @Resource
    private AliAuthMapper aliAuthMapper;

    public int deleteByPrimaryKey(Integer id) {
        return aliAuthMapper.deleteByPrimaryKey(id);
    }

    public int insert(AliAuth record) {
        return aliAuthMapper.insert(record);
    }

    public int insertSelective(AliAuth record) {
        return aliAuthMapper.insertSelective(record);
    }

    public AliAuth selectByPrimaryKey(Integer id) {
        return aliAuthMapper.selectByPrimaryKey(id);
    }

    public int updateByPrimaryKeySelective(AliAuth record) {
        return aliAuthMapper.updateByPrimaryKeySelective(record);
    }

    public int updateByPrimaryKey(AliAuth record) {
        return aliAuthMapper.updateByPrimaryKey(record);
    }

    /**
     * Finds a tenant's authorization record by tenant id. The tenant id is the lookup key callers
     * use instead of the integer primary key taken by the other reads.
     */
    public AliAuth getByTenantId(Long tenantId) {
        return aliAuthMapper.getByTenantId(tenantId);
    }
}
