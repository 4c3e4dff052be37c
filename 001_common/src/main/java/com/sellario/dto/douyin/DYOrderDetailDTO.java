/*
 * Order detail pushed by Douyin. Its fields keep snake_case names, so Lombok generates accessors
 * such as getOrder_id and getTotal_price. Prices are integer cents, so 1999 means 19.99.
 */
package com.sellario.dto.douyin;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 抖音订单推送 order_detail
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DYOrderDetailDTO implements Serializable {

    private String order_id;

    private Long create_time;

    private String status;

    private Integer amount;

    /**
     * 分
     */
    private Integer total_price;

    private String detail_url;

    private String detail_url_backend;

    private List<ItemList> item_list;
}
