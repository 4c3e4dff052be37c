/*
 * Serializable bean whose single field is a list of Long city ids; the list may be null when
 * unset.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡适用范围（会员卡配置 scope JSON）
 */
@Data
public class VipCardScope implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> cityIdList;
}
