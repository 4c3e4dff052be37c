/*
 * Distribution hierarchy link, holding only the upper level's parentId.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 分销关系（上下级）
 */
@Data
public class DistributionRelations implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long parentId;
}
