/*
 * Implements gift card management as both a Spring bean and a Dubbo service. It covers card
 * categories, creating or editing cards with their image and shop links, paged card and user-card
 * listings, card detail split by shop channel, and consumption records. Card data goes through
 * local mappers for the six gift card tables, while shop and user details come from the remote
 * shop and user services. Each paged listing calls PageHelper.startPage immediately before the one
 * mapper query it pages, then builds PageInfo from that result to read the total. Business
 * failures such as a duplicate name come back as a Result carrying BUSINESS_ERROR or ERROR rather
 * than as an exception.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.constants.Result;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.common.vo.user.MUserVo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.sellario.domain.GiftCardClassity;
import com.sellario.domain.GiftCardConsumRecord;
import com.sellario.domain.GiftCardImg;
import com.sellario.domain.GiftCardInfo;
import com.sellario.domain.GiftCardShop;
import com.sellario.domain.GiftCardUser;
import com.sellario.dto.AddGiftCardDto;
import com.sellario.dto.GiftCardListDto;
import com.sellario.dto.UserGiftCardListDto;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.server.dao.mapper.GiftCardClassityMapper;
import com.sellario.server.dao.mapper.GiftCardConsumRecordMapper;
import com.sellario.server.dao.mapper.GiftCardImgMapper;
import com.sellario.server.dao.mapper.GiftCardInfoMapper;
import com.sellario.server.dao.mapper.GiftCardShopMapper;
import com.sellario.server.dao.mapper.GiftCardUserMapper;
import com.sellario.service.GiftCardService;
import com.sellario.vo.GiftCardListVo;
import com.sellario.vo.UserGiftCardListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 礼品卡
 */
@Service
@DubboService
public class GiftCardServiceImpl implements GiftCardService {
    private static final Logger log = LoggerFactory.getLogger(GiftCardServiceImpl.class);

    @Autowired
    private GiftCardClassityMapper giftCardClassityMapper;

    @Autowired
    private GiftCardInfoMapper giftCardInfoMapper;

    @Autowired
    private GiftCardImgMapper giftCardImgMapper;

    @Autowired
    private GiftCardShopMapper giftCardShopMapper;

    @Autowired
    private GiftCardUserMapper giftCardUserMapper;

    @Autowired
    private GiftCardConsumRecordMapper giftCardConsumRecordMapper;

    /**
     * Remote shop service, used by giftCardDetail to turn linked shop ids into Shop records that
     * carry a channel id.
     */
    @DubboReference
    private BaseShopService baseShopService;

    /**
     * Remote user service, used by userGiftCardList both to turn name and phone filters into user
     * ids and to fill in names and phones on each listed row.
     */
    @DubboReference
    private BaseMUserService baseMUserService;

