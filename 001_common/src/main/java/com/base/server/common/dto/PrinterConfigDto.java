package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

//"[{"brandId":4, "brandCode":"feieyun", "name":"打印机名称", "team":"0", "poiId":1, "deviceid":"印美id"}]"
@Data
public class PrinterConfigDto implements Serializable {
    private Integer brandId;//系统中品牌id
    private String brandCode;//品牌码
    private String name;//打印机名称
    private String team;
    private Long poiId;
    private String deviceid;//印美id
}
