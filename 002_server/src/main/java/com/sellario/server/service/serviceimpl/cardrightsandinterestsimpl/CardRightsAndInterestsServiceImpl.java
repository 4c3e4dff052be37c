/*
 * Manages rights cards: it creates card rows with their rights, lists and pages them, builds
 * detail views with store and coupon data, changes shelf status, and decides which of a user's
 * cards can apply to an order at a shop. Card rows are read and written through
 * CardRightsAndInterestsMapper. Rights, per-good rights, user-owned cards and usage records go
 * through sibling services, while store, shop, city and SKU data come from Dubbo references. The
 * heaviest path is manyGoodsCardRightsAndInterests. It loads the user's cards, splits their rights
 * into all-goods and per-SKU rights, and checks store, schedule and count limits for each right.
 * It then folds those results into one entry per unexpired card. Apart from its injected
 * collaborators, the class holds no state.
 */
package com.sellario.server.service.serviceimpl.cardrightsandinterestsimpl;

import com.base.server.common.model.City;
import com.base.server.common.model.Poi;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BasePoiService;
import com.base.server.common.service.BaseShopService;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.cardrightsandinterestsentity.CardRightsAndInterestsEntity;
import com.sellario.domain.cardrightsandinterestsentity.UserCardRightsAndInterestsEntity;
import com.sellario.dto.cardrightsandinterestsdto.CardInfoDto;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsDto;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsInfoDto;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsListDataDto;
import com.sellario.dto.cardrightsandinterestsdto.GoodsInfoDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.server.dao.mapper.cardrightsandinterestsmapper.CardRightsAndInterestsMapper;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsGoodsService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsInfoService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsService;
import com.sellario.service.cardrightsandinterestsservice.UserCardRightsAndInterestsService;
import com.sellario.service.cardrightsandinterestsservice.UserUseCardRightsAndInterestsService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.JSONUtil;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.util.StringUtil;
import com.sellario.vo.CouponNum;
import com.sellario.vo.cardrightsandinterestsvo.CalculationCardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsGoodsVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsListDataVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.PoiIdAndName;
import com.sellario.vo.cardrightsandinterestsvo.PoiInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.UsageTimeData;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.XcxCardRightsAndInterestsVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered both as a Spring bean and as a Dubbo provider, so the same instance serves local
 * injection and remote callers.
 */
@Service
@DubboService
public class CardRightsAndInterestsServiceImpl implements CardRightsAndInterestsService {
    private static final Logger log = LoggerFactory.getLogger(CardRightsAndInterestsServiceImpl.class);

    /**
     * Reads and writes card rows. Its getListData returns a PageHelper Page, whose total and page
     * count the list methods pass on to callers.
     */
    @Autowired
    private CardRightsAndInterestsMapper cardRightsAndInterestsMapper;

    /**
     * Holds the rights of each card row, keyed by the row's viewId. save writes them, and the
     * detail and calculation methods read them back.
     */
    @Autowired
    private CardRightsAndInterestsInfoService cardRightsAndInterestsInfoService;

    /**
     * Usage records of cards per order and per user, right and date. They supply the used counts
     * behind limited rights and receive the pay status update in
     * upUserUseGoodsStatusAndFallbackNum.
     */
    @Autowired
    private UserUseCardRightsAndInterestsService userUseCardRightsAndInterestsService;

    /**
     * Links rights to goods. manyGoodsCardRightsAndInterests queries it with base SKU ids, not SKU
     * view ids.
     */
    @Autowired
    private CardRightsAndInterestsGoodsService cardRightsAndInterestsGoodsService;

    /**
     * Cards owned by a user, each pointing at one card row and carrying an end day that the
     * calculation uses to drop expired cards.
     */
    @Autowired
    private UserCardRightsAndInterestsService userCardRightsAndInterestsService;

    /**
     * The remaining Dubbo references resolve stores, shops, SKUs and cities. Each call is a remote
     * round trip, which adds up when they run inside a loop.
     */
    @DubboReference
    private BasePoiService basePoiService;

    @DubboReference
    private BaseShopService baseShopService;

    @DubboReference
    private MSkuService mSkuService;

    @DubboReference
    private BaseCityService baseCityService;

