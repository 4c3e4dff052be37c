/*
 * Lombok @Data total withdrawn amount for one String user id, held as a BigDecimal.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class DistributionWithdrawalPriceSumVo implements Serializable {

    private String userId;

    private BigDecimal withdrawalPrice;
}
