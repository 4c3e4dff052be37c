package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.functional.dto.basicinfo.BasicInfoDto;
import com.functional.server.basicInfo.BasicInfoService;
import com.functional.vo.userbasicInfo.BasicInfoVo;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.stubs.StubData;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the functional service's BasicInfoService (the user attributes that a tenant asks its members for,
 * each on or off), over the basicInfos of stub-data.json, changed in memory.
 */
@DubboService
public class BasicInfoServiceStub implements BasicInfoService {

    private final List<JSONObject> basicInfos;

    public BasicInfoServiceStub(StubData stubData) {
        basicInfos = stubData.find("basicInfos", b -> true);
    }

    /** The tenant's attributes in their order, only those of the status when one is given. */
    @Override
    public Result<List<BasicInfoVo>> getBasicInfoList(Long tenantId, Integer status) {
        List<BasicInfoVo> list = basicInfos.stream()
                .filter(b -> Objects.equals(tenantId, b.getLong("tenantId")) && (status == null || status.equals(b.getInteger("status"))))
                .map(b -> b.toJavaObject(BasicInfoVo.class))
                .sorted(Comparator.comparing(BasicInfoVo::getSort)).collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, list);
    }

    /** Turns one of the tenant's attributes on or off, renaming it when a name is given. */
    @Override
    public Result<String> updateBasicInfo(Long tenantId, BasicInfoDto dto) {
        JSONObject basicInfo = basicInfos.stream()
                .filter(b -> Objects.equals(tenantId, b.getLong("tenantId")) && Objects.equals(dto.getId(), b.getLong("id")))
                .findFirst().orElse(null);
        if (basicInfo == null) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "基础信息不存在");
        }
        synchronized (basicInfo) {
            basicInfo.put("status", dto.getStatus());
            if (dto.getName() != null && !dto.getName().isEmpty()) {
                basicInfo.put("name", dto.getName());
            }
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, basicInfo.getString("name"));
    }
}
