/*
 * Serializable carrier of one tenant's channel account settings, parameters and status, with
 * Lombok @Data generating accessors, equals, hashCode and toString.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class MerchantChannelDto implements Serializable {

    private Long tenantId;
    private Integer channelId;
    private String channelUsername;
    /**
     * Lombok's generated toString prints this value along with the other fields.
     */
    private String channelPassword;
    private String channelKey;
    private String channelParam;
    private String channelTenantNum;
    private Date paramEffective;
    private String shopTime;
    private String bankName;
    private Integer status;

}
