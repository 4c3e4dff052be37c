package com.sellario.stubs.product;

import com.sellario.productOrder.domain.PayDictionary;
import com.sellario.productOrder.server.PayDictionaryService;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's PayDictionaryService (the dictionary of pay methods: name, channel, status),
 * over the payDictionaries of stub-data.json.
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

    @Override
    public List<PayDictionary> selectByTenantId(Long tenantId) {
        throw new UnsupportedOperationException("PayDictionaryService stand-in: selectByTenantId not stood in yet");
    }
}
