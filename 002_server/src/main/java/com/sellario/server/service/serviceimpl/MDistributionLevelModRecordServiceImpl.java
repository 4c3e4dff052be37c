/*
 * Registers the distribution level modification record service with Spring and exports it as a
 * Dubbo remote service, holding a mapper that Spring injects by type.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.service.MDistributionLevelModRecordService;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Dubbo exposes this bean to remote callers through the interface it implements.
 */
@Service
@DubboService
@Slf4j
public class MDistributionLevelModRecordServiceImpl implements MDistributionLevelModRecordService {

    @Autowired
    private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;
}
