/*
 * Serves gift card consumption records as a paged list with totals, and as an export of header
 * rows plus every matching row. The request object is shared: initFindData mutates it (default
 * sort, end time moved to end of day) before each mapper query, so the list, the statistics and
 * the export header all see the same filter. Listing starts PageHelper, runs the record query,
 * rewrites refund rows in postProcessing, then runs an unpaged statistics query whose per-type
 * rows are folded into pay, refund, face-value and count totals. Export builds an eleven-column
 * header from those totals and from the resolved card type and store names, then copies each
 * processed row into an Excel DTO.
 */
package com.sellario.server.service.serviceimpl;

import cn.hutool.core.date.DateUtil;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.sellario.constants.Result;
import com.sellario.domain.GiftCardClassity;
import com.sellario.domain.PoiEntity;
import com.sellario.domain.ShopEntity;
import com.sellario.dto.GiftCardConsumRecordExcelDto;
import com.sellario.dto.GiftCardConsumRecordRequestDto;
import com.sellario.dto.GiftCardConsumRecordResponseDto;
import com.sellario.dto.GiftCardConsumRecordStatisticsDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.GiftCardClassityMapper;
import com.sellario.server.dao.mapper.GiftCardConsumRecordMapper;
import com.sellario.service.GiftCardConsumRecordService;
import com.sellario.service.PoiService;
import com.sellario.service.ShopService;
import com.sellario.util.ValidationAssert;
import com.sellario.vo.GiftCardConsumRecordStatisticsVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 */
@Service
@DubboService
public class GiftCardConsumRecordServiceImpl implements GiftCardConsumRecordService {

    private static final Logger log = LoggerFactory.getLogger(GiftCardConsumRecordServiceImpl.class);

    /**
     * 默认的排序
     */
    private static final String giftCardConsumDefaultSortType = "1";

    /**
     * 支付
     */
    private static final Integer giftCardConsumPayType = 2;

    /**
     * 退款
     */
    private static final Integer giftCardConsumReturnType = 3;




    @Resource
    private GiftCardConsumRecordMapper giftCardConsumRecordMapper;

    @Resource
    private GiftCardClassityMapper giftCardClassityMapper;

    @Resource
    private PoiService poiService;

    /**
     * Used together with poiService only by getShopName, to turn the request's store id into a
     * display name for the export header.
     */
    @Resource
    private ShopService shopService;




    /**
     * Returns one map holding a single page of records, the total row count from PageHelper, and
     * statistics computed over the whole filter rather than just the page.
     */
    @Override
    public Result getGiftCardConsumRecordList(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto) {

        //校验参数
        ValidationAssert.isNotNull(giftCardConsumRecordRequestDto, "礼品卡查询参数");
        // Page number and size feed PageHelper.startPage below, and without them paging cannot be
        // set up.
        ValidationAssert.isNotNull(giftCardConsumRecordRequestDto.getPageNum(), "pageNum");
        ValidationAssert.isNotNull(giftCardConsumRecordRequestDto.getPageSize(), "pageSize");
        ValidationAssert.isNotNull(giftCardConsumRecordRequestDto.getTenantId(), "tenantId");


        //使用分页插件
        PageHelper.startPage(giftCardConsumRecordRequestDto.getPageNum(), giftCardConsumRecordRequestDto.getPageSize());
        //处理业务
        List<GiftCardConsumRecordResponseDto> giftCardPurchaseRecordResponseDtoList = getList(giftCardConsumRecordRequestDto);
        //封装分页查询出的数据，统一处理中包含分页对象的数据信息
        PageInfo<GiftCardConsumRecordResponseDto> pageInfo = new PageInfo<>(giftCardPurchaseRecordResponseDtoList);

        //总数，分页使用
        long total = pageInfo.getTotal();

        //统计数据
        GiftCardConsumRecordStatisticsDto statisticsData = getStatisticsData(giftCardConsumRecordRequestDto);


        // Keys "list", "total" and "statistics" form the response shape the caller reads.
        Map<String, Object> map = new HashMap<>();
        map.put("list", giftCardPurchaseRecordResponseDtoList);
        map.put("total", total);
        map.put("statistics", statisticsData);

        return new Result(ReturnCodeEnum.SUCCEED, map);
    }


