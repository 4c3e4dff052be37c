package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionUserVo implements Serializable {

}
