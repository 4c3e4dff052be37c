package com.sellario.stubs.functional;

import com.functional.domain.tag.TagUser;
import com.functional.server.tag.TagUserService;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's TagUserService: the tags of a tenant's users by phone, from "tagUsers" of
 * stub-data.json (a seckill for tagged users).
 */
@DubboService
public class TagUserServiceStub implements TagUserService {

    @Autowired
    private StubData stubData;

    /** The tags that the tenant's users with these phones carry, one entry per user and tag. */
    @Override
    public List<TagUser> getListByPhoneList(Long tenantId, List<String> phoneList) {
        return stubData.find("tagUsers", t -> Objects.equals(tenantId, t.getLong("tenantId")) && phoneList.contains(t.getString("phone")))
                .stream().map(t -> t.toJavaObject(TagUser.class)).collect(Collectors.toList());
    }
}
