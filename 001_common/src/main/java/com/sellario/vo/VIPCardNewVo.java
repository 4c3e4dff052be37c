/*
 * Holds a single BigDecimal amount.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class VIPCardNewVo implements Serializable {

    private BigDecimal amount;
}
