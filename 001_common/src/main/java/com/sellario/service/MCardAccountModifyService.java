/*
 * Card account modification records: an insert, single lookups by type number or plat number with
 * an int type, and a list by type number. It also has four MembershipCardDto queries answering a
 * raw Result and the latest prepay record for a card number.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MCardAccountModify;
import com.sellario.dto.MembershipCardDto;
import java.util.List;

public interface MCardAccountModifyService {

    Result insert(MCardAccountModify mCardAccountModify);

    MCardAccountModify getByTypeNumber(String typeNumber, int type);

    MCardAccountModify getByPlatNo(String platNo, int type);

    List<MCardAccountModify> getByTypeNumberList(String typeNumber);

    Result memberChargeListPage(MembershipCardDto membershipCardDto);

    Result memberChargeList(MembershipCardDto membershipCardDto);

    Result detailedStatistics(MembershipCardDto membershipCardDto);

    Result topUpWater(MembershipCardDto membershipCardDto);

    MCardAccountModify latestPrepay(String cardNo);
}
