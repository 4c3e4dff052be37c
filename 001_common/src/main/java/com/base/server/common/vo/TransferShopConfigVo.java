/*
 * Serializable value holder whose getters, setters, equals, hashCode and toString are generated by
 * Lombok's @Data.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class TransferShopConfigVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long poiId;
    private Long shopId;
    private String channelName;
    private String channelImg;
    private String targetShopName;
}
