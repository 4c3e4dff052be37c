package com.base.server.common.dto.logistics;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
* @Description: 租户物流开通信息
 * 
*/
@Data
public class TenantLogisticsInfoDto implements Serializable {

    //商户
    private String merchantName;

    //运力类型
    private List<String> channelType;
}
