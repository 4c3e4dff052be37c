/*
 * Serves a Spring and Dubbo service over user distribution data, handing all reads and writes to
 * two mappers: one for parent–child user relations and one for orders credited to a beneficiary.
 * Most methods pass calls straight through. relationsInsert checks the pair before writing.
 * showDistributionDetail combines two order queries into one map.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.constants.Result;
import com.sellario.domain.DistributionOrders;
import com.sellario.domain.DistributionRelations;
import com.sellario.dto.DistributionDetailDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.DistributionOrdersMapper;
import com.sellario.server.dao.mapper.DistributionRelationsMapper;
import com.sellario.service.DistributionService;
import com.sellario.vo.DistributionRelationsVo;
import com.sellario.vo.GFriendVo;

import java.util.HashMap;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class DistributionServiceImpl implements DistributionService{

    @Autowired
    private DistributionRelationsMapper relationsDao;
    @Autowired
    private DistributionOrdersMapper ordersDao;

    @Override
    public List<DistributionRelations> getUsersByParentId(Long parentId) {
        return relationsDao.getUserListByParentId(parentId);
    }

    @Override
    public List<DistributionOrders> getOrdersByBeneficiaryId(Long beneficiaryId) {
        return ordersDao.getOrderListByBeneficiaryId(beneficiaryId);
    }

    @Override
    public Long getParentIdByUserId(Long userId) {
        return relationsDao.getParentIdByUserId(userId);
    }

    @Override
    public Result relationsInsert(DistributionRelationsVo relationsVo) {
        // A user may not be their own parent, so this returns an ERROR result and writes nothing;
        // equals is called on the parent id, so a null parent id throws NullPointerException.
        if(relationsVo.getParentId().equals(relationsVo.getUserId())){
            return new Result(ReturnCodeEnum.ERROR.getValue(),ReturnCodeEnum.ERROR.getDisplay(),"邀请别人试试吧");
        }
        // Only a user with no recorded parent gets a new relation row, so each user gains at most
        // one parent through this method; a second invite returns ERROR.
        Long parentId = relationsDao.getParentIdByUserId(relationsVo.getUserId());
        if(parentId==null){
            relationsDao.saveDistributionRelations(relationsVo);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),"邀请成功");
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(),ReturnCodeEnum.ERROR.getDisplay(),"您已被邀请过了");
    }

    @Override
    public int ordersInsert(DistributionOrders orders) {
        return ordersDao.saveDistributionOrders(orders);
    }

    @Override
    public HashMap<String, Object> showDistributionDetail(Long beneficiaryId) {
        // The map always holds two keys: countPurchaser and sumMoney.
        HashMap<String, Object> result = new HashMap<>();
        DistributionDetailDto distributionDetailDto = ordersDao.showDistributionDetail(beneficiaryId);
        List<GFriendVo> gFriendVos = selectGFriendByBeneficiaryId(beneficiaryId);
        int countPurchaser = 0;
        // countPurchaser is the number of friend rows for the beneficiary, or 0 when the mapper
        // returns null; for example, three rows give 3.
        if(null!=gFriendVos){
            countPurchaser = gFriendVos.size();
        }
        result.put("countPurchaser",countPurchaser);
        // sumMoney is copied as is from the aggregate row returned by showDistributionDetail.
        result.put("sumMoney",distributionDetailDto.getSumMoney());
        return result;
    }

    @Override
    public List<GFriendVo> selectGFriendByBeneficiaryId(Long beneficiaryId) {
        return ordersDao.selectGFriendByBeneficiaryId(beneficiaryId);
    }

    @Override
    public DistributionRelations getByUserId(Long userId) {
        return relationsDao.getByUserId(userId);
    }
}
