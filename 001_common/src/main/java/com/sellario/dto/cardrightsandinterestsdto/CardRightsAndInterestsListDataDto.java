/*
 * Paging query for a tenant's benefit card list, with a sort type.
 */
package com.sellario.dto.cardrightsandinterestsdto;

import lombok.Data;

import java.io.Serializable;

/**
 * 权益卡列表查询
 */
@Data
public class CardRightsAndInterestsListDataDto implements Serializable {

    private Long tenantId;

    private Integer sortType;

    private Integer pageIndex;

    private Integer pageSize;
}
