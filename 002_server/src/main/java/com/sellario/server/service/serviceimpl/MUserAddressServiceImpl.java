/*
 * Keeps a user's saved addresses, registered both as a Spring bean and as a Dubbo service. Reads
 * go through MUserAddressDao and writes through AddressMapper. The update, default and delete
 * operations first turn the caller's view id into the internal user id through UserService, then
 * use foreign to refuse any address id the user does not own. Updating address details
 * reverse-geocodes the stored coordinates through GaodeService and walks the Region dictionary
 * from district up to province before writing. Those three operations catch every exception and
 * return an ERROR result instead of throwing.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.SysDict;
import com.base.server.common.service.SysDictService;
import com.sellario.constants.Result;
import com.sellario.domain.MUserAddressEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.GaoDe.GaodeService;
import com.sellario.productOrder.util.StringUtil;
import com.sellario.server.dao.MUserAddressDao;
import com.sellario.server.dao.mapper.AddressMapper;
import com.sellario.service.MUserAddressService;
import com.sellario.service.UserService;
import com.sellario.vo.AddressVo;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MUserAddressServiceImpl implements MUserAddressService {
    private static final Logger log = LoggerFactory.getLogger(MUserAddressServiceImpl.class);
    @Autowired
    private MUserAddressDao mUserAddressDao;
    @Autowired
    private AddressMapper addressMapper;
    @Autowired
    private UserService userService;

    @DubboReference
    private GaodeService gaodeService;

    @DubboReference
    private SysDictService sysDictService;

    /**
     * Works as an upsert keyed on the entity id: a DAO lookup that finds nothing leads to an
     * insert, and any existing row is updated in place.
     */
    public int save(MUserAddressEntity mUserAddressEntity) {
        MUserAddressEntity userAddressEntity = mUserAddressDao.getById(mUserAddressEntity.getId());
        if(userAddressEntity == null){
            return   addressMapper.insert(mUserAddressEntity);
        }else{
            return addressMapper.update(mUserAddressEntity);
        }
    }

    @Override
    public MUserAddressEntity getById(Long id) {
        return mUserAddressDao.getById(id);
    }

    @Override
    public List<MUserAddressEntity> getUserAddressByUserId(Long userId, Integer status) {
        return mUserAddressDao.getUserAddressByUserId(userId,status);
    }

    @Override
    public int insert(MUserAddressEntity mUserAddressEntity) {
        return addressMapper.insert(mUserAddressEntity);
    }

    @Override
    public Result updateDefaultAddress(Long id, Long userViewId, Integer defaultAddress) {
        try{
            //通过userViewId查询用户的id
            Long userId = userService.getUserByViewId(userViewId).getId();
            // The ownership check runs before any write, so another user's address id returns
            // ERROR and changes nothing.
            if (foreign(id, userId)) {
                return new Result(ReturnCodeEnum.ERROR);
            }
            //将所用地址isDefault更改为0
            addressMapper.updateDefaultAddressByUserId(userId);
            //将当前id的地址isDefault更改为1
            if (defaultAddress==0){
                // With defaultAddress 0 the reset above has already run, so the user is left with
                // no default address and the call still reports success.
                return new Result(ReturnCodeEnum.SUCCEED);
            }
            addressMapper.updateDefaultAddress(id);
            return new Result(ReturnCodeEnum.SUCCEED);
        }catch (Exception e ){
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    @Override
    public Result updateAddressInfo(AddressVo addressVo, Long userViewId) {
        try{
            // The ownership check comes before geocoding, so no Gaode or dictionary calls are made
            // for an address the user does not own.
            if (foreign(addressVo.getId(), userService.getUserByViewId(userViewId).getId())) {
                return new Result(ReturnCodeEnum.ERROR);
            }
            // The region codes and names are replaced from the coordinates before saving, so the
            // saved region follows lat and lng rather than any region values the caller sent.
            addressVo = codeUpdated(addressVo);
            addressMapper.updateAddressInfo(addressVo);
            return new Result(ReturnCodeEnum.SUCCEED);
        }catch (Exception e ){
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    // 地址不属于该用户
    private boolean foreign(Long id, Long userId) {
        // True when no address in the user's list has this id; a null id never equals a stored id,
        // so it also counts as foreign.
        return addressMapper.getAddressList(userId).stream().noneMatch(address -> address.getId().equals(id));
    }

    // 编码的更新
    private AddressVo codeUpdated(AddressVo addressVo) {
        // 获取当前的经纬度信息
        String lat = addressVo.getLat();
        String lon = addressVo.getLng();
        // Longitude comes first, so lng 116.48 and lat 39.99 become "116.48,39.99".
        String location = lon+","+lat;
        // 通过高德接口获取到地址的编码
        JSONObject simpleGetInvoke = gaodeService.inverseGeocoding(location);
        log.info("高德返回的信息：{}", simpleGetInvoke);
        // 从高德请求的数据中获取regeocode key对应的数据
        JSONObject regeocode = simpleGetInvoke.getJSONObject("regeocode");
        log.info("解析高德的数据拿到的regeocode数据：{}", regeocode);
        // 从regeocode中获取addressComponent key对应的数据
        JSONObject addressComponent = regeocode.getJSONObject("addressComponent");
        log.info("解析高德的数据拿到的addressComponent数据：{}", addressComponent);
        String adcode = addressComponent.getString("adcode");
        log.info("解析高德的数据拿到的adcode数据：{}", adcode);
        // A blank adcode leaves the region fields exactly as the caller sent them, while the later
        // update still writes the rest of the address.
        if (StringUtil.isBlank(adcode)) {
            return addressVo;
        }
        // 通过sysDictService获取行政编码
        SysDict district = sysDictService.findByTypeAndCode("Region", adcode);
        log.info("县级字典数据：{}", district);
        // 通过district的父级找到市级编码
        // 直接通过父级让他返回一个市级数据就行
        SysDict city = sysDictService.findByTypeAndCode("Region", String.valueOf(district.getParentCode()));
        log.info("市级字典数据：{}", city);
        // 通过city的父级找到省级
        SysDict province = sysDictService.findByTypeAndCode("Region", String.valueOf(city.getParentCode()));
        log.info("省级字典数据：{}", province);

        // Both the dictionary codes and their display values are copied, so codes and names always
        // come from the same three entries.
        addressVo.setProvinceCode(province.getDataCode());
        addressVo.setCityCode(city.getDataCode());
        addressVo.setDistrictCode(district.getDataCode());

        addressVo.setProvinces(province.getDataValue());
        addressVo.setCities(city.getDataValue());
        addressVo.setDistricts(district.getDataValue());

        return addressVo;
    }

    @Override
    public Result deleteAddressInfo(Long id,Long userViewId) {
        try{
            Long userId = userService.getUserByViewId(userViewId).getId();
            if (foreign(id, userId)) {
                return new Result(ReturnCodeEnum.ERROR);
            }

            //判断当前用户地址是否是默认地址
            Long defaultAddressId=addressMapper.getDefaultAddressId(userId);
            // Deleting the current default promotes another address; deleting any other address
            // leaves the default untouched.
            if (id.equals(defaultAddressId)){
                //用户地址是默认地址
                //将将选择的地址删除
                addressMapper.deleteAddressInfo(id);
                //查询用户剩余的地址   列表
                List<AddressVo> addressList = addressMapper.getAddressList(userId);
                // If the deleted address was the last one, nothing is promoted and the user has no
                // default. Otherwise the first address the mapper lists becomes the default.
                if (addressList.size()>0){
                    //获取最新的地址id
                    Long id1 = addressList.get(0).getId();
                    //将最新的地址设置为默认地址
                    addressMapper.updateDefaultAddress(id1);
                }
            }else{
                //用户地址非默认地址
                //将选择的地址删除
                addressMapper.deleteAddressInfo(id);
            }

            return new Result(ReturnCodeEnum.SUCCEED);
        }catch (Exception e ){
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }
}
