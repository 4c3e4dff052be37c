/*
 * Order list summary: the FindOrderVo entries, an order count, and after, waiting and overall
 * commission counts.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FindAllOrderVo implements Serializable {

    private Integer afterCommissionNumber;

    private Integer allCommissionNumber;

    private List<FindOrderVo> findOrderVoList;

    private Integer orderNum;

    private Integer waitCommissionNumber;
}
