/*
 * Stores and reads the info rows that sit under a card's rights-and-interests record, and attaches
 * their goods rows when reading. Saving first looks up the card's parent record to copy its
 * channel and tenant onto each new row. It then inserts one row per DTO with a fresh snowflake
 * view id, and hands the goods of rows whose goods type is 1 to the goods service under that new
 * id. Reading by card or by parent view ids fetches rows through the mapper, loads all their goods
 * in one batch call, groups them by info view id, and fills each row's parsed preferential form,
 * usage time and goods list in place. The class is registered both as a Spring bean and as a Dubbo
 * service.
 */
package com.sellario.server.service.serviceimpl.cardrightsandinterestsimpl;

import com.sellario.constants.Result;
import com.sellario.domain.cardrightsandinterestsentity.CardRightsAndInterestsInfoEntity;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsGoodsDto;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsInfoDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.cardrightsandinterestsmapper.CardRightsAndInterestsInfoMapper;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsGoodsService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsInfoService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsService;
import com.sellario.util.JSONUtil;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsGoodsVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.PreferentialFormData;
import com.sellario.vo.cardrightsandinterestsvo.UsageTimeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
@DubboService
public class CardRightsAndInterestsInfoServiceImpl
        implements CardRightsAndInterestsInfoService {

    private static final Logger log = LoggerFactory.getLogger(CardRightsAndInterestsInfoServiceImpl.class);

    /**
     * Mapper for the info table; every read and the insert in saveList go through it.
     */
    @Autowired
    private CardRightsAndInterestsInfoMapper cardRightsAndInterestsInfoMapper;

    /**
     * Supplies the parent rights-and-interests records that saveList and the card-level reads look
     * up first.
     */
    @Autowired
    private CardRightsAndInterestsService cardRightsAndInterestsService;

    /**
     * Saves goods under a stored info row and batch-loads goods for a list of info view ids.
     */
    @Autowired
    private CardRightsAndInterestsGoodsService cardRightsAndInterestsGoodsService;

    public void insert(CardRightsAndInterestsInfoEntity cardRightsAndInterestsInfoEntity) {

    }

    public void delete(int id) {

    }

    public void update(CardRightsAndInterestsInfoEntity cardRightsAndInterestsInfoEntity) {

    }

    public CardRightsAndInterestsInfoVo load(int id) {
        return null;
    }

    @Override
    public CardRightsAndInterestsInfoVo getByViewId(String viewId) {
        // Passes the view id straight to the mapper, so the row comes back as stored, with no
        // goods list or parsed JSON fields attached.
        return cardRightsAndInterestsInfoMapper.getByViewId(viewId);
    }

    @Override
    public List<CardRightsAndInterestsInfoVo> getByViewIdList(List<String> viewIdList) {
        // A null or empty list returns a new mutable list and the mapper is not called.
        if (CollectionUtils.isEmpty(viewIdList)) {
            return new ArrayList<>();
        }
        return cardRightsAndInterestsInfoMapper.getByViewIdList(viewIdList);
    }

    /**
     * All info inserts and goods saves of one call share a transaction, so a runtime exception
     * from any of them rolls back rows already inserted by this call. Both error results are
     * returned before any write, so nothing needs undoing for them.
     */
    @Override
    @Transactional
    public Result<String> saveList(String cardViewId, String cardRightsAndInterestsViewId, List<CardRightsAndInterestsInfoDto> cardRightsAndInterestsInfoDtoList) {
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoDtoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "参数有误", cardViewId + "：对应参数有误");
        }
        //查询数据 channelId,tenantId
        List<CardRightsAndInterestsVo> cardRightsAndInterestsVoList
                = cardRightsAndInterestsService.getByCardViewIdAndStatus(cardViewId, 0);
        // The parent is looked up by card view id with status 0; if none matches, an error result
        // naming the card is returned and nothing is written.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsVoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "查询数据有误", cardViewId + "：查询数据有误");
        }
        // When several parents match, only the first one's channelId and tenantId are copied onto
        // every row saved below.
        CardRightsAndInterestsVo cardRightsAndInterestsVo
                = cardRightsAndInterestsVoList.get(0);

        //循环
        for (CardRightsAndInterestsInfoDto cardRightsAndInterestsInfoDto : cardRightsAndInterestsInfoDtoList) {
            //1:取出商品列表
            List<CardRightsAndInterestsGoodsDto> cardRightsAndInterestsGoodsDtoList
                    = cardRightsAndInterestsInfoDto.getCardRightsAndInterestsGoodsDtoList();
            //2.保存数据
            CardRightsAndInterestsInfoEntity cardRightsAndInterestsInfoEntity
                    = new CardRightsAndInterestsInfoEntity();
            // Properties are copied from the DTO first, so the setters below overwrite any viewId,
            // card ids, channel or tenant the DTO carried; reversing the order would let the DTO
            // values win.
            BeanUtils.copyProperties(cardRightsAndInterestsInfoDto, cardRightsAndInterestsInfoEntity);
            // Each row gets a new snowflake id, so saving the same DTO list twice creates a second
            // set of rows rather than updating the first.
            String cardRightsAndInterestsInfoViewId = SnowFlakeUtils.getId();
            cardRightsAndInterestsInfoEntity.setViewId(cardRightsAndInterestsInfoViewId);
            cardRightsAndInterestsInfoEntity.setCardViewId(cardViewId);
            cardRightsAndInterestsInfoEntity.setCardRightsAndInterestsViewId(cardRightsAndInterestsViewId);
            cardRightsAndInterestsInfoEntity.setChannelId(cardRightsAndInterestsVo.getChannelId());
            cardRightsAndInterestsInfoEntity.setTenantId(cardRightsAndInterestsVo.getTenantId());
            // The row is inserted before its goods are saved; both use the same generated view id
            // as the link between them.
            cardRightsAndInterestsInfoMapper.insert(cardRightsAndInterestsInfoEntity);
            //if(2.1）{保存子数据}
            if (cardRightsAndInterestsInfoDto.getRightsAndInterestsGoodsType().intValue() == 1) {
                cardRightsAndInterestsGoodsService.saveList(cardRightsAndInterestsInfoEntity.getViewId(),
                        cardRightsAndInterestsGoodsDtoList);
            }
        }
        // The success result carries a fixed string as data, not the generated view ids, so
        // callers cannot learn the new ids from it.
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    @Override
    public List<CardRightsAndInterestsInfoVo> getByCardRightsAndInterestsViewId(String cardRightsAndInterestsViewId) {
        // Returns bare rows from the mapper; unlike getByCardRightsAndInterestsViewIdList, it
        // neither parses the JSON fields nor attaches goods.
        return cardRightsAndInterestsInfoMapper.getByCardRightsAndInterestsViewId(cardRightsAndInterestsViewId);
    }


    public List<CardRightsAndInterestsInfoVo> getByCardViewIdList(List<String> getByCardViewIdList) {
        // Null or empty input short-circuits to an immutable empty list; the rows returned
        // otherwise are not enriched with goods or parsed JSON.
        if (CollectionUtils.isEmpty(getByCardViewIdList)) {
            return Collections.emptyList();
        }
        return cardRightsAndInterestsInfoMapper.getByCardViewIdList(getByCardViewIdList);
    }

    public Result<List<CardRightsAndInterestsInfoVo>> getCardRightsAndInterestsInfoByCardRightsAndInterestsViewId(String cardRightsAndInterestsViewId) {
        // Resolves the parent by its view id first; a missing parent yields an error result with
        // null data rather than an empty list.
        CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsService.getByViewId(cardRightsAndInterestsViewId);
        if (null == cardRightsAndInterestsVo) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取详情有误", null);
        }
        // The parent's view id is wrapped in a one-element list and sent through the enriching
        // batch method, so each returned row has its goods and parsed fields filled.
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVoList
                = getByCardRightsAndInterestsViewIdList(Collections.singletonList(cardRightsAndInterestsVo.getViewId()));
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), cardRightsAndInterestsInfoVoList);
    }

    @Override
    public List<CardRightsAndInterestsInfoVo> getCardRightsAndInterestsInfoByCardViewId(String cardViewId) {
        // This card lookup has no status filter, unlike the one in saveList, which keeps only
        // status 0.
        List<CardRightsAndInterestsVo> cardRightsAndInterestsVoList
                = cardRightsAndInterestsService.getByCardViewId(cardViewId);
        if (CollectionUtils.isEmpty(cardRightsAndInterestsVoList)) {
            return Collections.emptyList();
        }
        // Only the first parent record for the card is followed; rows under any further parents of
        // the same card are not returned.
        CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsVoList.get(0);
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVoList
                = this.getByCardRightsAndInterestsViewId(cardRightsAndInterestsVo.getViewId());
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoVoList)) {
            return Collections.emptyList();
        }
        // Gathers all info view ids so goods are fetched in one batch call rather than one call
        // per row.
        List<String> cardRightsAndInterestsInfoViewList
                = cardRightsAndInterestsInfoVoList
                .stream()
                .map(x -> x.getViewId())
                .collect(Collectors.toList());
        List<CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsList = cardRightsAndInterestsGoodsService
                .getListByCardRightsAndInterestsInfoViewIdList(cardRightsAndInterestsInfoViewList);
        // Groups goods by their info view id. Example: rows A and B, with goods g1 and g2 both
        // pointing at A, give the map {A=[g1, g2]}; A then gets both goods, and B, absent from the
        // map, gets an empty list below.
        Map<String, List<CardRightsAndInterestsGoodsVo>> CardRightsAndInterestsGoodsMapByCardRightsAndInterestsInfoViewId
                = cardRightsAndInterestsGoodsList
                .stream()
                .collect(Collectors.groupingBy(x -> x.getCardRightsAndInterestsInfoViewId()));
        for (CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo : cardRightsAndInterestsInfoVoList) {
            // The preferential form is stored as JSON text; when parsing yields null the row's
            // form data stays null and no type name is set, otherwise the display name is looked
            // up from the preferential type.
            PreferentialFormData preferentialFormData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getPreferentialForm(), PreferentialFormData.class);
            if (null != preferentialFormData) {
                preferentialFormData.setPreferentialTypeName(CardRightsAndInterestsInfoEntity.getPreferentialTypeName(preferentialFormData.getPreferentialType()));
            }
            UsageTimeData usageTimeData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getUsageTime(), UsageTimeData.class);
            if (null != usageTimeData) {
                // The usage-time name depends on both the type and the number, so both are passed
                // to the entity's helper.
                usageTimeData.setUsageTimeTypeName(CardRightsAndInterestsInfoEntity.getUsageTimeTypeName(usageTimeData.getUsageTimeType(), usageTimeData.getUsageTimeNumber()));
            }
            List<CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsVoList = CardRightsAndInterestsGoodsMapByCardRightsAndInterestsInfoViewId.get(cardRightsAndInterestsInfoVo.getViewId());
            // The rows returned by the mapper are modified in place, and the same list is
            // returned.
            cardRightsAndInterestsInfoVo.setUsageTimeData(usageTimeData);
            cardRightsAndInterestsInfoVo.setPreferentialFormData(preferentialFormData);
            // Rows with no goods get an empty list instead of null, so callers can iterate without
            // a null check.
            cardRightsAndInterestsInfoVo.setCardRightsAndInterestsGoodsVoList(
                    CollectionUtils.isEmpty(cardRightsAndInterestsGoodsVoList) ? Collections.emptyList() : cardRightsAndInterestsGoodsVoList
            );
        }
        return cardRightsAndInterestsInfoVoList;
    }

    @Override
    public List<CardRightsAndInterestsInfoVo> getByCardRightsAndInterestsViewIdList(List<String> cardRightsAndInterestsViewIdList) {
        // Null or empty input returns an immutable empty list without querying; an empty mapper
        // result does the same and also skips the goods lookup.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsViewIdList)) {
            return Collections.emptyList();
        }
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVoList
                = cardRightsAndInterestsInfoMapper.getByCardRightsAndInterestsViewIdList(cardRightsAndInterestsViewIdList);
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoVoList)) {
            return Collections.emptyList();
        }
        List<String> cardRightsAndInterestsInfoViewList
                = cardRightsAndInterestsInfoVoList
                .stream()
                .map(x -> x.getViewId())
                .collect(Collectors.toList());
        // One batch call loads goods for all rows; the enrichment steps below match those in
        // getCardRightsAndInterestsInfoByCardViewId, so a change to either must be made in both.
        List<CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsList = cardRightsAndInterestsGoodsService
                .getListByCardRightsAndInterestsInfoViewIdList(cardRightsAndInterestsInfoViewList);
        Map<String, List<CardRightsAndInterestsGoodsVo>> CardRightsAndInterestsGoodsMapByCardRightsAndInterestsInfoViewId
                = cardRightsAndInterestsGoodsList
                .stream()
                .collect(Collectors.groupingBy(x -> x.getCardRightsAndInterestsInfoViewId()));
        for (CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo : cardRightsAndInterestsInfoVoList) {
            PreferentialFormData preferentialFormData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getPreferentialForm(), PreferentialFormData.class);
            if (null != preferentialFormData) {
                preferentialFormData.setPreferentialTypeName(CardRightsAndInterestsInfoEntity.getPreferentialTypeName(preferentialFormData.getPreferentialType()));
            }
            UsageTimeData usageTimeData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getUsageTime(), UsageTimeData.class);
            if (null != usageTimeData) {
                usageTimeData.setUsageTimeTypeName(CardRightsAndInterestsInfoEntity.getUsageTimeTypeName(usageTimeData.getUsageTimeType(), usageTimeData.getUsageTimeNumber()));
            }
            List<CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsVoList = CardRightsAndInterestsGoodsMapByCardRightsAndInterestsInfoViewId.get(cardRightsAndInterestsInfoVo.getViewId());
            cardRightsAndInterestsInfoVo.setUsageTimeData(usageTimeData);
            cardRightsAndInterestsInfoVo.setPreferentialFormData(preferentialFormData);
            cardRightsAndInterestsInfoVo.setCardRightsAndInterestsGoodsVoList(
                    CollectionUtils.isEmpty(cardRightsAndInterestsGoodsVoList) ? Collections.emptyList() : cardRightsAndInterestsGoodsVoList
            );
        }
        // Each returned row now carries its parsed usage time, its parsed preferential form and a
        // non-null goods list.
        return cardRightsAndInterestsInfoVoList;
    }
}
