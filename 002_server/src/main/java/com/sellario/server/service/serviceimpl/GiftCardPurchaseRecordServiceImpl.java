/*
 * Serves a tenant's gift card sales list, with paging and summary totals, and builds header and
 * row data for an export of the same records. Each query turns the request's comma-separated
 * logical order types ("1" purchased, "2" refunded) into database status codes through
 * logicMapping, and splits the card type filter into an array. Both are passed to the record
 * mapper together with the request. getList replaces each row's status code with display text, and
 * clearData relies on that text to decide which rows keep their refund fields. Paging is applied
 * only by calling PageHelper.startPage immediately before getList, which happens in the list path
 * but not in export.
 */
package com.sellario.server.service.serviceimpl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.sellario.constants.Result;
import com.sellario.domain.GiftCardClassity;
import com.sellario.domain.GiftCardPurchaseRecord;
import com.sellario.dto.GiftCardPurchaseRecordRequestDto;
import com.sellario.dto.GiftCardPurchaseRecordResponseDto;
import com.sellario.dto.GiftCardPurchaseRecordStatisticsDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.GiftCardClassityMapper;
import com.sellario.server.dao.mapper.GiftCardPurchaseRecordMapper;
import com.sellario.service.GiftCardPurchaseRecordService;
import com.sellario.util.ValidationAssert;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@DubboService(interfaceName = "com.sellario.service.GiftCardPurchaseRecordService")
public class GiftCardPurchaseRecordServiceImpl implements GiftCardPurchaseRecordService {
    /**
     * Shared by all instances; the static initializer uses it to log when the mapping tables are
     * built.
     */
    private static final Logger log = LoggerFactory.getLogger(GiftCardPurchaseRecordServiceImpl.class);

    @Resource
    private HttpServletResponse response;

    /**
     * Used only by getCardType, which looks up a card type's display name for the export header.
     */
    @Resource
    private GiftCardClassityMapper giftCardClassityMapper;

    /**
     * Logical order type codes accepted in the request's orderType field; each is a key of
     * logicMapping.
     */
    private static final String LOGIC_PURCHASE = "1";
    private static final String LOGIC_RETURN = "2";

    // 逻辑订单状态表
    private static Map<String, List<String>> logicMapping;

    // 数据库订单状态 -> 显示文字
    private static Map<String, String> literalMapping;

    static {
        // Expanding "1,2" yields statuses 1, 2, 3, 5 and 4. Status "0" has display text below but
        // belongs to no logical type, so it never appears in a status list sent to the mapper.
        logicMapping = new HashMap<>();
        // 逻辑订单状态 1  对应 数据库 订单状态  1，2,3,5
        logicMapping.put(LOGIC_PURCHASE, Arrays.asList("1", "2", "3", "5"));
        logicMapping.put(LOGIC_RETURN, Arrays.asList("4"));
        // Database status code to display text; getList sets the status of any code missing here
        // to null.
        literalMapping = new HashMap<>();
        literalMapping.put("0","已购买");
        literalMapping.put("1","已购买");
        literalMapping.put("2","已购买");
        literalMapping.put("3","已购买");
        literalMapping.put("4","已退款");
        literalMapping.put("5","已购买");
        log.info("初始化 礼品卡逻辑映射表...");
    }

    /**
     * Must equal the text mapped for status "4", because clearData compares it with rows whose
     * status getList has already translated.
     */
    private static String literalReturn = "已退款";


    /**
     * Runs the list, statistics, refund-sum, lookup and refund-check update queries; the filtered
     * queries all take the same expanded status list and card array.
     */
    @Resource
    private GiftCardPurchaseRecordMapper giftCardPurchaseRecordMapper;

