/*
 * Registers two Spring MVC interceptors and the static resource mappings. BaseIntercepter runs on
 * every path except a long list of exclusions, while RateLimiterInterceptor runs only on four
 * order and goods endpoints. Registration order sets run order. For the two order endpoints both
 * interceptors match, so BaseIntercepter's preHandle runs first and the rate limiter is reached
 * only if it returns true.
 */
package com.sellario.server.config;

import com.sellario.server.config.limit.RateLimiterInterceptor;
import com.sellario.server.intecepter.BaseIntercepter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurationSupport;

@Configuration
public class WebConfig extends WebMvcConfigurationSupport {

    @Autowired
    private BaseIntercepter baseIntercepter;

    @Autowired
    private RateLimiterInterceptor rateLimiterInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(baseIntercepter)
                .addPathPatterns("/**")

                .excludePathPatterns("/api/dy/**")
                .excludePathPatterns("/api/wx/**")
                .excludePathPatterns("/api/homePage/getUrl")
                .excludePathPatterns("/api/homePage/getBanner")
                .excludePathPatterns("/api/homePage/getHomeListCity")
                .excludePathPatterns("/api/homePage/getCityShop")
                .excludePathPatterns("/error/**")
                .excludePathPatterns("/api/test/**")
                .excludePathPatterns("/testapi/**")
                .excludePathPatterns("/api/order/payNotify")
                .excludePathPatterns("/api/order/getCartList/v1")
                .excludePathPatterns("/user/payNotify")
                .excludePathPatterns("/api/order/refundWxPay")
                .excludePathPatterns("/api/order/refundnotifyurl")
                //分销放行
                .excludePathPatterns("/api/distribution/relationsInsert")
                .excludePathPatterns("/api/mcoupon/newUserCoupon")
                .excludePathPatterns("/api/userGiftCard/payNotify")

                .excludePathPatterns("/lbs/**")

                .excludePathPatterns("/api/multiSpec/**")
                //放行根据红包ID接收礼品卡
                .excludePathPatterns("/api/giveGiftCard/ifReceived")
                //放行新用户保存
                .excludePathPatterns("/api/channelNewUser/saveNewUser")
                //放行填写分享码后页面所需信息接口
                .excludePathPatterns("/api/multiSpec/getShopNotice")
                .excludePathPatterns("/api/multiSpec/getShopConf")
                //放行小程序码获取接口
                .excludePathPatterns("/api/shopCode/createShopCode")

                .excludePathPatterns("/api/homeAndSetting/getByTenantId")
                .excludePathPatterns("/api/distributionManage/*")
                .excludePathPatterns("/api/homeAndSetting/*")
                //放行门店取货码使用接口
                .excludePathPatterns("/api/takeGoodsCode/useOneTakeGoodsCode")
                .excludePathPatterns("/api/personalCenter/*")
                .excludePathPatterns("/api/distributionManage/getRebateExpenses")

                .excludePathPatterns("/api/activity/mActivityDetail")
                .excludePathPatterns("/api/activity/mActivityRandomPrizeRecord")
                .excludePathPatterns("/api/musercoupon/mUserCouponInfo")
                .excludePathPatterns("/api/musercoupon/mCouponSpus")
                .excludePathPatterns("/api/musercoupon/mCouponShops")
                .excludePathPatterns("/api/musercoupon/consumeCoupon")
                .excludePathPatterns("/pay_notify/**")
                .excludePathPatterns("/api/activity/getOnGoingCouponActivity")
                .excludePathPatterns("/api/vip/getTenantVip")

                .excludePathPatterns("/api/goods/getSpuGoodsSpecs")
                .excludePathPatterns("/api/goods/getMSkuDetail")
                .excludePathPatterns("/api/goods/getMSkuDetail")
                .excludePathPatterns("/api/homePageConf/**")
                .excludePathPatterns("/api/goods/getShopsBySpuId")
                .excludePathPatterns("/loadBalance/hyProfitSharing")
                .excludePathPatterns("/api/card/getVerificationCode")
                .excludePathPatterns("/loadBalance/shuakuvip")
                .excludePathPatterns("/coupon/goods/batchCouponGoodsDetails")
                .excludePathPatterns("/api/distribution/goodsRebate")
                .excludePathPatterns("/basicDecoration/getOpenContent")
        ;

        // Only these four exact paths are throttled, so a new endpoint that needs a limit must be
        // added here. Because this interceptor is registered second, a request that
        // BaseIntercepter rejects never reaches tryAcquire.
        registry.addInterceptor(rateLimiterInterceptor)
                .addPathPatterns("/api/order/insertOrders")
                .addPathPatterns("/api/order/getOrderConfirm")
                .addPathPatterns("/api/goods/getSpuGoodsSpecs")
                .addPathPatterns("/api/goods/getMSkuDetail");
    }


    /**
     * 过滤静态资源
     */
    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        //微信验证文件
        registry.addResourceHandler("/MP_**").addResourceLocations("classpath:/static/");
        // Serves one fixed file name from classpath:/static/, while /MP_** above serves root-level
        // names starting with MP_ from the same folder.
        registry.addResourceHandler("/gZm3JNmb5a.txt").addResourceLocations("classpath:/static/");

        // Swagger UI and webjars are served from META-INF/resources on the classpath, which
        // includes that folder inside dependency jars.
        registry.addResourceHandler("/swagger-ui.html").addResourceLocations("classpath:/META-INF/resources/");
        // Exposes the same classpath:/static/ folder under an explicit /static prefix, alongside
        // the root-level file mappings above.
        registry.addResourceHandler("/static/**").addResourceLocations("classpath:/static/");
        registry.addResourceHandler("/webjars/**").addResourceLocations("classpath:/META-INF/resources/webjars/");
        super.addResourceHandlers(registry);
    }
}
