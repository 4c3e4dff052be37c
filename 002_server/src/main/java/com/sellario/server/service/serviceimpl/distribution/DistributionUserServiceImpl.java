/*
 * Exposes distribution-user records per tenant as a Dubbo and Spring service, converting mapper
 * entities into view objects by property copy. The save method reconciles a tenant's stored users
 * against a submitted full list: it inserts users it has not seen and marks stored users missing
 * from the list with status -1. Lookups by tenant alone or by tenant and user id read through the
 * same mapper.
 */
package com.sellario.server.service.serviceimpl.distribution;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.igoodsale.framework.utils.StringUtil;
import com.sellario.domain.distribution.DistributionUserEntity;
import com.sellario.dto.distribution.DistributionUserDto;
import com.sellario.server.dao.mapper.DistributionUserMapper;
import com.sellario.service.distribution.DistributionUserService;
import com.sellario.vo.distribution.DistributionUserVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class DistributionUserServiceImpl implements DistributionUserService {
    private static final Logger log = LoggerFactory.getLogger(DistributionUserServiceImpl.class);


    @Autowired
    private DistributionUserMapper distributionUserMapper;

    /**
     * Copies each entity into a new view object by matching property names, keeping the mapper's
     * order; a null or empty result yields a new empty list rather than null.
     */
    @Override
    public List<DistributionUserVo> getListByTenantId(Long tenantId) {
        List<DistributionUserEntity> distributionUserEntityList = distributionUserMapper.getListByTenantId(tenantId);
        if (CollectionUtils.isEmpty(distributionUserEntityList)) {
            return Lists.newArrayList();
        }
        List<DistributionUserVo> distributionUserVoList = new ArrayList<>(distributionUserEntityList.size());
        for (DistributionUserEntity distributionUserEntity : distributionUserEntityList) {
            DistributionUserVo distributionUserVo = new DistributionUserVo();
            BeanUtils.copyProperties(distributionUserEntity, distributionUserVo);
            distributionUserVoList.add(distributionUserVo);
        }
        return distributionUserVoList;
    }

    /**
     * 全量更新销客信息
     *
     * @param tenantId
     * @param distributionUserDtoList
     * @return
     */
    @Override
    public Result save(Long tenantId, List<DistributionUserDto> distributionUserDtoList) {
        // An empty or null list is rejected with an error result, so this call can never mark
        // every stored user for a tenant with status -1.
        if (CollectionUtils.isEmpty(distributionUserDtoList)) {
            return new Result(ReturnCodeEnum.RERROR.getValue(), "入参信息有误！！！", "入参信息有误！！！");
        }


        // Stored users with a blank userId are left out of the map, so they are never matched or
        // changed; two stored rows sharing one userId make toMap throw IllegalStateException.
        List<DistributionUserEntity> distributionUserEntityList = distributionUserMapper.getListByTenantId(tenantId);
        // 用户id与销客信息转换
        Map<String, DistributionUserEntity> distributionUserEntityMap = distributionUserEntityList.stream().filter(x -> StringUtil.isNotBlank(x.getUserId())).collect(Collectors.toMap(x -> x.getUserId(), x -> x));
        List<DistributionUserDto> insertList = new ArrayList<>(distributionUserDtoList.size());
        Set<String> delList = new HashSet<>(distributionUserDtoList.size());
        for (DistributionUserDto distributionUserDto : distributionUserDtoList) {
            DistributionUserEntity distributionUserEntity = distributionUserEntityMap.get(distributionUserDto.getUserId());
            if (Objects.isNull(distributionUserEntity)) {
                insertList.add(distributionUserDto);
                continue;
            }
            // Removing matched users leaves only stored users absent from the input. A repeated
            // existing userId in the input finds no entry the second time and is added to
            // insertList.
            distributionUserEntityMap.remove(distributionUserDto.getUserId());
        }
        // Example: stored {a, b, c}, input {b, d}: d is inserted, and a and c are given status -1.
        delList.addAll(distributionUserEntityMap.keySet());

        if (CollectionUtils.isNotEmpty(insertList)) {
            for (DistributionUserDto distributionUserDto : insertList) {
                DistributionUserEntity distributionUserEntity = new DistributionUserEntity();
                BeanUtils.copyProperties(distributionUserDto, distributionUserEntity);
                // The tenant comes from the method argument, not from the DTO, so copied tenant
                // data is replaced.
                distributionUserEntity.setTenantId(tenantId);
                distributionUserMapper.insert(distributionUserEntity);
            }
        }

        if (CollectionUtils.isNotEmpty(delList)) {
            // Ids are passed as one comma-joined string; HashSet order means the id order in that
            // string is unspecified.
            distributionUserMapper.updateStatusByUserIdsAndStatus(tenantId, Joiner.on(",").join(delList), -1);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    /**
     * @param tenantId 租户id
     * @param userId   用户id
     * @return com.sellario.vo.distribution.DistributionUserVo
     * @description: 根据用户id和租户id 查询 销客信息
     */
    @Override
    public DistributionUserVo getByTenantIdAndUserId(Long tenantId, String userId) {
        // Null arguments return null without querying; an empty userId is still queried.
        if (Objects.isNull(tenantId) || Objects.isNull(userId)) {
            return null;
        }
        DistributionUserEntity distributionUserEntity = distributionUserMapper.getByTenantIdAndUserId(tenantId, userId);
        if (Objects.isNull(distributionUserEntity)) {
            return null;
        }
        DistributionUserVo distributionUserVo = new DistributionUserVo();
        BeanUtils.copyProperties(distributionUserEntity, distributionUserVo);
        return distributionUserVo;
    }
}