    /**
     * 礼品卡销售查询
     *
     * @param giftCardPurchaseRecordDto
     * @return
     */
    @Override
    public Result getGiftCardPurchaseRecordList(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) {
        // The DTO, page number, page size and tenant id are checked before any paging or query
        // starts.
        ValidationAssert.isNotNull(giftCardPurchaseRecordDto, "礼品卡查询参数");
        ValidationAssert.isNotNull(giftCardPurchaseRecordDto.getPageNum(), "pageNum");
        ValidationAssert.isNotNull(giftCardPurchaseRecordDto.getPageSize(), "pageSize");
        ValidationAssert.isNotNull(giftCardPurchaseRecordDto.getTenantId(), "tenantId");

        // 分页
        PageHelper.startPage(giftCardPurchaseRecordDto.getPageNum(), giftCardPurchaseRecordDto.getPageSize());

        // 查询数据
        List<GiftCardPurchaseRecordResponseDto> giftCardPurchaseRecordResponseDtoList = getList(giftCardPurchaseRecordDto);

        // 获取 查询总数
        PageInfo<GiftCardPurchaseRecordResponseDto> pageInfo = new PageInfo<>(giftCardPurchaseRecordResponseDtoList);
        // This count covers all pages, because the mapper query inside getList is the one paged by
        // the startPage call just before it. Any query added between those two calls would take
        // the paging instead.
        long total = pageInfo.getTotal();

        // 清洗数据
        List<GiftCardPurchaseRecordResponseDto> clearGiftCardPurchaseRecordResponseDtoList = clearData(giftCardPurchaseRecordResponseDtoList);

        // 获取 统计数据
        GiftCardPurchaseRecordStatisticsDto statisticsData = getStatisticsData(giftCardPurchaseRecordDto);

        // 组装
        Map<String, Object> map = new HashMap<>();
        // The response map holds the cleaned page rows, the unpaged total count and the totals,
        // which are computed over the same filters.
        map.put("list", clearGiftCardPurchaseRecordResponseDtoList);
        map.put("total", total);
        map.put("statistics", statisticsData);
        return new Result(ReturnCodeEnum.SUCCEED, map);
    }

    /**
     * 清洗数据  只有已退款的记录保留退款时间和退款金额，其余清空
     * @param giftCardPurchaseRecordResponseDtoList
     * @return
     */
    private List<GiftCardPurchaseRecordResponseDto> clearData(List<GiftCardPurchaseRecordResponseDto> giftCardPurchaseRecordResponseDtoList) {
        // Changes the given rows in place and returns them in a new list. For example, a row with
        // database status "4" reads "已退款" after getList and keeps its return time and money, while
        // status "2" reads "已购买" and has both fields cleared.
        return giftCardPurchaseRecordResponseDtoList.stream()
                .map(giftCardPurchaseRecordResponseDto -> {
                    if (literalReturn.equals(giftCardPurchaseRecordResponseDto.getOrderStatus())){
                       return giftCardPurchaseRecordResponseDto;
                    }
                    giftCardPurchaseRecordResponseDto.setReturnTime(null);
                    giftCardPurchaseRecordResponseDto.setReturnMoney(null);
                    return giftCardPurchaseRecordResponseDto;
                })
                .collect(Collectors.toList());
    }

    /**
     * 导出数据
     *
     * @param giftCardPurchaseRecordDto
     * @return
     * @throws IOException
     */
    @Override
    public Result export(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) throws IOException {
        // No startPage call comes before this, so data() returns every row that matches the
        // filters, not one page.
        Map<String, Object> map = new HashMap<>();
        List<List<String>> headList = head(giftCardPurchaseRecordDto);
        List dataList = data(giftCardPurchaseRecordDto);
        map.put("head", headList);
        map.put("data", dataList);
        return new Result(ReturnCodeEnum.SUCCEED, map);
    }

