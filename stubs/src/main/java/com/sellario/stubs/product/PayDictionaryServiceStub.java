package com.sellario.stubs.product;

import com.sellario.productOrder.domain.PayDictionary;
import com.sellario.productOrder.server.PayDictionaryService;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's PayDictionaryService (the dictionary of pay methods: name, channel, status),
 * over the payDictionaries of stub-data.json: a pay method by id, and the methods in force for a tenant.
 */
@DubboService
public class PayDictionaryServiceStub implements PayDictionaryService {

    @Autowired
    private StubData stubData;

    /** The pay method of the id, or null when the dictionary has none. */
    @Override
    public PayDictionary selectByPrimaryKey(Long id) {
        return stubData.find("payDictionaries", d -> Objects.equals(id, d.getLong("id"))).stream()
                .findFirst().map(d -> d.toJavaObject(PayDictionary.class)).orElse(null);
    }

    /**
     * The pay methods that a tenant may use: those in force (status 1) that are common to all tenants (no tenantId)
     * or the tenant's own.
     */
    @Override
    public List<PayDictionary> selectByTenantId(Long tenantId) {
        return stubData.find("payDictionaries", d -> Objects.equals(1, d.getInteger("status"))
                        && (d.get("tenantId") == null || Objects.equals(tenantId, d.getLong("tenantId"))))
                .stream().map(d -> d.toJavaObject(PayDictionary.class)).collect(Collectors.toList());
    }
}
