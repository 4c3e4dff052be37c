package com.base.server.common.vo;

import com.base.server.common.model.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Lombok builds equals and hashCode from the fields declared in this class only, so two bills that
 * differ only in inherited BaseEntity fields compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class PoiBillVo extends BaseEntity implements Serializable {

    private Long viewId;

    private Long tenantId;

    private String date;

    private Integer channelId;

    private BigDecimal actualIncome;

    private BigDecimal payPrice;

    private BigDecimal supplierPrice;

    private BigDecimal factorySupplierPrice;

    private Long adminUserId;

    private Long factoryShopId;

    private String channelName;

    private String channelLogo;

    private Long shopId;

    private String shopName;

    /**
     * The Lombok setter stores the given list as is, and equals compares list contents in order.
     */
    private List<Long> orderIdList;
}
