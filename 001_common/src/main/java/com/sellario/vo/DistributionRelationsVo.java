/*
 * Links a user id to its parent id in a distribution relation.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionRelationsVo implements Serializable {

    private Long parentId;

    private Long userId;
}
