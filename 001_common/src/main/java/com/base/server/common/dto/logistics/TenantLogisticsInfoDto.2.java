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

    private String merchantName;

    private List<String> channelType;


}
