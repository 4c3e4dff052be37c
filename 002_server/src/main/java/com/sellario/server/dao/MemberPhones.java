package com.sellario.server.dao;

import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.server.utils.SpringContextHolder;

import java.util.Collections;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.stereotype.Component;

/**
 * The members are the base service's, not rows of this server's database: mapper SQL that selects by a member's
 * phone binds the member's id from here (MUserCardAccountMapper.membershipCardForPhone).
 */
@Component
public class MemberPhones {

    @DubboReference
    private BaseMUserService baseMUserService;

    /** The id of the tenant's member with the phone, as a list (empty when the tenant has no such member). */
    public static List<Long> userIds(Long tenantId, String phone) {
        MUserVo user = SpringContextHolder.getBean(MemberPhones.class).baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, null);
        return user == null ? Collections.emptyList() : Collections.singletonList(user.getId());
    }
}
