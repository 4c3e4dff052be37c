package com.sellario.vo.distribution;

import com.sellario.vo.QQ;
import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionWithdrawalPriceSumVo implements Serializable {

    private QQ.DistributionWithdrawalPriceSumVo__userId userId;

    private QQ.DistributionWithdrawalPriceSumVo__withdrawalPrice withdrawalPrice;
}
