/*
 * Pairs a list of PrizeVo with a roles string.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MactivityDetailVo implements Serializable {

    private List<PrizeVo> prizes;

    private String roles;
}