    /**
     * 头信息
     *
     * @param giftCardPurchaseRecordDto
     * @return
     */
    private List<List<String>> head(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) {
        // The totals are fetched once and reused in every column header.
        GiftCardPurchaseRecordStatisticsDto statisticsData = getStatisticsData(giftCardPurchaseRecordDto);
        // Each inner list is one column's header path from top to bottom: title, a filter label, a
        // total, then the column name. Neighbouring columns repeat the same upper cells.
        List<List<String>> list = new ArrayList<>();

        List<String> head1 = new ArrayList<>();
        head1.add("礼品卡销售数据明细");
        head1.add("购卡时间：" + DateUtil.formatDateTime(giftCardPurchaseRecordDto.getStartTime()) + "  —  " + DateUtil.formatDateTime(giftCardPurchaseRecordDto.getEndTime()));
        head1.add("订单总金额：" + statisticsData.getTotalOrderMoney());
        head1.add("购买时间");
        list.add(head1);

        List<String> head2 = new ArrayList<>();
        head2.add("礼品卡销售数据明细");
        head2.add("购卡时间：" + DateUtil.formatDateTime(giftCardPurchaseRecordDto.getStartTime()) + "  —  " + DateUtil.formatDateTime(giftCardPurchaseRecordDto.getEndTime()));
        head2.add("订单总金额：" + statisticsData.getTotalOrderMoney());
        head2.add("订单编号");
        list.add(head2);

        List<String> head3 = new ArrayList<>();
        head3.add("礼品卡销售数据明细");
        head3.add("购卡时间：" + DateUtil.formatDateTime(giftCardPurchaseRecordDto.getStartTime()) + "  —  " + DateUtil.formatDateTime(giftCardPurchaseRecordDto.getEndTime()));
        head3.add("入账总金额：" + statisticsData.getTotalEntryMoney());
        head3.add("订单状态");
        list.add(head3);

        List<String> head4 = new ArrayList<>();
        head4.add("礼品卡销售数据明细");
        // getOrderStatus gives "全部" for no type or several types, and one label for a single type.
        head4.add("订单状态：" + getOrderStatus(giftCardPurchaseRecordDto));
        head4.add("入账总金额：" + statisticsData.getTotalEntryMoney());
        head4.add("订单金额");
        list.add(head4);

        List<String> head5 = new ArrayList<>();
        head5.add("礼品卡销售数据明细");
        head5.add("订单状态：" + getOrderStatus(giftCardPurchaseRecordDto));
        head5.add("退款总金额：" + statisticsData.getReturnMoney());
        head5.add("入账金额");
        list.add(head5);

        List<String> head6 = new ArrayList<>();
        head6.add("礼品卡销售数据明细");
        head6.add("订单状态：" + getOrderStatus(giftCardPurchaseRecordDto));
        head6.add("退款总金额：" + statisticsData.getReturnMoney());
        head6.add("购买人");
        list.add(head6);

        List<String> head7 = new ArrayList<>();
        head7.add("礼品卡销售数据明细");
        // getCardType runs a mapper lookup on each call, so these three columns cause three
        // lookups.
        head7.add("卡类型：" + getCardType(giftCardPurchaseRecordDto));
        head7.add("礼品卡面值总金额：" + statisticsData.getSurfaceMoney());
        head7.add("购买人手机号");
        list.add(head7);

        List<String> head8 = new ArrayList<>();
        head8.add("礼品卡销售数据明细");
        head8.add("卡类型：" + getCardType(giftCardPurchaseRecordDto));
        head8.add("礼品卡面值总金额：" + statisticsData.getSurfaceMoney());
        head8.add("礼品卡名称");
        list.add(head8);

        List<String> head9 = new ArrayList<>();
        head9.add("礼品卡销售数据明细");
        head9.add("卡类型：" + getCardType(giftCardPurchaseRecordDto));
        head9.add("礼品卡面值总金额：" + statisticsData.getSurfaceMoney());
        head9.add("卡类型");
        list.add(head9);

        List<String> head10 = new ArrayList<>();
        head10.add("礼品卡销售数据明细");
        // A single space fills the filter row for the last four columns, which have no filter
        // label.
        head10.add(" ");
        head10.add("订单数（礼品卡数）：" + statisticsData.getTotalOrderNumber());
        head10.add("礼品卡号");
        list.add(head10);

        List<String> head11 = new ArrayList<>();
        head11.add("礼品卡销售数据明细");
        head11.add(" ");
        head11.add("订单数（礼品卡数）：" + statisticsData.getTotalOrderNumber());
        head11.add("礼品卡面值金额");
        list.add(head11);

        List<String> head12 = new ArrayList<>();
        head12.add("礼品卡销售数据明细");
        head12.add(" ");
        head12.add("订单数（礼品卡数）：" + statisticsData.getTotalOrderNumber());
        head12.add("退款时间");
        list.add(head12);

        List<String> head13 = new ArrayList<>();
        head13.add("礼品卡销售数据明细");
        head13.add(" ");
        head13.add("订单数（礼品卡数）：" + statisticsData.getTotalOrderNumber());
        head13.add("退款金额");
        list.add(head13);
        return list;
    }


