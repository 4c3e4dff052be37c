package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.MDirectoryMenuVo;

import java.util.List;

/**
 * 商品目录服务接口
 */
public interface MDirectoryService {

    /** 租户的商品目录 */
    List<MDirectoryMenuVo> findMDirectory(Long tenantId);
}
