package com.sellario.stubs.base;

import com.base.server.common.model.user.User;
import com.sellario.stubs.StubData;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the base service's BaseUserService (the product's users), over the users of stub-data.json: the user
 * of a tenant with a phone; exported through PartialStub, so it holds only the members that the server calls.
 */
@Component
public class BaseUserServiceStub {

    @Autowired
    private StubData stubData;

    /** The tenant's user with the phone, or null. */
    public User getByPhoneAndTenantId(String phone, Long tenantId) {
        return stubData.find("users", u -> Objects.equals(tenantId, u.getLong("tenantId")) && Objects.equals(phone, u.getString("phone")))
                .stream().findFirst().map(u -> u.toJavaObject(User.class)).orElse(null);
    }
}
