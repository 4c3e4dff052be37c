package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.server.wx.WeChatOfficialAccountService;
import com.functional.vo.wx.UpdateToUserInfoDto;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.stubs.StubData;
import com.sellario.vo.MCardConfigVo;

import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * Stand-in for the functional service's WeChatOfficialAccountService: the tenant's WeChat public account
 * (wxPublicAccounts of stub-data.json) for a membership card of the tenant (VipCardStore), with the address on the
 * WeChat API (wx.api-host) at which the member follows it; and a member's nickname, avatar and gender taken over from
 * the WeChat user, written to the base service's member of the phone.
 */
@DubboService
public class WeChatOfficialAccountServiceStub implements WeChatOfficialAccountService {

    @Autowired
    private StubData stubData;

    @Autowired
    private VipCardStore store;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Value("${wx.api-host}")
    private String wxApiHost;

    @Override
    public Result getIdentifyingUrlByCardViewId(Long tenantId, String cardViewId) {
        MCardConfigVo config = store.configs(tenantId).stream().filter(c -> Objects.equals(cardViewId, c.getViewId())).findFirst().orElse(null);
        if (config == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        JSONObject account = stubData.find("wxPublicAccounts", a -> Objects.equals(tenantId, a.getLong("tenantId"))).stream().findFirst().orElse(null);
        if (account == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "租户未配置公众号");
        }
        JSONObject identifying = new JSONObject(true);
        identifying.put("appId", account.getString("publicAppId"));
        identifying.put("cardViewId", cardViewId);
        identifying.put("url", wxApiHost + "/mp/profile_ext?action=home&appid=" + account.getString("publicAppId") + "&state=" + cardViewId);
        return new Result<>(ReturnCodeEnum.SUCCEED, identifying);
    }

    @Override
    public Result updateToUserInfo(UpdateToUserInfoDto updateToUserInfoDto) {
        MUserVo member = updateToUserInfoDto.getPhone() == null ? null
                : baseMUserService.getUserByPhoneAndTenantId(updateToUserInfoDto.getPhone(), updateToUserInfoDto.getTenantId(), null);
        if (member == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "用户不存在");
        }
        MUserDto change = new MUserDto();
        change.setId(member.getId());
        change.setNickName(updateToUserInfoDto.getNickName());
        change.setAvatar(updateToUserInfoDto.getAvatar());
        change.setGender(updateToUserInfoDto.getGender());
        MUserVo updated = baseMUserService.insertUser(change);
        JSONObject user = new JSONObject(true);
        user.put("userViewId", updated.getViewId());
        user.put("nickName", updated.getNickName());
        user.put("avatar", updated.getAvatar());
        user.put("gender", updated.getGender());
        return new Result<>(ReturnCodeEnum.SUCCEED, user);
    }
}
