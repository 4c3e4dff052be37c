package com.sellario.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

/**
 * Stand-in data: the records that only the product's other services own (tenants, shops, goods), read from
 * stub-data.json and kept in memory for the stand-ins of this folder.
 */
@Component
public class StubData {

    private final JSONObject data;

    public StubData() throws IOException {
        try (InputStream in = new ClassPathResource("stub-data.json").getInputStream()) {
            data = JSON.parseObject(StreamUtils.copyToString(in, StandardCharsets.UTF_8));
        }
    }

    public List<JSONObject> find(String section, Predicate<JSONObject> filter) {
        return data.getJSONArray(section).toJavaList(JSONObject.class).stream().filter(filter).collect(Collectors.toList());
    }
}