    /**
     * 导出数据行
     *
     * @param giftCardPurchaseRecordDto
     * @return
     */
    private List data(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) {
        // Uses the same query and cleaning as the list view, without paging.
        List<GiftCardPurchaseRecordResponseDto> cardPurchaseRecordResponseDtoList = getList(giftCardPurchaseRecordDto);
        return clearData(cardPurchaseRecordResponseDtoList);
    }

    /**
     * 获取 订单类型
     * @param giftCardPurchaseRecordDto
     * @return
     */
    private String getOrderStatus(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) {
        // Returns "全部" when orderType is empty or holds a comma. Otherwise it returns "已购买" for
        // "1" and "已退款" for any other single value, so "2" gives "已退款".
        if (StringUtils.isEmpty(giftCardPurchaseRecordDto.getOrderType()) || giftCardPurchaseRecordDto.getOrderType().contains(",")){
            return "全部";
        }
        return "1".equals(giftCardPurchaseRecordDto.getOrderType()) ? "已购买":"已退款";
    }

    /**
     * 获取 卡类型
     * @param giftCardPurchaseRecordDto
     * @return
     */
    private String getCardType(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) {
        // A non-empty value is passed to selectByViewId as the whole string, even when it holds
        // several ids.
        if(StringUtils.isEmpty(giftCardPurchaseRecordDto.getCardType())){
            return "全部";
        }
        GiftCardClassity giftCardClassity = giftCardClassityMapper.selectByViewId(giftCardPurchaseRecordDto.getCardType());
        return giftCardClassity.getName();
    }


    /**
     * 通用查询
     *
     * @param giftCardPurchaseRecordDto
     * @return
     */
    private List<GiftCardPurchaseRecordResponseDto> getList(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) {
        ArrayList<String> orderTypeList = getOrderTypeList(giftCardPurchaseRecordDto);

        String[] strings = getCardTypeArray(giftCardPurchaseRecordDto);
        // The card type array is null when no card filter was given.
        List<GiftCardPurchaseRecordResponseDto> giftCardPurchaseRecordList = giftCardPurchaseRecordMapper.getGiftCardPurchaseRecordList(giftCardPurchaseRecordDto, orderTypeList, strings);
        if (CollectionUtil.isNotEmpty(giftCardPurchaseRecordList)) {
            for (GiftCardPurchaseRecordResponseDto giftCardPurchaseRecordResponseDto : giftCardPurchaseRecordList) {
                // Overwrites the raw code with its display text; a code missing from
                // literalMapping becomes null.
                giftCardPurchaseRecordResponseDto.setOrderStatus(literalMapping.get(giftCardPurchaseRecordResponseDto.getOrderStatus()));
            }
        }
        return giftCardPurchaseRecordList;
    }

    private ArrayList<String> getOrderTypeList(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) {
        // A null or empty orderType is treated as "1,2", meaning every status listed in
        // logicMapping.
        if (giftCardPurchaseRecordDto.getOrderType() == null || "".equals(giftCardPurchaseRecordDto.getOrderType())) {
            return getOrderType("1,2");
        }
        return getOrderType(giftCardPurchaseRecordDto.getOrderType());
    }



