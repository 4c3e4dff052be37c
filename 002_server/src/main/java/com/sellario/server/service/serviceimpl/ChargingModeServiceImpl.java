/*
 * Keeps one charging-mode setting per tenant and creates the row on first use. Updates insert or
 * overwrite the row, and they report success only when exactly one row changed. Reads create a
 * default mode 0 row when the tenant has none.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.constants.Result;
import com.sellario.domain.ChargingModeEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.ChargingModeMapper;
import com.sellario.service.ChargingModeService;
import com.sellario.util.UniqueKeyGenerator;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class ChargingModeServiceImpl implements ChargingModeService {

    private static final Logger log = LoggerFactory.getLogger(ChargingModeServiceImpl.class);

    @Autowired
    ChargingModeMapper chargingModeMapper;

    @Override
    public Result updateChargingMode(Long tenantId, Integer chargingMode) {
        ChargingModeEntity chargingModeEntity = chargingModeMapper.selectChargingMode(tenantId);
        int i;
        if (null == chargingModeEntity) {
            Long viewId = UniqueKeyGenerator.generateViewId();
            i = chargingModeMapper.addChargingMode(viewId,tenantId, chargingMode);
        } else {
            i = chargingModeMapper.updateChargingMode(tenantId, chargingMode);
        }
        // Success carries the string "Ok" as data; any other count, such as 0 when the update
        // matched nothing, yields ERROR with empty data.
        if (i == 1) {
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "Ok");
        } else {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "");
        }
    }

    @Override
    public Result selectChargingMode(Long tenantId) {
        ChargingModeEntity chargingModeEntity = chargingModeMapper.selectChargingMode(tenantId);
        // On a tenant's first read, this stores mode 0 and returns a new entity holding only
        // tenantId and mode 0. The insert's row count is not checked, and the generated view id is
        // not set on the returned entity.
        if (null == chargingModeEntity){
            Long viewId = UniqueKeyGenerator.generateViewId();
            chargingModeEntity = new ChargingModeEntity();
            chargingModeMapper.addChargingMode(viewId,tenantId, 0);
            chargingModeEntity.setTenantId(tenantId);
            chargingModeEntity.setChargeMode(0);
        }
        return new Result(ReturnCodeEnum.SUCCEED,chargingModeEntity);
    }
}
