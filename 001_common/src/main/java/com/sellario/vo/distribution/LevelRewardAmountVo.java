package com.sellario.vo.distribution;

import com.sellario.vo.QQ;
import lombok.Data;

import java.io.Serializable;

@Data
public class LevelRewardAmountVo implements Serializable {

    private String levelName;

    private QQ.LevelRewardAmountVo__rewardAmount rewardAmount;

    private QQ.LevelRewardAmountVo__salePrice salePrice;

    private Integer sort;

    private Integer userCount;
}
