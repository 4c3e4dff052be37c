package com.functional.server.vipcard;

import com.functional.dto.vipcard.SaveBindingVipCardDto;
import com.functional.vo.vipcard.BindingVipCardVo;
import com.igoodsale.framework.constants.Result;

import java.util.List;

/**
 * 会员卡配置绑定服务
 */
public interface BindingVipCardService {

    /**
     * 保存
     */
    Result save(SaveBindingVipCardDto saveBindingVipCardDto);

    /**
     * 查询详情
     */
    Result<List<BindingVipCardVo>> getBindingVipCardList(String phone, String cardNo);

    /**
     * 校验会员卡密码
     */
    Result validationCardNoPassword(String fromPhone, String bindingPhone, String cardNo, String password);

    /**
     * 修改配置会员卡密码
     */
    Result updateCardNoPassword(String fromPhone, String bindingPhone, String cardNo, String password);

    /**
     * 解绑删除配置会员卡
     */
    Result unbinding(String viewId);
}
