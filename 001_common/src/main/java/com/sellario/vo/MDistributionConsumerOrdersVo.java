package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class MDistributionConsumerOrdersVo implements Serializable {

    private BigDecimal consumerFee;

    private QQ.MDistributionConsumerOrdersVo__createTime createTime;

    private Integer flag;

    private String orderViewId;

    private Integer plusMinus;

    private BigDecimal rebate;

    private Integer status;

    private Integer type;

    private QQ.MDistributionConsumerOrdersVo__userId userId;
}
