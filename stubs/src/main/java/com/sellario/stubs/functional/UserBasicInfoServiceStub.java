package com.sellario.stubs.functional;

import com.functional.dto.userbasicInfo.UserBasicInfoDto;
import com.functional.server.userbasicInfo.UserBasicInfoService;
import com.functional.vo.userbasicInfo.BasicInfoVo;
import com.functional.vo.userbasicInfo.UserBasicInfoVo;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the functional service's UserBasicInfoService (what a member filled in for the tenant's user
 * attributes), kept in memory per tenant and phone; the attributes and whether they are on come from the
 * BasicInfoService stand-in.
 */
@DubboService
public class UserBasicInfoServiceStub implements UserBasicInfoService {

    private final BasicInfoServiceStub basicInfoService;

    private final Map<String, Map<Long, String>> values = new ConcurrentHashMap<>();

    public UserBasicInfoServiceStub(BasicInfoServiceStub basicInfoService) {
        this.basicInfoService = basicInfoService;
    }

    /** The member's values of the attributes that are on, named and in the attributes' order. */
    @Override
    public Result<UserBasicInfoVo> getUserBasicInfo(Long tenantId, String phone) {
        Map<Long, String> saved = values.getOrDefault(tenantId + "/" + phone, new HashMap<>());
        Map<String, String> named = new LinkedHashMap<>();
        for (BasicInfoVo basicInfo : basicInfoService.getBasicInfoList(tenantId, 1).getData()) {
            if (saved.containsKey(basicInfo.getId())) {
                named.put(basicInfo.getName(), saved.get(basicInfo.getId()));
            }
        }
        UserBasicInfoVo vo = new UserBasicInfoVo();
        vo.setPhone(phone);
        vo.setValues(named);
        return new Result<>(ReturnCodeEnum.SUCCEED, vo);
    }

    /** Replaces the member's values; each must be of an attribute of the tenant that is on. */
    @Override
    public Result<String> delAndSaveUserBasicInfo(UserBasicInfoDto userBasicInfoDto) {
        Map<Long, String> given = userBasicInfoDto.getValues() == null ? new HashMap<>() : userBasicInfoDto.getValues();
        List<BasicInfoVo> on = basicInfoService.getBasicInfoList(userBasicInfoDto.getTenantId(), 1).getData();
        for (Long id : given.keySet()) {
            if (on.stream().noneMatch(b -> b.getId().equals(id))) {
                return new Result<>(ReturnCodeEnum.ERROR.getValue(), "基础信息不存在或已停用: " + id);
            }
        }
        values.put(userBasicInfoDto.getTenantId() + "/" + userBasicInfoDto.getPhone(), new HashMap<>(given));
        return new Result<>(ReturnCodeEnum.SUCCEED, userBasicInfoDto.getPhone());
    }
}