    /**
     * Stores one card row per CardInfoDto. All rows share one cardViewId, so one card offered at
     * several types and prices becomes sibling rows. Each row gets its own viewId, and the full
     * rights list is saved again against each row. For example, two CardInfoDto entries (type 1 at
     * 100, type 2 at 260) give two rows with one cardViewId and two copies of the rights. The
     * transaction covers every insert. The Result returned by saveList is only logged and does not
     * change the returned Result.
     */
    @Transactional
    @Override
    public Result<String> save(CardRightsAndInterestsDto cardRightsAndInterestsDto) {
        List<CardRightsAndInterestsInfoDto> cardRightsAndInterestsInfoDtoList = cardRightsAndInterestsDto.getCardRightsAndInterestsInfoDtoList();
        // Rejects a card with no rights before any row is written.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoDtoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "权益信息不存在", "权益信息不存在");
        }
        List<CardInfoDto> cardInfoDtoList = cardRightsAndInterestsDto.getCardInfoDtoList();
        // welfareGift holds "0" when there are no coupons and the coupon list as JSON otherwise.
        // The detail readers test for this "0" before parsing.
        cardRightsAndInterestsDto.setWelfareGift("0");
        if (CollectionUtils.isNotEmpty(cardRightsAndInterestsDto.getCouponList())) {
            cardRightsAndInterestsDto.setWelfareGift(JSONUtil.toJSONString(cardRightsAndInterestsDto.getCouponList()));
        }
        // Generated once, outside the loop, so every row created by this call shares the same
        // cardViewId.
        String cardViewId = SnowFlakeUtils.getId();
        for (CardInfoDto cardInfoDto : cardInfoDtoList) {
            CardRightsAndInterestsEntity cardRightsAndInterestsEntity = new CardRightsAndInterestsEntity();
            // The copy must come before the per-row setters, because copyProperties would
            // otherwise overwrite the type, price and ids with the DTO's same-named fields.
            BeanUtils.copyProperties(cardRightsAndInterestsDto, cardRightsAndInterestsEntity);
            cardRightsAndInterestsEntity.setCardType(cardInfoDto.getCardType());
            cardRightsAndInterestsEntity.setCardPrice(cardInfoDto.getCardPrice());
            cardRightsAndInterestsEntity.setCardViewId(cardViewId);
            cardRightsAndInterestsEntity.setViewId(SnowFlakeUtils.getId());
            cardRightsAndInterestsMapper.insert(cardRightsAndInterestsEntity);
            // Links the rights to both the shared cardViewId and this row's own viewId, which was
            // set before the insert.
            Result<String> saveListResult = cardRightsAndInterestsInfoService.saveList(cardViewId, cardRightsAndInterestsEntity.getViewId(), cardRightsAndInterestsInfoDtoList);
            log.info("cardRightsAndInterestsInfoService保存权益卡对应结果 ： {}", saveListResult);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    /**
     * Full update of one row through the mapper.
     */
    public void update(CardRightsAndInterestsEntity cardRightsAndInterestsEntity) {
        cardRightsAndInterestsMapper.update(cardRightsAndInterestsEntity);
    }

    /**
     * Sets pay status 4 on the usage records of an order. It first requires that the order has
     * usage records, that the card of the first record exists and that this card has rights. The
     * rights list serves only as an existence check. With no goods, the update is keyed by the
     * order alone, with a null right-id list. With goods, it is narrowed to the SKU view ids of
     * those goods.
     */
    public Result<String> upUserUseGoodsStatusAndFallbackNum(String orderViewId, List<GoodsInfoDto> goodsInfoDtoList) {
        List<UserUseCardRightsAndInterestsVo> userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByOrderViewId(orderViewId);
        if (CollectionUtils.isEmpty(userUseCardRightsAndInterestsVoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应订单没有使用权益卡", orderViewId + "对应订单没有使用权益卡");
        }
        // Only the card named by the first usage record is checked, even when the order has
        // several records.
        UserUseCardRightsAndInterestsVo userUseCardRightsAndInterestsVo = userUseCardRightsAndInterestsVoList.get(0);
        String cardRightsAndInterestsViewId = userUseCardRightsAndInterestsVo.getCardRightsAndInterestsViewId();
        CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsMapper.getByViewId(cardRightsAndInterestsViewId);
        if (null == cardRightsAndInterestsVo) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应权益卡信息有误", cardRightsAndInterestsViewId + "对应权益卡信息有误");
        }
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVoList = cardRightsAndInterestsInfoService.getByCardRightsAndInterestsViewId(cardRightsAndInterestsViewId);
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoVoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应权益卡权益信息有误", cardRightsAndInterestsViewId + "对应权益卡权益信息有误");
        }
        if (CollectionUtils.isEmpty(goodsInfoDtoList)) {
            //没有商品权益
            userUseCardRightsAndInterestsService.updatePayStatusByOrderViewIdOrCardRightsAndInterestsInfoViewIdList(orderViewId, null, 4);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "修改用户使用权益卡次数成功");
        }
        //有商品权益
        List<String> skuViewIdList = goodsInfoDtoList.stream().map(x -> x.getSkuViewId()).collect(Collectors.toList());
        // Matches records by SKU view id, so the goods must carry skuViewId values as stored on
        // the usage records.
        userUseCardRightsAndInterestsService.updatePayStatusByOrderViewIdAndMSkuViewIdList(orderViewId, skuViewIdList, 4);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), orderViewId + "修改成功");
    }

    /**
     * Looks up by numeric id, unlike the other readers, which are keyed by viewId.
     */
    public CardRightsAndInterestsVo load(int id) {
        return cardRightsAndInterestsMapper.load(id);
    }

    @Override
    public CardRightsAndInterestsVo getByViewId(String viewId) {
        return cardRightsAndInterestsMapper.getByViewId(viewId);
    }

    @Override
    public List<CardRightsAndInterestsVo> getByCardViewId(String cardViewId) {
        return cardRightsAndInterestsMapper.getByCardViewId(cardViewId);
    }

    @Override
    public List<CardRightsAndInterestsVo> getByCardViewIdAndStatus(String cardViewId, Integer status) {
        return cardRightsAndInterestsMapper.getByCardViewIdAndStatus(cardViewId, status);
    }

    @Override
    public PageResult<List<CardRightsAndInterestsListDataVo>> getListData(CardRightsAndInterestsListDataDto cardRightsAndInterestsListDataDto) {
        List<CardRightsAndInterestsListDataVo> cardRightsAndInterestsListDataVoList = new ArrayList<>();
        Page<CardRightsAndInterestsVo> cardRightsAndInterestsVoList;
        int pageSize = 0;
        if (cardRightsAndInterestsListDataDto.getPageIndex() != -1) {
            //限制每页大小
            pageSize = cardRightsAndInterestsListDataDto.getPageSize() >= 50 ? 50 : cardRightsAndInterestsListDataDto.getPageSize();
            // PageHelper binds to the next query on the current thread, so this call must stay
            // directly before the mapper query and nothing else may query in between.
            PageHelper.startPage(cardRightsAndInterestsListDataDto.getPageIndex(), pageSize);
        }
        cardRightsAndInterestsVoList = cardRightsAndInterestsMapper.getListData(cardRightsAndInterestsListDataDto);
        if (CollectionUtils.isEmpty(cardRightsAndInterestsVoList)) {
            // An empty page still returns the total and page count, so the client can show counts
            // for an out-of-range page.
            return new PageResult<>(cardRightsAndInterestsListDataVoList, cardRightsAndInterestsListDataDto.getPageIndex(), pageSize, cardRightsAndInterestsVoList.getTotal(), cardRightsAndInterestsVoList.getPages());
        }
        for (CardRightsAndInterestsVo cardRightsAndInterestsVo : cardRightsAndInterestsVoList) {
            CardRightsAndInterestsListDataVo cardRightsAndInterestsListDataVo = new CardRightsAndInterestsListDataVo();
            BeanUtils.copyProperties(cardRightsAndInterestsVo, cardRightsAndInterestsListDataVo);
            // The numeric card type is turned into a display name by the entity's static lookup.
            String cardTypeName = CardRightsAndInterestsEntity.getCardTypeName(cardRightsAndInterestsListDataVo.getCardType());
            cardRightsAndInterestsListDataVo.setCardTypeName(cardTypeName);
            // saleCount is set into saleNum by hand because copyProperties only matches properties
            // with the same name.
            cardRightsAndInterestsListDataVo.setSaleNum(cardRightsAndInterestsVo.getSaleCount());
            cardRightsAndInterestsListDataVo.setSalePrice(cardRightsAndInterestsVo.getSalePrice());
            cardRightsAndInterestsListDataVoList.add(cardRightsAndInterestsListDataVo);
        }
        return new PageResult<>(cardRightsAndInterestsListDataVoList, cardRightsAndInterestsListDataDto.getPageIndex(), pageSize, cardRightsAndInterestsVoList.getTotal(), cardRightsAndInterestsVoList.getPages());
    }

    /**
     * Builds the detail view of one card row. It returns an error Result with null data when the
     * row, its rights, its applyPoi or its welfareGift is missing or blank. Only after all four
     * checks does it fill in the type name, the stores grouped by city, the parsed coupons and the
     * names of the stackable discount types.
     */
    public Result<CardRightsAndInterestsVo> getDetailsByViewId(String cardRightsAndInterestsViewId) {
        CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsMapper.getByViewId(cardRightsAndInterestsViewId);
        if (null == cardRightsAndInterestsVo) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取详情有误", null);
        }
        //权益信息
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVoList = cardRightsAndInterestsInfoService.getByCardRightsAndInterestsViewId(cardRightsAndInterestsVo.getViewId());
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoVoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取对应权益卡信息有误", null);
        }
        //权益卡适用门店
        String applyPoi = cardRightsAndInterestsVo.getApplyPoi();
        if (StringUtil.isBlank(applyPoi)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取对应权益卡poi信息有误", null);
        }
        //权益卡优惠券
        if (StringUtil.isBlank(cardRightsAndInterestsVo.getWelfareGift())) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取对应权益卡优惠券信息有误", null);
        }
        //权益卡叠加优惠类型
        List<String> superimposedDiscountTypeList = Arrays.asList(cardRightsAndInterestsVo.getSuperimposedDiscount().split(","));
        List<String> superimposedDiscountTypeNameList = new ArrayList<>(superimposedDiscountTypeList.size());
        for (String superimposedDiscountType : superimposedDiscountTypeList) {
            String superimposedDiscountTypeName = CardRightsAndInterestsEntity.getSuperimposedDiscountTypeName(Integer.parseInt(superimposedDiscountType));
            superimposedDiscountTypeNameList.add(superimposedDiscountTypeName);
        }
        //卡类型名
        String cardTypeName = CardRightsAndInterestsEntity.getCardTypeName(cardRightsAndInterestsVo.getCardType());
        //处理优惠券
        List<CouponNum> couponNumList = null;
        // With the "0" marker the coupon list stays null here, whereas
        // getCardRightsAndInterestsByCardViewId leaves an empty list in the same case.
        if (!cardRightsAndInterestsVo.getWelfareGift().equals("0")) {
            couponNumList = JSONUtil.parseList(cardRightsAndInterestsVo.getWelfareGift(), CouponNum.class);
        }
        //适用门店信息
        List<PoiInfoVo> poiInfoVoList = builderPoiInfo(applyPoi);
        cardRightsAndInterestsVo.setCardTypeName(cardTypeName);
        cardRightsAndInterestsVo.setPoiInfoVoList(poiInfoVoList);
        cardRightsAndInterestsVo.setCouponList(couponNumList);
        cardRightsAndInterestsVo.setSuperimposedDiscountTypeNameList(superimposedDiscountTypeNameList);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), cardRightsAndInterestsVo);
    }

    /**
     * Turns a comma-separated id string such as "11,12,30" into stores grouped by city. The ids
     * are parsed to Long and the stores fetched in one remote call. The stores are grouped by
     * cityId, the cities fetched in a second call, and one PoiInfoVo is built per city with the
     * ids and names of its stores. Groups come from the HashMap that groupingBy builds, so their
     * order is not tied to the input order. If no stores are found, the result is an empty list.
     */
    private List<PoiInfoVo> builderPoiInfo(String applyPoi) {
        List<PoiInfoVo> poiInfoVoList = new ArrayList<>();
        String[] split = applyPoi.split(",");
        List<Long> poiIdList = new ArrayList<>();
        for (String s : split) {
            // split drops trailing empty strings, so "11,12," parses fine. A leading or doubled
            // comma leaves an empty part, and Long.valueOf then throws NumberFormatException.
            poiIdList.add(Long.valueOf(s));
        }
        List<Poi> poiByIdList = basePoiService.getPoiByIdList(poiIdList);
        if (CollectionUtils.isEmpty(poiByIdList)) {
            return poiInfoVoList;
        }
        //根据城市分Map
        Map<Integer, List<Poi>> cityPoiInfoMap = poiByIdList.stream().collect(Collectors.groupingBy(x -> x.getCityId()));
        List<City> cityList = baseCityService.getByIdList(new ArrayList<>(cityPoiInfoMap.keySet()));
        // toMap throws IllegalStateException if the city service returns the same id twice.
        Map<Long, City> cityMap = cityList.stream().collect(Collectors.toMap(x -> x.getId(), x -> x));
        cityPoiInfoMap.forEach((k, v) -> {
            PoiInfoVo poiInfoVo = new PoiInfoVo();
            City city = cityMap.get(k.longValue());
            poiInfoVo.setCityId(city.getId());
            poiInfoVo.setCityName(city.getName());
            List<PoiIdAndName> poiIdAndNameList = new ArrayList<>();
            for (Poi poi : v) {
                PoiIdAndName poiIdAndName = new PoiIdAndName();
                poiIdAndName.setPoiId(poi.getId());
                poiIdAndName.setPoiName(poi.getName());
                poiIdAndNameList.add(poiIdAndName);
            }
            poiInfoVo.setPoiIdAndNameList(poiIdAndNameList);
            poiInfoVoList.add(poiInfoVo);
        });
        return poiInfoVoList;
    }

    /**
     * Sets the shelf flag on every listed row in one mapper call and passes the flag value through
     * as given. A null or empty list is rejected before the mapper is called.
     */
    public Result<String> upperAndLowerShelves(List<String> cardRightsAndInterestsViewIdList, Integer isUpperAndLowerShelves) {
        if (CollectionUtils.isEmpty(cardRightsAndInterestsViewIdList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "修改相关信息有误！", cardRightsAndInterestsViewIdList + "修改相关信息有误！");
        }
        cardRightsAndInterestsMapper.upperAndLowerShelvesByViewIdList(cardRightsAndInterestsViewIdList, isUpperAndLowerShelves);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "修改成功");
    }

    public Result<List<CardRightsAndInterestsVo>> getByTenantIdAndName(Long tenantId, String name) {
        // An empty match is still a success, carrying an empty or mapper-provided list.
        List<CardRightsAndInterestsVo> cardRightsAndInterestsVoList = cardRightsAndInterestsMapper.getByTenantIdAndName(tenantId, name);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), cardRightsAndInterestsVoList);
    }

    /**
     * Reuses the admin list query with only the tenant and sortType 1 set. PageHelper is not
     * started, so the query reads every card row of the tenant. The names are then deduplicated,
     * keeping first-seen order.
     */
    public Result<List<String>> getNameList(Long tenantId) {
        CardRightsAndInterestsListDataDto cardRightsAndInterestsListDataDto = new CardRightsAndInterestsListDataDto();
        cardRightsAndInterestsListDataDto.setTenantId(tenantId);
        cardRightsAndInterestsListDataDto.setSortType(1);
        Page<CardRightsAndInterestsVo> cardRightsAndInterestsVoList = cardRightsAndInterestsMapper.getListData(cardRightsAndInterestsListDataDto);
        if (CollectionUtils.isEmpty(cardRightsAndInterestsVoList)) {
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), new ArrayList<>());
        }
        List<String> nameList = new ArrayList<>(cardRightsAndInterestsVoList.size());
        for (CardRightsAndInterestsVo cardRightsAndInterestsVo : cardRightsAndInterestsVoList) {
            // save gives all type rows of a card the same name. Rows named "Gold", "Gold" and
            // "Silver" therefore yield ["Gold", "Silver"].
            if (nameList.contains(cardRightsAndInterestsVo.getCardName())) {
                continue;
            }
            nameList.add(cardRightsAndInterestsVo.getCardName());
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), nameList);
    }

    /**
     * Replaces one row's applyPoi with the given comma-separated ids. It reads the full row,
     * changes that field and writes the row back through the full update, so every other field is
     * written back with the value just read. Sibling rows that share the cardViewId keep their old
     * stores.
     */
    public Result<String> updatePoiInfo(String cardRightsAndInterestsViewId, String poiIdList) {
        CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsMapper.getByViewId(cardRightsAndInterestsViewId);
        if (null == cardRightsAndInterestsVo) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应商品信息有误", cardRightsAndInterestsViewId + "：对应商品信息有误");
        }
        cardRightsAndInterestsVo.setApplyPoi(poiIdList);
        CardRightsAndInterestsEntity cardRightsAndInterestsEntity = new CardRightsAndInterestsEntity();
        BeanUtils.copyProperties(cardRightsAndInterestsVo, cardRightsAndInterestsEntity);
        cardRightsAndInterestsMapper.update(cardRightsAndInterestsEntity);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "修改成功");
    }

    public List<CardRightsAndInterestsVo> getListByTenantIdAndGroupByCardViewId(Long tenantId) {
        // Source list for getListByTenantId.
        return cardRightsAndInterestsMapper.getListByTenantIdAndGroupByCardViewId(tenantId);
    }

    @Override
    public Result<List<XcxCardRightsAndInterestsVo>> getListByTenantId(Long tenantId) {
        List<CardRightsAndInterestsVo> cardRightsAndInterestsVoList = getListByTenantIdAndGroupByCardViewId(tenantId);
        if (CollectionUtils.isEmpty(cardRightsAndInterestsVoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取卡列表信息有误", Collections.emptyList());
        }
        List<XcxCardRightsAndInterestsVo> xcxCardRightsAndInterestsInfoVoList = new ArrayList<>(cardRightsAndInterestsVoList.size());
        for (CardRightsAndInterestsVo cardRightsAndInterestsVo : cardRightsAndInterestsVoList) {
            XcxCardRightsAndInterestsVo xcxCardRightsAndInterestsInfoVo = new XcxCardRightsAndInterestsVo();
            BeanUtils.copyProperties(cardRightsAndInterestsVo, xcxCardRightsAndInterestsInfoVo);
            xcxCardRightsAndInterestsInfoVoList.add(xcxCardRightsAndInterestsInfoVo);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), xcxCardRightsAndInterestsInfoVoList);
    }

    @Override
    public Result<List<CardRightsAndInterestsVo>> getCardRightsAndInterestsByCardViewId(String cardViewId) {
        List<CardRightsAndInterestsVo> cardRightsAndInterestsVoList = cardRightsAndInterestsMapper.getByCardViewId(cardViewId);
        if (CollectionUtils.isEmpty(cardRightsAndInterestsVoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应详情卡信息有误", null);
        }
        for (CardRightsAndInterestsVo cardRightsAndInterestsVo : cardRightsAndInterestsVoList) {
            List<PoiInfoVo> poiInfoVoList = builderPoiInfo(cardRightsAndInterestsVo.getApplyPoi());
            // Coupons default to an empty list here, and the welfareGift JSON is parsed only when
            // it is not the "0" marker.
            List<CouponNum> couponNumList = new ArrayList<>();
            if (!cardRightsAndInterestsVo.getWelfareGift().equals("0")) {
                couponNumList = JSONUtil.parseList(cardRightsAndInterestsVo.getWelfareGift(), CouponNum.class);
            }
            cardRightsAndInterestsVo.setCardTypeName(CardRightsAndInterestsEntity.getCardTypeName(cardRightsAndInterestsVo.getCardType()));
            cardRightsAndInterestsVo.setCouponList(couponNumList);
            cardRightsAndInterestsVo.setPoiInfoVoList(poiInfoVoList);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), cardRightsAndInterestsVoList);
    }

    @Override
    public List<CardRightsAndInterestsVo> getByViewIdList(List<String> cardRightsAndInterestsViewIdList) {
        // An empty or null input returns an immutable empty list without querying the mapper.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsViewIdList)) {
            return Collections.emptyList();
        }
        return cardRightsAndInterestsMapper.getByViewIdList(cardRightsAndInterestsViewIdList);
    }

    @Override
    public Result<List<CalculationCardRightsAndInterestsInfoVo>> manyGoodsCardRightsAndInterests(List<GoodsInfoDto> goodsInfoDtoList, String userId, Long shopId) {
        //先拿到每个商品名称对应的权益
        List<CalculationCardRightsAndInterestsInfoVo> calculationCardRightsAndInterestsInfoList = new ArrayList<>();
        //拿到店铺信息
        Shop shop = baseShopService.getById(shopId);
        if (null == shop) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应店铺信息不存在", null);
        }
        //查询用户权益卡
        List<UserCardRightsAndInterestsEntity> userCardRightsAndInterestsEntityList = userCardRightsAndInterestsService.getListByUserId(userId);
        if (CollectionUtils.isEmpty(userCardRightsAndInterestsEntityList)) {
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "用户不存在权益卡", calculationCardRightsAndInterestsInfoList);
        }
        // Keyed by card row viewId. toMap throws IllegalStateException if the user holds two cards
        // pointing at the same row.
        Map<String, UserCardRightsAndInterestsEntity> userCardRightsAndInterestsEntityMap = userCardRightsAndInterestsEntityList.stream().collect(Collectors.toMap(x -> x.getCardRightsAndInterestsViewId(), x -> x));
        //权益卡信息
        List<CardRightsAndInterestsVo> cardRightsAndInterestsVoList = cardRightsAndInterestsMapper.getByViewIdList(new ArrayList<>(userCardRightsAndInterestsEntityMap.keySet()));
        // The user's cards must resolve to card rows, since every evaluated right looks up its
        // card row in the map built below.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsVoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应权益卡信息有误", null);
        }
        Map<String, CardRightsAndInterestsVo> cardRightsAndInterestsVoMap = cardRightsAndInterestsVoList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));

        //根据用户权益卡id拿到权益卡权益
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoByCardViewIdList = cardRightsAndInterestsInfoService.getByCardRightsAndInterestsViewIdList(new ArrayList<>(userCardRightsAndInterestsEntityMap.keySet()));
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoByCardViewIdList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应权益卡权益信息有误", null);
        }
        // The goods list must be non-null here, since it is streamed without a check.
        List<String> skuViewIdList = goodsInfoDtoList.stream().map(x -> x.getSkuViewId()).collect(Collectors.toList());

        //拿到商品信息
        List<MSkuEntity> mSkuEntityList = mSkuService.getByViewIds(skuViewIdList);
        if (CollectionUtils.isEmpty(mSkuEntityList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应商品信息不完善", null);
        }
        // Every requested SKU must come back from getByViewIds, because the loop below reads the
        // base id from each lookup result.
        Map<String, MSkuEntity> mSkuEntityMap = mSkuEntityList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
        for (GoodsInfoDto goodsInfoDto : goodsInfoDtoList) {
            MSkuEntity mSkuEntity = mSkuEntityMap.get(goodsInfoDto.getSkuViewId());
            // Per-SKU rights are matched on base SKU ids further down, so each good needs this
            // base id set first.
            goodsInfoDto.setSkuBaseViewId(mSkuEntity.getSkuBaseViewId());
        }

        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoList = new ArrayList<>();
        List<CardRightsAndInterestsInfoVo> allCardRightsAndInterestsInfoList = new ArrayList<>();
        //把权益分类
        for (CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo : cardRightsAndInterestsInfoByCardViewIdList) {
            // Rights with goods type 2 apply to all goods and need no goods lookup. Every other
            // type goes through the per-SKU query.
            if (cardRightsAndInterestsInfoVo.getRightsAndInterestsGoodsType() != 2) {
                cardRightsAndInterestsInfoList.add(cardRightsAndInterestsInfoVo);
            } else {
                allCardRightsAndInterestsInfoList.add(cardRightsAndInterestsInfoVo);
            }
        }
        // The date is taken once, so every schedule check and usage query in this call sees the
        // same day.
        Date date = new Date();
        String dateString = DateTimeUtil.formatTime(date, "yyyy-MM-dd");
        //适用于全部商品的权益卡
        if (CollectionUtils.isNotEmpty(allCardRightsAndInterestsInfoList)) {
            List<UserUseCardRightsAndInterestsVo> userUseCardRightsAndInterestsVoList = new ArrayList<>();
            //拿到对应权益卡权益限制
            for (CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo : allCardRightsAndInterestsInfoList) {
                // Resolves the card row behind this right so its name, type, stacking codes and
                // stores can be copied.
                CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsVoMap.get(cardRightsAndInterestsInfoVo.getCardRightsAndInterestsViewId());
                CalculationCardRightsAndInterestsInfoVo calculationCardRightsAndInterestsInfoVo = new CalculationCardRightsAndInterestsInfoVo();
                calculationCardRightsAndInterestsInfoVo.setViewId(cardRightsAndInterestsInfoVo.getCardRightsAndInterestsViewId());
                calculationCardRightsAndInterestsInfoVo.setCardViewId(cardRightsAndInterestsInfoVo.getCardViewId());
                calculationCardRightsAndInterestsInfoVo.setCardRightsAndInterestsName(cardRightsAndInterestsVo.getCardName());
                calculationCardRightsAndInterestsInfoVo.setSuperimposedDiscount(cardRightsAndInterestsVo.getSuperimposedDiscount());
                calculationCardRightsAndInterestsInfoVo.setCardTypeName(CardRightsAndInterestsEntity.getCardTypeName(cardRightsAndInterestsVo.getCardType()));
                // The stores are compared as text with the shop's poiId. For example, applyPoi
                // "11,12" matches poiId 12, but " 12" with a space would not.
                List<String> poiIdList = Arrays.asList(cardRightsAndInterestsVo.getApplyPoi().split(","));
                calculationCardRightsAndInterestsInfoVo.setIsAvailable(true);
                //第一层防护：适用的门店不符合直接排除
                if (!poiIdList.contains(String.valueOf(shop.getPoiId()))) {
                    calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                    calculationCardRightsAndInterestsInfoVo.setNotAvailableReason("该权益卡不支持此门店使用");
                    continue;
                }
                //只看是不是无限次
                //无限次
                Boolean isPurchase = true;
                //有限次
                if (cardRightsAndInterestsInfoVo.getPurchaseNumber() > -1) {
                    // A purchaseNumber of -1 means unlimited, and any value of 0 or more caps the
                    // uses. A cap of 0 makes the right unavailable at once, because 0 <= saleNum
                    // always holds.
                    isPurchase = false;
                }
                // The schedule type maps to the usage query type as follows: none to 1, daily and
                // weekly to 2, monthly to 3. Each query also passes today's date string.
                int useTimeType = 1;
                //每次被售卖的次数
                int saleNum = 0;
                // usageTime is stored as JSON and parsed into UsageTimeData, which gives the
                // schedule type and, for weekly and monthly rights, the allowed day.
                UsageTimeData usageTimeData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getUsageTime(), UsageTimeData.class);
                //根据使用限制，获取对应值,限制被使用的次数
                //无限制
                if (usageTimeData.getUsageTimeType() == 0) {
                    userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
                }
                //每日
                if (usageTimeData.getUsageTimeType() == 1) {
                    useTimeType = 2;
                    userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
                }
                // A weekly right is usable only when usageTimeNumber equals the weekday string
                // that DateTimeUtil returns for today. On any other day it is marked unavailable.
                String weekOfDate = DateTimeUtil.getWeekOfDate(date);
                //每周
                if (usageTimeData.getUsageTimeType() == 2) {
                    if (!usageTimeData.getUsageTimeNumber().equals(weekOfDate)) {
                        //不是有效期，直接跑
                        calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                        calculationCardRightsAndInterestsInfoVo.setNotAvailableReason("该权益卡使用时间不满足");
                        continue;
                    }
                    useTimeType = 2;
                    userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
                }
                // A monthly right is compared with the day of the month as a plain decimal string.
                // For example, "5" matches the 5th but "05" does not.
                int dayOfMonth = DateTimeUtil.getDayOfMonth(date);
                //每月
                if (usageTimeData.getUsageTimeType() == 3) {
                    if (!usageTimeData.getUsageTimeNumber().equals(String.valueOf(dayOfMonth))) {
                        //不是有效期，直接跑
                        calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                        calculationCardRightsAndInterestsInfoVo.setNotAvailableReason("该权益卡使用时间不满足");
                        continue;
                    }
                    useTimeType = 3;
                    userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
                }
                //把相同的订单的数据提取出来，保留最大的那个数
                Map<String, List<UserUseCardRightsAndInterestsVo>> UserUseCardRightsAndInterestsByOrderViewIdMap = userUseCardRightsAndInterestsVoList.stream().collect(Collectors.groupingBy(x -> x.getOrderViewId()));
                for (Map.Entry<String, List<UserUseCardRightsAndInterestsVo>> stringListEntry : UserUseCardRightsAndInterestsByOrderViewIdMap.entrySet()) {
                    int maxNum = stringListEntry.getValue().stream().mapToInt(x -> x.getOffsetNumber()).max().orElse(0);
                    saleNum += maxNum;
                }
                // A limited right becomes unavailable once the used count reaches the cap. With
                // purchaseNumber 3 and saleNum 3 it is blocked; with purchaseNumber 4 it stays
                // available.
                if (!isPurchase && cardRightsAndInterestsInfoVo.getPurchaseNumber() <= saleNum) {
                    //有限次数小于购买次数，限制使用
                    calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                    calculationCardRightsAndInterestsInfoVo.setNotAvailableReason("对应权益卡次数不足");
                }
                // Adds the evaluated right to the list that the per-card roll-up groups by card
                // row viewId.
                calculationCardRightsAndInterestsInfoList.add(calculationCardRightsAndInterestsInfoVo);
            }
        }

        // Indexes all rights of the user's cards by viewId, so each matched goods row can find its
        // right and, through it, its card row.
        Map<String, CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVoMap = cardRightsAndInterestsInfoByCardViewIdList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
        List<CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsVoList = new ArrayList<>();

        // Goods keyed by base SKU id, with blank ids dropped. On a duplicate the first good is
        // kept, so two SKUs of the same base count once in the lookup.
        Map<String, GoodsInfoDto> cardRightsAndInterestsGoodsMap = goodsInfoDtoList.stream().filter(x -> !StringUtil.isBlank(x.getSkuBaseViewId())).collect(Collectors.toMap(x -> x.getSkuBaseViewId(), x -> x, (a, b) -> a));
        //拿到除全部商品外对应的数据
        if (CollectionUtils.isNotEmpty(cardRightsAndInterestsInfoList)) {
            List<String> cardRightsAndInterestsInfoViewIdList = cardRightsAndInterestsInfoList.stream().map(x -> x.getViewId()).collect(Collectors.toList());
            // Matches the non-all-goods rights against the base SKU ids of the order's goods. Only
            // rights with at least one matching good come back.
            List<CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsVos = cardRightsAndInterestsGoodsService.getByCardRightsAndInterestsInfoViewListAndSkuViewIdList(cardRightsAndInterestsInfoViewIdList, new ArrayList<>(cardRightsAndInterestsGoodsMap.keySet()));
            cardRightsAndInterestsGoodsVoList.addAll(cardRightsAndInterestsGoodsVos);
        }
        //处理并返回数据
        if (CollectionUtils.isNotEmpty(cardRightsAndInterestsGoodsVoList)) {
            //商品对应权益
            List<UserUseCardRightsAndInterestsVo> userUseCardRightsAndInterestsVoList = new ArrayList<>();
            //根据权益商品拿到对应权益信息
            for (CardRightsAndInterestsGoodsVo cardRightsAndInterestsGoodsVo : cardRightsAndInterestsGoodsVoList) {
                // Evaluates each matched goods row with the same store, schedule and count rules
                // as the all-goods loop. A right matching several goods can therefore be evaluated
                // more than once.
                CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo = cardRightsAndInterestsInfoVoMap.get(cardRightsAndInterestsGoodsVo.getCardRightsAndInterestsInfoViewId());
                CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsVoMap.get(cardRightsAndInterestsInfoVo.getCardRightsAndInterestsViewId());
                CalculationCardRightsAndInterestsInfoVo calculationCardRightsAndInterestsInfoVo = new CalculationCardRightsAndInterestsInfoVo();
                calculationCardRightsAndInterestsInfoVo.setViewId(cardRightsAndInterestsInfoVo.getCardRightsAndInterestsViewId());
                calculationCardRightsAndInterestsInfoVo.setCardRightsAndInterestsName(cardRightsAndInterestsVo.getCardName());
                calculationCardRightsAndInterestsInfoVo.setCardViewId(cardRightsAndInterestsInfoVo.getCardViewId());
                calculationCardRightsAndInterestsInfoVo.setSuperimposedDiscount(cardRightsAndInterestsVo.getSuperimposedDiscount());
                calculationCardRightsAndInterestsInfoVo.setCardTypeName(CardRightsAndInterestsEntity.getCardTypeName(cardRightsAndInterestsVo.getCardType()));
                calculationCardRightsAndInterestsInfoVo.setIsAvailable(true);
                //权益卡适用门店id
                List<String> poiIdList = Arrays.asList(cardRightsAndInterestsVo.getApplyPoi().split(","));
                //第一层防护：适用的门店不符合直接排除
                if (!poiIdList.contains(String.valueOf(shop.getPoiId()))) {
                    calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                    calculationCardRightsAndInterestsInfoVo.setNotAvailableReason("该权益卡不支持此门店使用");
                    // The unavailable entry is added before continuing, so its reason is kept for
                    // the per-card roll-up below.
                    calculationCardRightsAndInterestsInfoList.add(calculationCardRightsAndInterestsInfoVo);
                    continue;
                }
                //只看是不是无限次
                //无限次
                Boolean isPurchase = true;
                //有限次
                if (cardRightsAndInterestsInfoVo.getPurchaseNumber() > -1) {
                    isPurchase = false;
                }
                int useTimeType = 1;
                //每次被售卖的次数
                int saleNum = 0;
                UsageTimeData usageTimeData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getUsageTime(), UsageTimeData.class);
                //根据使用限制，获取对应值,限制被使用的次数
                //无限制
                if (usageTimeData.getUsageTimeType() == 0) {
                    userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
                }
                //每日
                if (usageTimeData.getUsageTimeType() == 1) {
                    useTimeType = 2;
                    userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
                }
                String weekOfDate = DateTimeUtil.getWeekOfDate(date);
                //每周
                if (usageTimeData.getUsageTimeType() == 2) {
                    if (!usageTimeData.getUsageTimeNumber().equals(weekOfDate)) {
                        //不是有效期，直接跑
                        calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                        calculationCardRightsAndInterestsInfoVo.setNotAvailableReason("该权益卡使用时间不满足");
                        // Recorded with its reason before skipping, for the same roll-up.
                        calculationCardRightsAndInterestsInfoList.add(calculationCardRightsAndInterestsInfoVo);
                        continue;
                    }
                    useTimeType = 2;
                    userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
                }
                int dayOfMonth = DateTimeUtil.getDayOfMonth(date);
                //每月
                if (usageTimeData.getUsageTimeType() == 3) {
                    if (!usageTimeData.getUsageTimeNumber().equals(String.valueOf(dayOfMonth))) {
                        //不是有效期，直接跑
                        calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                        calculationCardRightsAndInterestsInfoVo.setNotAvailableReason("该权益卡使用时间不满足");
                        // Recorded with its reason before skipping, so a monthly right outside its
                        // day still counts as evaluated.
                        calculationCardRightsAndInterestsInfoList.add(calculationCardRightsAndInterestsInfoVo);
                        continue;
                    }
                    useTimeType = 3;
                    userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
                }
                //把相同的订单的数据提取出来，保留最大的那个数
                Map<String, List<UserUseCardRightsAndInterestsVo>> UserUseCardRightsAndInterestsByOrderViewIdMap = userUseCardRightsAndInterestsVoList.stream().collect(Collectors.groupingBy(x -> x.getOrderViewId()));
                for (Map.Entry<String, List<UserUseCardRightsAndInterestsVo>> stringListEntry : UserUseCardRightsAndInterestsByOrderViewIdMap.entrySet()) {
                    int maxNum = stringListEntry.getValue().stream().mapToInt(x -> x.getOffsetNumber()).max().orElse(0);
                    saleNum += maxNum;
                }
                if (!isPurchase && cardRightsAndInterestsInfoVo.getPurchaseNumber() <= saleNum) {
                    //有限次数小于购买次数，限制使用
                    calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                    calculationCardRightsAndInterestsInfoVo.setNotAvailableReason("对应权益卡次数不足");
                }
                // Available and count-blocked entries both reach the roll-up from here.
                calculationCardRightsAndInterestsInfoList.add(calculationCardRightsAndInterestsInfoVo);
            }
        }
        //只要找到一条可用，就表示那个权益卡有能抵用权益
        Map<String, List<CalculationCardRightsAndInterestsInfoVo>> calculationCardRightsAndInterestsInfoVoByCardRightsAndInterestsMap = calculationCardRightsAndInterestsInfoList.stream().collect(Collectors.groupingBy(x -> x.getViewId()));

        //判断权益卡是不是过期，直接过滤了
        Date dateTime = DateTimeUtil.parseTime(dateString + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        // Expiry is measured against today's midnight. A card whose endDay is today at 00:00 or
        // later is kept, and one that ended before today is left out of the result.
        List<CalculationCardRightsAndInterestsInfoVo> calculationCardRightsAndInterestsInfoVoList = new ArrayList<>(userCardRightsAndInterestsEntityList.size());
        for (UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity : userCardRightsAndInterestsEntityList) {
            //过期权益卡，直接跳过
            if (userCardRightsAndInterestsEntity.getEndDay().getTime() < dateTime.getTime()) {
                continue;
            }
            // Each kept user card must map to a loaded card row, since its fields are read without
            // a null check.
            CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsVoMap.get(userCardRightsAndInterestsEntity.getCardRightsAndInterestsViewId());
            CalculationCardRightsAndInterestsInfoVo calculationCardRightsAndInterestsInfoVo = new CalculationCardRightsAndInterestsInfoVo();
            calculationCardRightsAndInterestsInfoVo.setViewId(cardRightsAndInterestsVo.getViewId());
            // The end day is returned as a yyyy-MM-dd string, the same pattern used for today's
            // date.
            calculationCardRightsAndInterestsInfoVo.setEndDate(DateTimeUtil.formatTime(userCardRightsAndInterestsEntity.getEndDay(), "yyyy-MM-dd"));
            calculationCardRightsAndInterestsInfoVo.setCardRightsAndInterestsName(cardRightsAndInterestsVo.getCardName());
            calculationCardRightsAndInterestsInfoVo.setCardTypeName(CardRightsAndInterestsEntity.getCardTypeName(cardRightsAndInterestsVo.getCardType()));
            calculationCardRightsAndInterestsInfoVo.setCardViewId(cardRightsAndInterestsVo.getCardViewId());
            calculationCardRightsAndInterestsInfoVo.setSuperimposedDiscount(cardRightsAndInterestsVo.getSuperimposedDiscount());
            calculationCardRightsAndInterestsInfoVo.setIsAvailable(true);
            //拿到权益卡权益信息，判断
            List<CalculationCardRightsAndInterestsInfoVo> calculationCardRightsAndInterestsInfoVos = calculationCardRightsAndInterestsInfoVoByCardRightsAndInterestsMap.get(userCardRightsAndInterestsEntity.getCardRightsAndInterestsViewId());
            // A card is available if at least one of its evaluated rights is. Otherwise it takes
            // the reason of its last evaluated right. For example, a card whose rights failed
            // first on store and then on count reports the count reason.
            if (CollectionUtils.isNotEmpty(calculationCardRightsAndInterestsInfoVos)) {
                List<CalculationCardRightsAndInterestsInfoVo> availableList = calculationCardRightsAndInterestsInfoVos.stream().filter(x -> x.getIsAvailable()).collect(Collectors.toList());
                if (CollectionUtils.isEmpty(availableList)) {
                    calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                    calculationCardRightsAndInterestsInfoVo.setNotAvailableReason(calculationCardRightsAndInterestsInfoVos.get(calculationCardRightsAndInterestsInfoVos.size() - 1).getNotAvailableReason());
                }
                calculationCardRightsAndInterestsInfoVoList.add(calculationCardRightsAndInterestsInfoVo);
            } else {
                //没有权益卡权益
                calculationCardRightsAndInterestsInfoVo.setIsAvailable(false);
                // Reached when none of the card's rights was evaluated for these goods.
                calculationCardRightsAndInterestsInfoVo.setNotAvailableReason("商品不符合权益卡使用条件");
                calculationCardRightsAndInterestsInfoVoList.add(calculationCardRightsAndInterestsInfoVo);
            }
        }
        // Entries follow the order of the user's card list, minus the expired cards.
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), calculationCardRightsAndInterestsInfoVoList);
    }
}