    /**
     * 订单类型  1 2 -->  1，2,3,5   4
     *
     * @param orderType
     * @return
     */
    private ArrayList<String> getOrderType(String orderType) {
        // Codes with no entry are skipped, so "2,9" gives [4], and an input with no known codes
        // gives an empty list. A repeated code such as "1,1" adds its statuses twice.
        String[] logicOrderTypeArray = orderType.split(",");
        ArrayList<String> databaseOrderType = new ArrayList<>();
        for (String originalOrder : logicOrderTypeArray) {
            if (Objects.nonNull(logicMapping.get(originalOrder))) {
                databaseOrderType.addAll(logicMapping.get(originalOrder));
            }
        }
        return databaseOrderType;
    }

    /**
     * 卡类型  以逗号分隔   id1,id2,id3,id4
     *
     * @param giftCardPurchaseRecordDto
     * @return
     */
    public String[] getCardTypeArray(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) {
        // "a,b" gives ["a", "b"]; a null or empty cardType gives null.
        if (StringUtils.isNotEmpty(giftCardPurchaseRecordDto.getCardType())) {
            return giftCardPurchaseRecordDto.getCardType().split(",");
        }
        return null;
    }

    /**
     * 统计 数据
     *
     * @param giftCardPurchaseRecordDto
     * @return
     */
    private GiftCardPurchaseRecordStatisticsDto getStatisticsData(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) {
        // Uses the same status list and card filter as getList, so the totals match the listed
        // rows.
        ArrayList<String> orderTypeList = getOrderTypeList(giftCardPurchaseRecordDto);
        String[] cardTypeArray = getCardTypeArray(giftCardPurchaseRecordDto);
        GiftCardPurchaseRecordStatisticsDto statisticsData = giftCardPurchaseRecordMapper.getStatisticsData(giftCardPurchaseRecordDto, orderTypeList, cardTypeArray);
        // Return money defaults to 0 and is replaced only when the refund query below runs and
        // returns a non-null sum.
        statisticsData.setReturnMoney(new BigDecimal("0"));
        // The refund sum is queried when no order type is given or the type string contains "2".
        // It always uses status list [4], whatever other types were requested. With orderType "1",
        // return money stays 0.
        if (   giftCardPurchaseRecordDto.getOrderType() == null || "".equals(giftCardPurchaseRecordDto.getOrderType()) ||  giftCardPurchaseRecordDto.getOrderType().indexOf("2") > -1) {
            orderTypeList = getOrderType("2");
            BigDecimal returnMoney = giftCardPurchaseRecordMapper.getReturnMoney(giftCardPurchaseRecordDto, orderTypeList, cardTypeArray);
            if(Objects.nonNull(returnMoney)){
                statisticsData.setReturnMoney(returnMoney);
            }
        }
        // When the mapper leaves total order money null, the order, entry and face-value totals
        // are all set to 0, and the order count is left as returned.
        if (Objects.isNull(statisticsData.getTotalOrderMoney())) {
            statisticsData.setTotalOrderMoney(new BigDecimal("0"));
            statisticsData.setTotalEntryMoney(new BigDecimal("0"));
            statisticsData.setSurfaceMoney(new BigDecimal("0"));
        }
        return statisticsData;
    }

    @Override
    public List<GiftCardPurchaseRecord> queryGiftCardByViewId(String viewIds) {
        // The viewIds string is passed to the mapper unchanged.
        return giftCardPurchaseRecordMapper.selectByViewIds(viewIds);
    }

    @Override
    public int updatedRefundCheckByOrderViewIds(String orderViewIds, String refundCheck) {
        // Returns the row count reported by the mapper's update.
        return giftCardPurchaseRecordMapper.updateRefundCheckByViewIds(orderViewIds,refundCheck);
    }
}
