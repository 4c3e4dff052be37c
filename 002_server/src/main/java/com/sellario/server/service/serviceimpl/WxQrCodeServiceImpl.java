/*
 * Generates WeChat mini-program codes for several pages, uploads the image bytes and hands back
 * the resulting share code. The create methods build a scene string and page path and call
 * saveQrCode, which calls getGetCode to load the appId's config, build a WxMaService and request
 * an unlimited code; the returned bytes are then uploaded under a random .png name. createQrCode
 * caches per id through the mapper: a stored share code is returned as is, otherwise one is
 * generated and saved. Missing config or a failed request becomes null along the chain, which
 * callers turn into an error result. getUnlimited instead posts to the HTTP endpoint directly with
 * a tenant access token.
 */
package com.sellario.server.service.serviceimpl;

import cn.binarywang.wx.miniapp.api.WxMaQrcodeService;
import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaCodeLineColor;

import com.alibaba.fastjson.JSON;
import com.sellario.constants.Result;
import com.sellario.domain.WxConfigEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.WxConfigDao;
import com.sellario.server.dao.mapper.WxQrCodeMapper;
import com.sellario.server.service.util.QiniuUtils;
import com.sellario.server.service.util.weixin.WxQrCodeConfiguration;
import com.sellario.service.MDistributionTenantSettingService;
import com.sellario.service.WxPushService;
import com.sellario.service.WxQrCodeService;
import com.sellario.util.HttpClientUtils;
import com.sellario.util.StringUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.QrCodeVo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class WxQrCodeServiceImpl implements WxQrCodeService {

	private static final Logger log = LoggerFactory.getLogger(WxQrCodeServiceImpl.class);

	@Autowired
	private WxQrCodeMapper wxQrCodeMapper;

	@Autowired
	private WxConfigDao wxConfigDao;


	@Autowired
	private WxPushService wxPushService;
	@Autowired
	private MDistributionTenantSettingService mDistributionTenantSettingService;
	/**
	 * Prefix built from the wx.api-host property, with the public API host as default;
	 * getUnlimited appends the access token to it.
	 */
	@Value("${wx.api-host:https://api.weixin.qq.com}/wxa/getwxacodeunlimit?access_token=")
	private String unlimitedUrl;

	/**
	 * createGoodsQrCode and createActivityQrCode treat a null result as no stored record.
	 */
	public QrCodeVo selectShareCodeById(Long id) {
		return wxQrCodeMapper.selectShareCodeById(id);
	}

	public Integer addShareCode(String shareCode, Long id) {
		return wxQrCodeMapper.addShareCode(shareCode, id);
	}

	/**
	 * Page path used for codes made through createQrCode and updateShaerCode.
	 */
	public static String MINIAPP_CATEGORY_PAGE = "pages/classify/pages/main/index";

	/**
	 * 更新并保存链接
	 */
	public QrCodeVo updateShaerCode(Long id, String appId, String params) {
		// Generation or storage errors are logged and swallowed, and the row is still re-read, so
		// a failure shows up as an empty share code that createQrCode reports as an error.
		try {
			String shareCode = saveQrCode(params, appId, MINIAPP_CATEGORY_PAGE);
			log.info("生成的小程序码保存链接share_id:" + shareCode);
			addShareCode(shareCode, id);
		} catch (Exception e) {
			log.info("更新share_id出错", e);
		}
		return selectShareCodeById(id);
	}

	@Override
	public Result<QrCodeVo> createQrCode(Long id, String appId, String params) {
		// A non-empty stored code is returned without contacting WeChat; a new code is generated
		// and saved only when none is stored.
		QrCodeVo shareCode = selectShareCodeById(id);
		if (StringUtil.isNotEmpty(shareCode.getShareCode())) {
			return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), shareCode);
		}
		shareCode = updateShaerCode(id, appId, params);
		if (StringUtil.isEmpty(shareCode.getShareCode())) {
			return new Result(ReturnCodeEnum.ERROR.getValue(), "生成小程序码失败", shareCode);
		}
		return  new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), shareCode);
	}


	@Override
	public Result<QrCodeVo> createGoodsQrCode(Long id, String appId,String params,Long shopId,String spuId) {

		//拼接参数
		params = "params="+params;
		// For example, params "42" becomes the scene "params=42" for the product detail page.
		String shareCode = saveQrCode(params, appId, "proDetail/pages/main/index");
		log.info("商品生成小程序二维码");
		if (Objects.isNull(shareCode)) {
			return new Result(ReturnCodeEnum.ERROR.getValue(), "生成小程序码失败", null);
		}
		// The new code is only set on the returned object, not saved through addShareCode.
		QrCodeVo qrCodeVo = this.selectShareCodeById(id);
		if(Objects.isNull(qrCodeVo)){
			qrCodeVo = new QrCodeVo();
		}
		qrCodeVo.setShareCode(shareCode);
		return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), qrCodeVo);
	}

	public 	Result<QrCodeVo> createActivityQrCode(String appId,Long  userId) {
		String params = "userId="+userId;
		String shareCode = saveQrCode(params, appId, "personal/pages/drawLottery/main/index");
		log.info("活动生成小程序码");
		if (Objects.isNull(shareCode)) {
			return new Result(ReturnCodeEnum.ERROR.getValue(), "生成小程序码失败", null);
		}
		// userId doubles as the record id for the lookup, and the generated code is not saved.
		QrCodeVo qrCodeVo = this.selectShareCodeById(userId);
		if(Objects.isNull(qrCodeVo)){
			qrCodeVo = new QrCodeVo();
		}
		qrCodeVo.setShareCode(shareCode);
		return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), qrCodeVo);
	}

	@Override
	public String createCouponQrCode(String appId, Long activityId) {
		String params = "activityId="+activityId;
		// The value from saveQrCode is returned unchanged, so it is null when config is missing or
		// generation fails.
		String shareCode = saveQrCode(params, appId, "personal/pages/activity/coupon/index");
		log.info("活动生成小程序码");
		return shareCode;
	}

	public byte[] getGetCode(String params, String appId, String path) {
		// An appId with no stored config yields null, which saveQrCode passes on as failure.
		WxConfigEntity config = wxConfigDao.getConfig(appId);
		if (Objects.isNull(config)) {
			return null;
		}
		WxMaService wxMaService = WxQrCodeConfiguration.getWxMaService(config.getAppId(), config.getSecret(),
				config.getToken(), config.getAesKey());
		WxMaQrcodeService wxMaQrcodeService = wxMaService.getQrcodeService();
		// 生成小程序码颜色，默认0，0，0，黑色
		WxMaCodeLineColor lineColor = new WxMaCodeLineColor("0", "0", "0");
		byte[] qrCodeBytes = null;
		try {
			// The call passes the scene, the page, checkPath false, env version "release", width
			// 430, autoColor false, the black line color and a non-transparent background; any
			// exception leaves qrCodeBytes null.
			log.info("微信生成小程序码参数params:{},path:{}", params, path);
			// 小程序码宽度（单位px）
			qrCodeBytes = wxMaQrcodeService.createWxaCodeUnlimitBytes(params, path, false, "release", 430, false, lineColor,false);

		} catch (Exception e) {
			log.error("生成小程序码出错:{}", e.getMessage(), e);
		}
		return qrCodeBytes;
	}

	/**
	 * 保存二维码
	 */
	@Override
	public String saveQrCode(String params, String appId, String path) {
		// Nothing is uploaded when no bytes came back.
		byte[] file = getGetCode(params, appId, path);
		if (Objects.isNull(file)) {
			return null;
		}
		// A UUID-based file name gives each upload its own key, and the upload helper's return
		// value becomes the share code.
		return QiniuUtils.upload(file, UniqueKeyGenerator.generateUUID() + ".png");
	}

	/*
	 * 生成不限制二维码
	 */
	@Override
	public Result getUnlimited(String tenantId) {
		log.info("进入方法体------------");
		// The token is fetched per tenant and appended to unlimitedUrl when posting below.
		String accessToken = wxPushService.getAccessToken(tenantId);
		log.info("获取到accessToken------------");
		String params = UniqueKeyGenerator.generateUUID();
		params.substring(0,11);
		// Request body fields scene, width and page are serialized to JSON with fastjson.
		Map<String, Object> map = new HashMap<>();
		map.put("scene","a=1");
		map.put("width",50);
		map.put("page", "pages/proDetail/pages/main/index");
		String jsonString = JSON.toJSONString(map);
		System.out.println("jsonString---->"+jsonString);
	byte[] data =HttpClientUtils.post(unlimitedUrl+accessToken,jsonString);
	// The raw response bytes are serialized to a JSON string by fastjson and returned as the
	// result data.
	String s = JSON.toJSONString(data);
		return new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功",s);
	}
}
