package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class MActivityShopVo implements Serializable {

    private Long channelId;

    private String cityName;

    private Long shopId;

    private String shopName;

    private Long status;
}