    /**
     * 消费记录列表
     * @param giftCardConsumRecordRequestDto
     * @return
     */
    private List<GiftCardConsumRecordResponseDto> getList(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto) {


        // Runs before the query and does no query itself, so the PageHelper page set up by the
        // caller still applies to the mapper call below, which is the first query after startPage.
        initFindData(giftCardConsumRecordRequestDto);


        // When called from the list endpoint this query is paged and counted by PageHelper; from
        // the export path no startPage precedes it, so it returns every match.
        List<GiftCardConsumRecordResponseDto> giftCardConsumRecordResponseList = giftCardConsumRecordMapper.getGiftCardConsumRecordResponseList(giftCardConsumRecordRequestDto);

        //后处理
        postProcessing(giftCardConsumRecordResponseList);

        // The mapper's own list is returned, not the one postProcessing builds, so the paged list
        // that PageInfo reads the total from is kept; the element changes still show because
        // postProcessing edits the same objects.
        return giftCardConsumRecordResponseList;
    }


    /**
     * 数据初始化
     * @param giftCardConsumRecordRequestDto
     */
    private GiftCardConsumRecordRequestDto initFindData(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto) {
        //校验排序规则
        if (StringUtils.isBlank(giftCardConsumRecordRequestDto.getSortType())) {
            // A null or blank sort type falls back to the default "1".
            giftCardConsumRecordRequestDto.setSortType(giftCardConsumDefaultSortType);
        }
        //获取指定日期的23点59分59秒的时间
        giftCardConsumRecordRequestDto.setEndTime(endOfDate(giftCardConsumRecordRequestDto.getEndTime()));

        // The same request instance is returned; its changes are what later queries rely on.
        return giftCardConsumRecordRequestDto;
    }



    /**
     * 后处理器，处理列表数据
     * @param giftCardConsumRecordResponseList
     */
    private List<GiftCardConsumRecordResponseDto> postProcessing(List<GiftCardConsumRecordResponseDto> giftCardConsumRecordResponseList) {

        // Each element is modified in place and passed through, so the new collected list and the
        // source list hold the same changed objects.
        return giftCardConsumRecordResponseList.stream().map(giftCardConsumRecordResponseDto -> {
                    //如果是退款，需要置换金额和时间
                    if (giftCardConsumReturnType.equals(giftCardConsumRecordResponseDto.getConsumRecordType())) {

                        // Refund rows carry their amount in payBalance; it is moved to returnMoney
                        // and payBalance is zeroed, e.g. payBalance 50.00 becomes returnMoney
                        // 50.00 and payBalance 0.00.
                        giftCardConsumRecordResponseDto.setReturnMoney(giftCardConsumRecordResponseDto.getPayBalance());
                        giftCardConsumRecordResponseDto.setPayBalance(new BigDecimal("0.00"));

                        return giftCardConsumRecordResponseDto;

                    } else {

                        // Any row that is not a refund has its return time cleared, so the refund
                        // time column stays empty for payments.
                        giftCardConsumRecordResponseDto.setReturnTime(null);

                        return giftCardConsumRecordResponseDto;
                    }
                })
                .collect(Collectors.toList());
    }




    /**
     * 获取指定日期的23点59分59秒的时间
     * @param date
     * @return
     */
    private Date endOfDate(Date date) {
        // Null passes through untouched; otherwise the time moves to the end of the same day so
        // records on the end date are included, and applying it again gives the same value, which
        // matters because the list and statistics paths both call initFindData on one request.
        return date == null ? null : DateUtil.endOfDay(date);
    }


