/*
 * Per-user views keyed by user view id: two information summaries, fans lists and counts, shop
 * consumer orders and counts, a personal distribution record and a paged ratio view.
 */
package com.sellario.service;

import com.sellario.constants.PageResult;
import com.sellario.dto.FansDto;
import com.sellario.dto.RatioDto;
import com.sellario.productOrder.dto.ShopConsumerDto;
import com.sellario.vo.FansNumVo;
import com.sellario.vo.InformationVVo;
import com.sellario.vo.InformationVo;
import com.sellario.vo.MDistributionLevelModRecordVo;
import com.sellario.vo.ShopConsumerNumVo;
import com.sellario.vo.ShopConsumerOrdersVo;
import java.util.List;

public interface QashqaiService {

    InformationVVo informationV(Long userViewId, Long tenantId);

    PageResult getFans(Long userViewId, FansDto fansDto);

    InformationVo information(Long userViewId, Long tenantId);

    FansNumVo fansNum(Long userViewId, Long tenantId);

    PageResult<List<ShopConsumerOrdersVo>> getShopConsumer(Long userViewId, ShopConsumerDto shopConsumerDto);

    ShopConsumerNumVo getShopConsumerNum(Long tenantId, Long userViewId);

    MDistributionLevelModRecordVo getPersonal(Long userViewId);

    /**
     * Declared as a PageResult of a single InformationVo, not of a list as getShopConsumer is.
     */
    PageResult<InformationVo> getRatio(Long userViewId, Long tenantId, RatioDto ratioDto);
}
