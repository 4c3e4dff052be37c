package com.sellario.stubs.base;

import com.base.server.common.model.SysDict;
import com.sellario.stubs.StubData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the base service's SysDictService (the system dictionary), over "sysDicts" of stub-data.json (the
 * administrative regions, type "Region", each with its parent's code); exported through PartialStub, so it holds
 * only the members that the server calls.
 */
@Component
public class SysDictServiceStub {

    @Autowired
    private StubData stubData;

    /** The entry of the type and code, or null. */
    public SysDict findByTypeAndCode(String dictType, String code) {
        return stubData.find("sysDicts", d -> d.getString("dataType").equals(dictType) && d.getString("dataCode").equals(code))
                .stream().findFirst().map(d -> d.toJavaObject(SysDict.class)).orElse(null);
    }
}