    /**
     * 统计数据
     */
    private GiftCardConsumRecordStatisticsDto getStatisticsData(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto) {

        //定义统计数据对象
        GiftCardConsumRecordStatisticsDto giftCardConsumRecordStatisticsDto = new GiftCardConsumRecordStatisticsDto();
        // Totals start at zero so a filter with no rows still returns numbers, and the additions
        // below always have a non-null base.
        giftCardConsumRecordStatisticsDto.setTotalPayOrderNumber(new Integer(0));
        giftCardConsumRecordStatisticsDto.setTotalPayMoney(new BigDecimal("0.00"));
        giftCardConsumRecordStatisticsDto.setTotalReturnMoney(new BigDecimal("0.00"));
        giftCardConsumRecordStatisticsDto.setTotalSurfaceMoney(new BigDecimal("0.00"));

        //让时间为精准时间，包括时分秒
        initFindData(giftCardConsumRecordRequestDto);


        //获取结果集
        List<GiftCardConsumRecordStatisticsVo> statisticsDataList = giftCardConsumRecordMapper.getStatisticsData(giftCardConsumRecordRequestDto);

        //循环，判断统计的结果数据，需要精准判断出支付与退款

        //nullSafe处理
        statisticsDataList.stream().map(statisticsData -> {

                    // Missing sums or counts become zero so that add and + below never meet null.
                    if (Objects.isNull(statisticsData.getConsumRecordBalance())) {
                        statisticsData.setConsumRecordBalance(new BigDecimal("0.00"));
                    }

                    if (Objects.isNull(statisticsData.getConsumRecordCount())) {
                        statisticsData.setConsumRecordCount(new Integer(0));
                    }

                    if (Objects.isNull(statisticsData.getCardUserAmount())) {
                        statisticsData.setCardUserAmount(new BigDecimal("0.00"));
                    }

                    return statisticsData;
                })
                .forEach(statisticsData -> {
                    // Pay and refund totals are assigned, not added, from the row with that type;
                    // a later row of the same type would replace an earlier one.
                    if (giftCardConsumPayType.equals(statisticsData.getConsumRecordType())) {
                        giftCardConsumRecordStatisticsDto.setTotalPayMoney(statisticsData.getConsumRecordBalance());
                    }

                    if (giftCardConsumReturnType.equals(statisticsData.getConsumRecordType())) {
                        giftCardConsumRecordStatisticsDto.setTotalReturnMoney(statisticsData.getConsumRecordBalance());
                    }


                    // Face value and order count accumulate over every row whatever its type; e.g.
                    // rows (pay: balance 100, count 3, card amount 200) and (refund: balance 20,
                    // count 1, card amount 50) give pay 100, refund 20, face value 250, orders 4.
                    giftCardConsumRecordStatisticsDto.setTotalSurfaceMoney(giftCardConsumRecordStatisticsDto.getTotalSurfaceMoney().add(statisticsData.getCardUserAmount()));
                    giftCardConsumRecordStatisticsDto.setTotalPayOrderNumber(giftCardConsumRecordStatisticsDto.getTotalPayOrderNumber() + statisticsData.getConsumRecordCount());
                });

        return giftCardConsumRecordStatisticsDto;
    }

    /**
     * 导出礼品卡记录
     * @param giftCardConsumRecordRequestDto
     */
    @Override
    public Result exportConsumRecord(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto) {
        // head runs first; its statistics call already normalizes the request, and data then
        // normalizes it again with no change.
        Map<String, Object> map = new HashMap<>();
        map.put("head", head(giftCardConsumRecordRequestDto));
        map.put("data", data(giftCardConsumRecordRequestDto));
        return new Result(ReturnCodeEnum.SUCCEED, map);
    }



