/*
 * Exposes refund-record insert and lookup by id as both a Spring bean and a Dubbo remote service,
 * passing each call straight to RefundInfoDao and returning its result unchanged.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.RefundInfoEntity;
import com.sellario.server.dao.RefundInfoDao;
import com.sellario.service.RefundInfoService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class RefundInfoServiceImpl implements RefundInfoService {

    /**
     * Field-injected by Spring; both methods forward their arguments to it without checks.
     */
    @Autowired
    private RefundInfoDao refundInfoDao;

    @Override
    public int insert(RefundInfoEntity refundInfoEntity) {
        return refundInfoDao.insert(refundInfoEntity);
    }

    @Override
    public RefundInfoEntity getById(Long id) {
        return refundInfoDao.getById(id);
    }
}
