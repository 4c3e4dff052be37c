package com.sellario.productOrder.server.spuBase;

import java.util.List;
import java.util.Map;

/**
 * 基础 spu 分类服务接口
 */
public interface SpuBaseClassificationService {

    /** 分类树结构（可按名称筛选） */
    List<Map<String, Object>> getListV2(Long tenantId, String name);
}
