/*
 * Serves card configuration records both as a Spring bean and as a Dubbo remote service, reading
 * them through the injected mapper. load hands an id to the mapper and returns its entity
 * unchanged. getListByTenantId fetches a tenant's entities and converts each into a view object.
 * It returns an empty list instead of null when the tenant id is null or nothing is found.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.MCardConfigEntity;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.service.MCardConfigService;
import com.sellario.vo.MCardConfigVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The type M card config service.
 *
 */
@Service
@DubboService
public class MCardConfigServiceImpl implements MCardConfigService {

    private static final Logger log = LoggerFactory.getLogger(MCardConfigServiceImpl.class);

    @Autowired
    private MCardConfigMapper mCardConfigMapper;

    @Override
    public MCardConfigEntity load(Long id) {
        return mCardConfigMapper.load(id);
    }

    public List<MCardConfigVo> getListByTenantId(Long tenantId) {
        List<MCardConfigVo> mCardConfigVoList = new ArrayList<>();
        // A null tenant id returns early, so the mapper is never queried.
        if(Objects.isNull(tenantId)) {
            return mCardConfigVoList;
        }
        List<MCardConfigEntity> mCardConfigEntityList = mCardConfigMapper.getByTenantId(tenantId);
        // Both a null and an empty mapper result yield the empty list.
        if(CollectionUtils.isEmpty(mCardConfigEntityList)) {
            return mCardConfigVoList;
        }

        for(MCardConfigEntity mCardConfigEntity : mCardConfigEntityList) {
            MCardConfigVo mCardConfigVo = new MCardConfigVo();
            // Only properties whose names and types match are copied, and the entities' order is
            // kept in the result.
            BeanUtils.copyProperties(mCardConfigEntity, mCardConfigVo);
            mCardConfigVoList.add(mCardConfigVo);
        }
        return mCardConfigVoList;
    }
}
