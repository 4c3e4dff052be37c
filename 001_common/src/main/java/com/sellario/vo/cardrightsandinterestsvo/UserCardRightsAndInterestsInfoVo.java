/*
 * Lombok @Data holder for one goods entry of a user's card benefits, carried in
 * UserCardRightsAndInterestsVo's list, with nested preferential-form and usage-time objects.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserCardRightsAndInterestsInfoVo implements Serializable {

    private Integer goodsCount;

    private String goodsName;

    private PreferentialFormData preferentialFormData;

    private Integer purchaseNumber;

    private Integer rightsAndInterestsGoodsType;

    private String usaNum;

    private UsageTimeData usageTimeData;
}
