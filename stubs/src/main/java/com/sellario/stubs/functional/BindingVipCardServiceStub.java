package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSON;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.dto.vipcard.SaveBindingVipCardDto;
import com.functional.server.vipcard.BindingVipCardService;
import com.functional.vo.vipcard.BindingVipCardVo;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.domain.MUserCardAccount;
import com.sellario.service.MUserCardAccountService;
import com.sellario.util.UniqueKeyGenerator;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the functional service's BindingVipCardService: the holder of a membership card (fromPhone) binds it
 * to another phone (bindingPhone) under a password, so that the card is shared. A card is one of the members' cards
 * that the server's card flows write (read through its MUserCardAccountService), held by the tenant's member with
 * fromPhone (the base service's users); a phone is bound to a card once. Bindings are kept in memory by view id,
 * listed by card number for either phone, checked and given a new password, and deleted when unbound.
 */
@DubboService
public class BindingVipCardServiceStub implements BindingVipCardService {

    /** view id -> binding (with its password) */
    private static final Map<String, SaveBindingVipCardDto> BINDINGS = new ConcurrentHashMap<>();

    @DubboReference
    private MUserCardAccountService mUserCardAccountService;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Override
    public synchronized Result save(SaveBindingVipCardDto saveBindingVipCardDto) {
        SaveBindingVipCardDto binding = new SaveBindingVipCardDto();
        BeanUtils.copyProperties(saveBindingVipCardDto, binding);
        if (StringUtils.isAnyBlank(binding.getFromPhone(), binding.getBindingPhone(), binding.getCardNo(), binding.getPassword())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "参数不能为空");
        }
        if (!heldBy(binding.getCardNo(), binding.getFromPhone(), binding.getTenantId())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        if (binding.getFromPhone().equals(binding.getBindingPhone())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "不能绑定持卡人自己的手机号");
        }
        if (find(binding.getFromPhone(), binding.getBindingPhone(), binding.getCardNo()) != null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "该手机号已绑定此会员卡");
        }
        String viewId = String.valueOf(UniqueKeyGenerator.generateViewId());
        BINDINGS.put(viewId, binding);
        return new Result<>(ReturnCodeEnum.SUCCEED, shown(viewId, binding));
    }

    /** The bindings of the card in which the phone is the holder's or the bound one. */
    @Override
    public Result<List<BindingVipCardVo>> getBindingVipCardList(String phone, String cardNo) {
        List<BindingVipCardVo> found = BINDINGS.entrySet().stream()
                .filter(b -> b.getValue().getCardNo().equals(cardNo)
                        && (b.getValue().getFromPhone().equals(phone) || b.getValue().getBindingPhone().equals(phone)))
                .map(b -> shown(b.getKey(), b.getValue())).collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, found);
    }

    @Override
    public Result validationCardNoPassword(String fromPhone, String bindingPhone, String cardNo, String password) {
        SaveBindingVipCardDto binding = find(fromPhone, bindingPhone, cardNo);
        if (binding == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "未绑定此会员卡");
        }
        if (!binding.getPassword().equals(password)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡密码错误");
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, cardNo);
    }

    @Override
    public Result updateCardNoPassword(String fromPhone, String bindingPhone, String cardNo, String password) {
        SaveBindingVipCardDto binding = find(fromPhone, bindingPhone, cardNo);
        if (binding == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "未绑定此会员卡");
        }
        if (StringUtils.isBlank(password)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "密码不能为空");
        }
        binding.setPassword(password);
        return new Result<>(ReturnCodeEnum.SUCCEED, cardNo);
    }

    @Override
    public Result unbinding(String viewId) {
        SaveBindingVipCardDto removed = viewId == null ? null : BINDINGS.remove(viewId);
        if (removed == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "绑定记录不存在");
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, shown(viewId, removed));
    }

    /** Whether the card is a card of the tenant's member with the phone. */
    private boolean heldBy(String cardNo, String phone, Long tenantId) {
        Object data = mUserCardAccountService.getByCardId(cardNo).getData();
        MUserCardAccount card = data == null ? null : JSON.parseObject(JSON.toJSONString(data), MUserCardAccount.class);
        MUserVo holder = card == null ? null : baseMUserService.selectByUserId(card.getUserId());
        return holder != null && phone.equals(holder.getPhone()) && Objects.equals(tenantId, card.getTenantId());
    }

    private static SaveBindingVipCardDto find(String fromPhone, String bindingPhone, String cardNo) {
        return BINDINGS.values().stream().filter(b -> b.getCardNo().equals(cardNo) && b.getFromPhone().equals(fromPhone)
                && b.getBindingPhone().equals(bindingPhone)).findFirst().orElse(null);
    }

    private static BindingVipCardVo shown(String viewId, SaveBindingVipCardDto binding) {
        BindingVipCardVo vo = new BindingVipCardVo();
        BeanUtils.copyProperties(binding, vo);
        vo.setViewId(viewId);
        return vo;
    }
}
