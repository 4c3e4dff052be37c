package com.sellario.vo.distribution;

import com.sellario.vo.QQ;
import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionGoodsAccountedVo implements Serializable {

    private QQ.DistributionGoodsAccountedVo__goodsId goodsId;
}
