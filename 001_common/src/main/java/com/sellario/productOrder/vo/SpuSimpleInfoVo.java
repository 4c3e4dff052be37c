package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * spu 简要信息
 */
@Data
public class SpuSimpleInfoVo implements Serializable {
}
