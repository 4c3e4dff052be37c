/*
 * Serves WxConfigEntity records to local Spring callers and, through Dubbo, to remote ones. Each
 * lookup, by app id, tenant id or pay app code, goes straight to the injected WxConfigDao.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.WxConfigEntity;
import com.sellario.server.dao.WxConfigDao;
import com.sellario.service.WxConfigService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class WxConfigServiceImpl implements WxConfigService {


    @Autowired
    private WxConfigDao wxConfigDao;


    @Override
    public WxConfigEntity getConfig(String appId) {
        return wxConfigDao.getConfig(appId);
    }


    @Override
    public WxConfigEntity getConfigByTenant(String tenantId) {
        // A null or non-numeric tenant id makes Long.valueOf throw NumberFormatException before
        // the DAO is reached.
        return wxConfigDao.getConfigByTenant(Long.valueOf(tenantId));
    }

    public WxConfigEntity getByPayAppCode(String applyId) {
        return wxConfigDao.getByPayAppCode(applyId);
    }
}
