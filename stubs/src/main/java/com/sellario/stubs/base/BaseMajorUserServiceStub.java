package com.sellario.stubs.base;

import com.base.server.common.model.MajorUser;
import com.base.server.common.service.BaseMajorUserService;
import com.sellario.stubs.StubData;
import com.sellario.util.UniqueKeyGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the base service's BaseMajorUserService: a tenant's major (corporate) customers, the "majorUsers" of
 * stub-data.json plus those saved through it, in memory (activities, gift certificates).
 */
@DubboService
public class BaseMajorUserServiceStub implements BaseMajorUserService {

    // one store per JVM, as the injvm Dubbo registry is one
    private static final List<MajorUser> majorUsers = Collections.synchronizedList(new ArrayList<>());

    public BaseMajorUserServiceStub(StubData stubData) {
        synchronized (majorUsers) {
            if (majorUsers.isEmpty()) {
                stubData.find("majorUsers", m -> true).forEach(m -> majorUsers.add(m.toJavaObject(MajorUser.class)));
            }
        }
    }

    @Override
    public List<MajorUser> getByTenantId(Long tenantId) {
        return find(m -> Objects.equals(tenantId, m.getTenantId()));
    }

    /** Saves the customer, with a new view id unless one is given. */
    @Override
    public int insertSelective(MajorUser majorUser) {
        MajorUser saved = copy(majorUser);
        if (saved.getViewId() == null) {
            saved.setViewId(String.valueOf(UniqueKeyGenerator.generateViewId()));
        }
        majorUsers.add(saved);
        return 1;
    }

    @Override
    public MajorUser getByViewId(String viewId) {
        return find(m -> Objects.equals(viewId, m.getViewId())).stream().findFirst().orElse(null);
    }

    @Override
    public MajorUser getByNameAndTenantId(String name, Long tenantId) {
        return find(m -> Objects.equals(name, m.getName()) && Objects.equals(tenantId, m.getTenantId())).stream().findFirst().orElse(null);
    }

    private static List<MajorUser> find(Predicate<MajorUser> filter) {
        synchronized (majorUsers) {
            return majorUsers.stream().filter(filter).map(BaseMajorUserServiceStub::copy).collect(Collectors.toList());
        }
    }

    private static MajorUser copy(MajorUser majorUser) {
        MajorUser copy = new MajorUser();
        BeanUtils.copyProperties(majorUser, copy);
        return copy;
    }
}
