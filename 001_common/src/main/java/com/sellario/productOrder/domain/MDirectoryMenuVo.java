package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 商品目录菜单
 */
@Data
public class MDirectoryMenuVo implements Serializable {

    /**
     * 类目编码（每级四位）
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 子类目
     */
    private List<MDirectoryMenuVo> children;
}
