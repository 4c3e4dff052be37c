package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品目录菜单
 */
@Data
public class MDirectoryMenuVo implements Serializable {
}