    /**
     * 导出表头数据
     * @param giftCardConsumRecordRequestDto
     */
    private List<List<String>> head(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto) {


        //先查询出统计数据
        GiftCardConsumRecordStatisticsDto statisticsDataDto = getStatisticsData(giftCardConsumRecordRequestDto);

        // 表头数据

        List<List<String>> list = new ArrayList<>();

        //第一行
        List<String> head1 = new ArrayList<>();
        // Each inner list is one column with four header levels, top to bottom: title, filter
        // text, total text, and the column label.
        head1.add("礼品卡消费记录数据明细");
        // The range shows only the date part of start and end time, so the end-of-day time set
        // earlier does not appear.
        head1.add("支付时间：" + DateUtil.formatDate(giftCardConsumRecordRequestDto.getStartTime()) + "   —  " + DateUtil.formatDate(giftCardConsumRecordRequestDto.getEndTime()));
        head1.add("支付总金额：" + statisticsDataDto.getTotalPayMoney());
        head1.add("交易门店");
        list.add(head1);

        //第二行
        List<String> head2 = new ArrayList<>();
        head2.add("礼品卡消费记录数据明细");
        head2.add("支付时间：" + DateUtil.formatDate(giftCardConsumRecordRequestDto.getStartTime()) + "   —  " + DateUtil.formatDate(giftCardConsumRecordRequestDto.getEndTime()));
        head2.add("支付总金额：" + statisticsDataDto.getTotalPayMoney());
        head2.add("消费订单号");
        list.add(head2);

        //第三行
        List<String> head3 = new ArrayList<>();
        head3.add("礼品卡消费记录数据明细");
        head3.add("支付时间：" + DateUtil.formatDate(giftCardConsumRecordRequestDto.getStartTime()) + "   —  " + DateUtil.formatDate(giftCardConsumRecordRequestDto.getEndTime()));
        head3.add("退款总金额：" + statisticsDataDto.getTotalReturnMoney());
        head3.add("支付时间");
        list.add(head3);

        //第四行
        List<String> head4 = new ArrayList<>();
        head4.add("礼品卡消费记录数据明细");
        // getCardType runs a lookup on every call, so the three columns showing the card type
        // query it three times.
        head4.add("卡类型：" + getCardType(giftCardConsumRecordRequestDto));
        head4.add("退款总金额：" + statisticsDataDto.getTotalReturnMoney());
        head4.add("支付金额");
        list.add(head4);

        //第五行
        List<String> head5 = new ArrayList<>();
        head5.add("礼品卡消费记录数据明细");
        head5.add("卡类型：" + getCardType(giftCardConsumRecordRequestDto));
        // Blank filler where no total is shown at the third level.
        head5.add("  ");
        head5.add("礼品卡号");
        list.add(head5);
        
        //第六行
        List<String> head6 = new ArrayList<>();
        head6.add("礼品卡消费记录数据明细");
        head6.add("卡类型：" + getCardType(giftCardConsumRecordRequestDto));
        head6.add("  ");
        head6.add("礼品卡名称");
        list.add(head6);

        //第七行
        List<String> head7 = new ArrayList<>();
        head7.add("礼品卡消费记录数据明细");
        // Shows the store filter as a resolved name, or "全部" when no store id is given.
        head7.add("门店：" + getShopName(giftCardConsumRecordRequestDto));
        head7.add("  ");
        head7.add("卡类型");
        list.add(head7);

        //第8行
        List<String> head8 = new ArrayList<>();
        head8.add("礼品卡消费记录数据明细");
        head8.add("门店：" + getShopName(giftCardConsumRecordRequestDto));
        head8.add("  ");
        head8.add("面值金额");
        list.add(head8);

        //第9行
        List<String> head9 = new ArrayList<>();
        head9.add("礼品卡消费记录数据明细");
        head9.add("门店：" + getShopName(giftCardConsumRecordRequestDto));
        head9.add("  ");
        head9.add("目前余额");
        list.add(head9);

        //第10行
        List<String> head10 = new ArrayList<>();
        head10.add("礼品卡消费记录数据明细");
        head10.add(" ");
        head10.add("  ");
        head10.add("退款时间 ");
        list.add(head10);

        //11行
        List<String> head11 = new ArrayList<>();
        head11.add("礼品卡消费记录数据明细");
        head11.add(" ");
        head11.add("  ");
        head11.add("退款金额 ");
        list.add(head11);

        // Eleven columns in order: store, order number, payment time, payment amount, card number,
        // card name, card type, face value, current balance, refund time, refund amount.
        return list;
    }



    /**
     * 获取卡类型名称
     * @param giftCardConsumRecordRequestDto
     * @return
     */
    private String getCardType(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto) {
        // An empty card type means no filter, shown as "全部".
        if (StringUtils.isEmpty(giftCardConsumRecordRequestDto.getCardType())) {
            return "全部";
        }
        // The request's card type is used as the classification's view id to look up its display
        // name.
        GiftCardClassity giftCardClassity = giftCardClassityMapper.selectByViewId(giftCardConsumRecordRequestDto.getCardType());
        return giftCardClassity.getName();
    }


    /**
     * 获取门店名称：
     * 先根据传入的门店id去查询门店，再根据门店结果去查询poi
     * @param giftCardConsumRecordRequestDto
     * @return
     */
    private String getShopName(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto) {
        // An empty id means no store filter, shown as "全部".
        if (StringUtils.isEmpty(giftCardConsumRecordRequestDto.getPoiId())) {
            return "全部";
        }

        // The value is parsed as a numeric shop id, and new Long throws NumberFormatException on
        // non-numeric text.
        ShopEntity shopEntity = shopService.getById(new Long(giftCardConsumRecordRequestDto.getPoiId()));

        // The shop's poi id leads to the poi whose name is shown.
        PoiEntity poiEntity = poiService.getById(shopEntity.getPoiId());
        return poiEntity.getName();
    }



    /**
     * Builds export rows from the same processed list the list endpoint uses, so refund amounts
     * have already been moved into returnMoney.
     */
    private List<GiftCardConsumRecordExcelDto> data(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto) {
        //获取结果集
        List<GiftCardConsumRecordResponseDto> list = getList(giftCardConsumRecordRequestDto);

        //转换为导出对象
        return list.stream().map(giftCardConsumRecordResponseDto -> {
            GiftCardConsumRecordExcelDto giftCardConsumRecordExcelDto = new GiftCardConsumRecordExcelDto();
            // Only properties with matching names and compatible types are copied; any other Excel
            // DTO field keeps its default.
            BeanUtils.copyProperties(giftCardConsumRecordResponseDto, giftCardConsumRecordExcelDto);
            return giftCardConsumRecordExcelDto;
        }).collect(Collectors.toList());
    }



}
