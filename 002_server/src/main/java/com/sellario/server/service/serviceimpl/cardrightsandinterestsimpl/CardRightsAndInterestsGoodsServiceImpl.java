/*
 * Stores and looks up the goods rows attached to a card rights-and-interests info record, and is
 * registered both as a Spring bean and as a Dubbo service. saveList checks the input list and
 * resolves the parent info record through the info service by its view id. It then builds one
 * entity per DTO, copying channel and tenant from the parent and giving each a fresh snowflake
 * view id, and writes them all in one mapper batch inside a transaction. The two list queries
 * return an empty list when a filter list is null or empty, and otherwise delegate to the mapper.
 */
package com.sellario.server.service.serviceimpl.cardrightsandinterestsimpl;

import com.igoodsale.framework.enums.ExceptionsEmum;
import com.igoodsale.framework.utils.Exceptions;
import com.sellario.constants.Result;
import com.sellario.domain.cardrightsandinterestsentity.CardRightsAndInterestsGoodsEntity;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsGoodsDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.cardrightsandinterestsmapper.CardRightsAndInterestsGoodsMapper;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsGoodsService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsInfoService;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsGoodsVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsInfoVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class CardRightsAndInterestsGoodsServiceImpl implements CardRightsAndInterestsGoodsService {
    private static final Logger log = LoggerFactory.getLogger(CardRightsAndInterestsGoodsServiceImpl.class);

    /**
     * Both the batch insert and the two view-id list lookups go through this mapper.
     */
    @Autowired
    private CardRightsAndInterestsGoodsMapper cardRightsAndInterestsGoodsMapper;

    /**
     * Used only by saveList, to resolve the parent info record whose channel and tenant are copied
     * onto each new goods row.
     */
    @Autowired
    private CardRightsAndInterestsInfoService cardRightsAndInterestsInfoService;

    public void insert(CardRightsAndInterestsGoodsEntity cardRightsAndInterestsGoods) {


    }

    public void delete(int id) {


    }

    public void update(CardRightsAndInterestsGoodsEntity cardRightsAndInterestsGoods) {

    }

    public CardRightsAndInterestsGoodsVo load(int id) {
        return null;
    }

    public CardRightsAndInterestsGoodsVo getByViewId(String viewId) {
        return null;
    }


    /**
     * Returns an error Result rather than throwing for an empty list or an unknown parent view id,
     * so nothing is written in those cases; only the batch insert runs inside the transaction's
     * write path.
     */
    @Override
    @Transactional
    public Result<String> saveList(String cardRightsAndInterestsInfoViewId, List<CardRightsAndInterestsGoodsDto> cardRightsAndInterestsGoodsDtoList) {
        // A null list counts as empty here, so both null and an empty list give the
        // parameter-error Result, with the parent view id in its data.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsGoodsDtoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "参数有误", cardRightsAndInterestsInfoViewId + "：对应参数有误");
        }

        // The parent must exist before any goods row is built, because every row takes its channel
        // and tenant from it.
        CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo = cardRightsAndInterestsInfoService.getByViewId(cardRightsAndInterestsInfoViewId);
        if (null == cardRightsAndInterestsInfoVo) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "查询数据有误", cardRightsAndInterestsInfoViewId + "：查询数据有误");
        }

        // Sized to the DTO count since exactly one entity is built per DTO; for example, three
        // DTOs give three rows sharing the parent view id, channel and tenant but with three
        // distinct view ids.
        List<CardRightsAndInterestsGoodsEntity> insertList = new ArrayList<>(cardRightsAndInterestsGoodsDtoList.size());
        for (CardRightsAndInterestsGoodsDto cardRightsAndInterestsGoodsDto : cardRightsAndInterestsGoodsDtoList) {
            // A new id is drawn for every DTO, so two DTOs with the same SKU still become two
            // separate rows.
            String cardRightsAndInterestsGoodsViewId = SnowFlakeUtils.getId();
            CardRightsAndInterestsGoodsEntity cardRightsAndInterestsGoodsEntity = new CardRightsAndInterestsGoodsEntity();
            cardRightsAndInterestsGoodsEntity.setChannelId(cardRightsAndInterestsInfoVo.getChannelId());
            cardRightsAndInterestsGoodsEntity.setTenantId(cardRightsAndInterestsInfoVo.getTenantId());
            cardRightsAndInterestsGoodsEntity.setViewId(cardRightsAndInterestsGoodsViewId);
            cardRightsAndInterestsGoodsEntity.setCardRightsAndInterestsInfoViewId(cardRightsAndInterestsInfoViewId);
            cardRightsAndInterestsGoodsEntity.setSkuBaseViewId(cardRightsAndInterestsGoodsDto.getSkuBaseViewId());
            cardRightsAndInterestsGoodsEntity.setGoodsInfoSnapshot(cardRightsAndInterestsGoodsDto.getGoodsInfoSnapshot());

            insertList.add(cardRightsAndInterestsGoodsEntity);
        }

        // The whole list is written in a single mapper call within the transaction.
        cardRightsAndInterestsGoodsMapper.insertList(insertList);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    @Override
    public List<CardRightsAndInterestsGoodsVo> getListByCardRightsAndInterestsInfoViewIdList(List<String> cardRightsAndInterestsInfoViewList) {
        // A null or empty list returns a new empty list without calling the mapper.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoViewList)) {
            return new ArrayList<>();
        }
        return cardRightsAndInterestsGoodsMapper.getByCardRightsAndInterestsInfoViewIdList(cardRightsAndInterestsInfoViewList);
    }

    @Override
    public List<CardRightsAndInterestsGoodsVo> getByCardRightsAndInterestsInfoViewListAndSkuViewIdList(List<String> cardRightsAndInterestsInfoViewIdList, List<String> skuBaseViewIdList) {
        // No query runs when either list is null or empty, and a new empty list is returned
        // instead.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoViewIdList) || CollectionUtils.isEmpty(skuBaseViewIdList)) {
            return new ArrayList<>();
        }
        return cardRightsAndInterestsGoodsMapper.getByCardRightsAndInterestsInfoViewListAndSkuViewIdList(cardRightsAndInterestsInfoViewIdList, skuBaseViewIdList);

    }

    /**
     * Always throws the framework Exceptions with the ERROR code and a fixed message, whatever
     * tenantId is passed; the argument is never read.
     */
    @Override
    public void test(Long tenantId) {
        throw new Exceptions(ExceptionsEmum.ERROR, "抱歉，该店铺已经下线！");
    }
}