    /**
     * 添加礼品卡分类
     *
     * @param tenantId
     * @param classityName
     * @return
     */
    @Override
    public Result addGiftCardClassity(Long tenantId, String classityName) {
        // The duplicate check is scoped to the tenant. A hit returns BUSINESS_ERROR with an empty
        // data string, and nothing is inserted.
        GiftCardClassity dbGiftCardClassity = giftCardClassityMapper.selectByName(classityName, tenantId);
        if (null != dbGiftCardClassity) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "名称重复！", "");
        }

        GiftCardClassity giftCardClassity = new GiftCardClassity();
        giftCardClassity.setName(classityName);
        giftCardClassity.setTenantId(tenantId);
        // The generated view id is turned into a String by concatenation. The returned Result
        // carries the inserted entity, including this id.
        giftCardClassity.setViewId(UniqueKeyGenerator.generateViewId() + "");
        giftCardClassityMapper.insertSelective(giftCardClassity);
        return new Result(ReturnCodeEnum.SUCCEED, giftCardClassity);
    }

    /**
     * 礼品卡分类列表
     *
     * @param tenantId
     * @return
     */
    @Override
    public Result giftCardClassityList(Long tenantId) {
        List<GiftCardClassity> giftCardClassityList = giftCardClassityMapper.selectByTenantId(tenantId);
        return new Result(ReturnCodeEnum.SUCCEED, giftCardClassityList);
    }

    /**
     * 添加或编辑礼品卡，并重建其图片和店铺关联
     *
     * @param addGiftCardDto
     * @return
     */
    @Override
    public Result addGiftCard(AddGiftCardDto addGiftCardDto) {
        GiftCardInfo giftCardInfo = new GiftCardInfo();
        // Properties with matching names and types are copied from the DTO, so this one object
        // serves for either insert or update. The image and shop lists are handled separately
        // below.
        BeanUtils.copyProperties(addGiftCardDto, giftCardInfo);

        GiftCardInfo dbGiftCardInfo = giftCardInfoMapper.selectByName(addGiftCardDto.getTenantId(),
                addGiftCardDto.getName(), addGiftCardDto.getViewId());
        // Any row found for this tenant, name and view id aborts with BUSINESS_ERROR before
        // anything is written.
        if (null != dbGiftCardInfo) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "名称重复！", "");
        }

        // A null or empty view id means a new card. The fresh view id must be set on giftCardInfo
        // before the loops below, because the image and shop rows take their cardId from
        // giftCardInfo.getViewId().
        if (StringUtils.isEmpty(addGiftCardDto.getViewId())) {
            giftCardInfo.setViewId(UniqueKeyGenerator.generateViewId() + "");
            giftCardInfoMapper.insertSelective(giftCardInfo);
        } else {
            // When a view id is given, the card is updated by that id. The shop and image rows
            // linked to it are then passed through the mapper's card-id updates before the new
            // rows are inserted, so those updates do not touch the rows added below.
            giftCardInfoMapper.updateByViewIdSelective(giftCardInfo);

            giftCardShopMapper.updateByCardId(addGiftCardDto.getViewId());

            giftCardImgMapper.updateBycardId(addGiftCardDto.getViewId());
        }

        // Both lists are dereferenced directly, so the DTO must supply them, though they may be
        // empty. Each URL becomes one image row and each shop id one shop row, each with its own
        // view id. For example, 3 URLs and 2 shop ids give 5 separate inserts.
        List<String> imgList = addGiftCardDto.getImgList();
        List<Long> shopIdList = addGiftCardDto.getShopIdList();
        imgList.forEach(url -> {
            GiftCardImg giftCardImg = new GiftCardImg();
            giftCardImg.setCardId(giftCardInfo.getViewId());
            // Each image row also stores the card's category id, taken from the DTO through the
            // copied properties.
            giftCardImg.setClassifyId(giftCardInfo.getClassifyId());
            giftCardImg.setImgUrl(url);
            giftCardImg.setTenantId(giftCardInfo.getTenantId());
            giftCardImg.setViewId(UniqueKeyGenerator.generateViewId() + "");
            giftCardImgMapper.insertSelective(giftCardImg);
        });

        shopIdList.forEach(shopId -> {
            GiftCardShop giftCardShop = new GiftCardShop();
            giftCardShop.setCardId(giftCardInfo.getViewId());
            giftCardShop.setShopId(shopId);
            giftCardShop.setTenantId(giftCardInfo.getTenantId());
            giftCardShop.setViewId(UniqueKeyGenerator.generateViewId() + "");
            // City id is fixed to -1 on every shop link written here.
            giftCardShop.setCityId(-1L);
            giftCardShopMapper.insertSelective(giftCardShop);
        });

        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 礼品卡列表
     *
     * @param giftCardListDto
     * @return
     */
    @Override
    public Result giftCardList(GiftCardListDto giftCardListDto) {
        // startPage binds only to the next query on this thread, which is selectGiftCardList. Page
        // index and size come straight from the DTO.
        PageHelper.startPage(giftCardListDto.getPageIndex(), giftCardListDto.getPageSize());
        List<GiftCardListVo> giftCardListVos = giftCardInfoMapper.selectGiftCardList(giftCardListDto);

        // total counts every matching card, while list holds only the current page. For example,
        // 45 matches with page size 20 on page 3 give total 45 and a list of 5.
        PageInfo<GiftCardListVo> pageInfo = new PageInfo<>(giftCardListVos);
        long total = pageInfo.getTotal();
        Map resultMap = new HashMap();
        resultMap.put("total", total);
        resultMap.put("list", giftCardListVos);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public Result giftCardDetail(Long tenantId, String viewId) {
        GiftCardInfo giftCardInfo = giftCardInfoMapper.selectByViewId(viewId);
        // The card is fetched by view id alone, so a card belonging to another tenant is reported
        // with the same error as a missing one.
        if (Objects.isNull(giftCardInfo) || !Objects.equals(giftCardInfo.getTenantId(), tenantId)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "对应礼品卡信息有误！！！", viewId + "对应礼品卡信息有误！！！");
        }
        List<String> imgList = giftCardImgMapper.selectByCardId(viewId);
        List<Long> shopList = giftCardShopMapper.selectBycardId(viewId);
        // A card with no linked shop ids is an error, and so is a set of ids the shop service
        // resolves to nothing. An empty image list is allowed.
        if (CollectionUtils.isEmpty(shopList)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "对应礼品卡店铺信息有误！！！", viewId + "对应礼品卡店铺信息有误！！！");
        }

        List<Shop> byShopIds = baseShopService.getByShopIds(shopList);
        if (CollectionUtils.isEmpty(byShopIds)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "对应礼品卡店铺信息有误！！！", viewId + "对应礼品卡店铺信息有误！！！");
        }

        // 按渠道分组：18 为线上店铺，11 为线下店铺
        Map<Integer, List<Shop>> shopListByChannelId = byShopIds.stream().collect(Collectors.groupingBy(x -> x.getChannelId()));

        Map resultMap = new HashMap(4);
        resultMap.put("giftCardInfo", giftCardInfo);
        resultMap.put("imgList", imgList);
        // Only shops whose channel id matches one of the two constants appear in the response;
        // shops on any other channel are dropped. A channel with no shops yields an empty list
        // instead of null.
        resultMap.put("shopList", CollectionUtils.isEmpty(shopListByChannelId.get(GeeCakeConstant.SWEET_STREET_ID)) ? Lists.newArrayList() : shopListByChannelId.get(GeeCakeConstant.SWEET_STREET_ID));
        resultMap.put("offShopList", CollectionUtils.isEmpty(shopListByChannelId.get(GeeCakeConstant.CASH_CHANNEL_ID)) ? Lists.newArrayList() : shopListByChannelId.get(GeeCakeConstant.CASH_CHANNEL_ID));
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * 查找可用的商家id
     *
     * @param viewId 用户礼品卡id
     * @return
     */
    @Override
    public List<Long> selectBycardId(String viewId) {
        // The argument is a user card view id, not a card view id. It is first resolved to the
        // user's card, and that card's cardId then selects the linked shop ids. An unknown id
        // gives an empty list.
        GiftCardUser giftCardUser = giftCardUserMapper.selectByViewId(viewId);
        if (null == giftCardUser) {
            return new ArrayList<>();
        }
        return giftCardShopMapper.selectBycardId(giftCardUser.getCardId());
    }

    @Override
    public Result batchUpdateStatus(Long tenantId, String viewIds, Integer status) {
        // The view ids string is passed to the mapper as is. SUCCEED is returned regardless of how
        // many rows were changed.
        giftCardInfoMapper.batchUpdateStatus(viewIds, status, tenantId);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 礼品卡用户列表
     *
     * @param userGiftCardListDto
     * @return
     */
    @Override
    public Result userGiftCardList(UserGiftCardListDto userGiftCardListDto) {
        // The name and phone type codes pick which side a filter applies to: 2 for the holder
        // (userId) and 1 for the buyer (buyUserId). With any other code, the matched ids are
        // dropped.
        Integer userType = 2;
        Integer buyUserType = 1;
        String userIds = "";
        String buyUserIds = "";
        List<Long> userIdList = new ArrayList<>();
        List<Long> buyUserIdList = new ArrayList<>();
        String userName = userGiftCardListDto.getUserName();
        Integer userNameType = userGiftCardListDto.getUserNameType();
        String userPhone = userGiftCardListDto.getUserPhone();
        Integer userPhoneType = userGiftCardListDto.getUserPhoneType();
        // For example, a name with type 1 adds its tenant's matching ids to buyUserIdList, while a
        // phone with type 2 adds its ids to userIdList. Ids found by both filters for the same
        // side are merged into one list.
        if (!StringUtils.isEmpty(userName)) {
            List<Long> userIdListByUserName = baseMUserService.getByUserNameAndTenantId(userName, userGiftCardListDto.getTenantId());
            if (CollectionUtils.isNotEmpty(userIdListByUserName)) {
                if (userNameType.equals(userType)) {
                    userIdList.addAll(userIdListByUserName);
                } else if (userNameType.equals(buyUserType)) {
                    buyUserIdList.addAll(userIdListByUserName);
                }
            }
        }

        if (!StringUtils.isEmpty(userPhone)) {
            List<Long> userIdListByUserPhone = baseMUserService.getByUserPhoneAndTenantId(userPhone, userGiftCardListDto.getTenantId());
            if (CollectionUtils.isNotEmpty(userIdListByUserPhone)) {
                if (userType.equals(userPhoneType)) {
                    userIdList.addAll(userIdListByUserPhone);
                } else if (userPhoneType.equals(buyUserType)) {
                    buyUserIdList.addAll(userIdListByUserPhone);
                }
            }
        }

        // Each list is joined into a comma-separated string and written back into the DTO, which
        // the query then reads. If a filter matches no users, its string is empty, leaving the DTO
        // the same as if that filter had not been given.
        userIds = StringUtils.join(userIdList, ",");
        buyUserIds = StringUtils.join(buyUserIdList, ",");
        userGiftCardListDto.setUserIds(userIds);
        userGiftCardListDto.setBuyUserIds(buyUserIds);

        // startPage is placed directly before selectUserGiftCardList, the query it is meant to
        // page.
        PageHelper.startPage(userGiftCardListDto.getPageIndex(), userGiftCardListDto.getPageSize());
        List<UserGiftCardListVo> userGiftCardListVoList = giftCardUserMapper.selectUserGiftCardList(userGiftCardListDto);

        // Each row on the page makes two remote user lookups, one for the holder and one for the
        // buyer. A page of 20 rows therefore costs 40 calls.
        userGiftCardListVoList.forEach(userGiftCardListVo -> {
            MUserVo user = baseMUserService.selectByUserId(userGiftCardListVo.getUserId());
            MUserVo buyUser = baseMUserService.selectByUserId(userGiftCardListVo.getBuyUserId());
            userGiftCardListVo.setUserName(user.getNickName());
            userGiftCardListVo.setUserPhone(user.getPhone());
            userGiftCardListVo.setBuyUserName(buyUser.getNickName());
            userGiftCardListVo.setBuyUserPhone(buyUser.getPhone());
        });

        // PageInfo wraps the list after the names and phones are filled in, but total still comes
        // from the paged query.
        PageInfo<UserGiftCardListVo> pageInfo = new PageInfo<>(userGiftCardListVoList);
        long total = pageInfo.getTotal();
        Map resultMap = new HashMap();
        resultMap.put("total", total);
        resultMap.put("list", userGiftCardListVoList);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public Result userGiftCardRecord(Long tenantId, String viewId, Integer pageIndex, Integer pageSize) {
        // Paging binds to selectByUserCardId, so records are fetched by user card view id. The
        // response has the same total and list shape as the other listings.
        PageHelper.startPage(pageIndex, pageSize);
        List<GiftCardConsumRecord> giftCardConsumRecordList = giftCardConsumRecordMapper.selectByUserCardId(viewId);
        PageInfo<GiftCardConsumRecord> pageInfo = new PageInfo<>(giftCardConsumRecordList);
        long total = pageInfo.getTotal();

        Map resultMap = new HashMap();
        resultMap.put("total", total);
        resultMap.put("list", giftCardConsumRecordList);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }
}
