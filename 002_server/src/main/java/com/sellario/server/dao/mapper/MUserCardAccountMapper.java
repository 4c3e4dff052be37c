/*
 * MyBatis builds this interface's implementation from the @Mapper annotation and binds each method
 * to the mapped statement of the same name, with each @Param name becoming the placeholder that
 * statement uses. Reads return MUserCardAccount records or view objects. Writes change balances,
 * card numbers, status and default flags.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MUserCardAccount;
import com.sellario.dto.MembershipCardDto;
import com.sellario.vo.CashierTopUpDataVo;
import com.sellario.vo.MUserCardAccountVo;
import com.sellario.vo.MembershipCardStatisticalVo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 储值卡余额mapper 
 */
@Mapper
public interface MUserCardAccountMapper {
	
	/**
	 * A single-object return makes MyBatis fail if the user and city match more than one row, and
	 * yields null when none match.
	 */
	MUserCardAccount getByUserId(@Param("userId") Long userId, @Param("cityId") Long cityId);
	
	List<MUserCardAccount> getAllByUserId(@Param("userId") Long userId);
	
	List<MUserCardAccount> getAllByUserIdAndCardType(@Param("userId") Long userId, @Param("cardType") Integer cardType);
	
	/**
	 * The int result is the affected row count. The current balance is passed as beforeAccount
	 * alongside the new account value.
	 */
	int updateByUserId(@Param("userId") Long userId,@Param("cardNo") String cardNo, @Param("account") BigDecimal account,@Param("beforeAccount") BigDecimal beforeAccount);
	void updateByOpenId(@Param("openId") String openId, @Param("account") BigDecimal account);
	
	void insert(MUserCardAccount mUserCardAccount);

	/**
	 * Unlike the other balance writes, the amount here is bound as a String rather than a
	 * BigDecimal.
	 */
	void updateByCard(@Param("userId") Long userId,@Param("cardNo") String cardNo, @Param("account") String account);
	
	MUserCardAccount getByUserCardId(@Param("userId") Long userId, @Param("cardNo") String cardNo);

	void updateStatusByCardId(MUserCardAccount accountByCardId);

	BigDecimal getTodayGiveMoneySum(@Param("userId") String userId);

	MUserCardAccount getByCardno(@Param("cardNo")String cardNo, @Param("userId") Long userId);

	/**
	 * The whole card number list is bound as cardNoList, and one isDefault value is applied to
	 * every card in that tenant.
	 */
	void updateCardIsDefault(@Param("cardNoList")List<String> cardNoList, @Param("tenantId")Long tenantId, @Param("isDefault") int isDefault);

	void updatecardNo(@Param("userId")Long userId, @Param("cardNo") String cardNo);

	MUserCardAccount getByCardId(@Param("cardNo")String cardNo);

	MUserCardAccount getByUserIdAndVipTypeId(@Param("userId")Long userId, @Param("vipTypeId") Long vipTypeId);

	MUserCardAccount getByCardNoAndCardType(@Param("cardNo") String cardNo, @Param("cardType") int cardType,@Param("tenantId") Long tenantId);

	void updateToWxCardByCard(@Param("userId") Long userId, @Param("cardNo") String cardNo);

	List<MUserCardAccount> getByCardNoList(@Param("list") List<String> cardNo);

	/**
	 * Despite its name this returns nothing; it passes the account, pay and give amounts to the
	 * statement keyed by id.
	 */
	void loadById(@Param("id")Long id, @Param("account") BigDecimal account,@Param("payAmount") BigDecimal payAmount,@Param("giveAmount") BigDecimal giveAmount);

	List<MUserCardAccount> getbyTenandId(@Param("tenantId") Long tenantId);
	List<MUserCardAccount> getAllByUserIdNo1(@Param("userId") Long userId);

    void loadByCardNo(@Param("cardNo")String cardNo, @Param("account")BigDecimal account, @Param("payAmount") BigDecimal payAmount,@Param("giveAmount") BigDecimal giveAmount);

	/**
	 * 查询会员卡列表
	 * @param membershipCardDto 参数
	 * @return 查询到列表
     */
	List<MUserCardAccountVo> listMembershipCard(MembershipCardDto membershipCardDto);

	/**
	 * 会员卡统计数据
	 * @param membershipCardDto 参数
	 * @return 统计数据
     */
	MembershipCardStatisticalVo membershipCardStatistical(MembershipCardDto membershipCardDto);

    List<MUserCardAccountVo> membershipCardForPhone(@Param("tenantId") Long tenantId, @Param("phone") String phone,@Param("vipTypeId") Integer vipTypeId);

    List<Long> getUserByUserIds(@Param("userIds") List<Long> userIds);

	CashierTopUpDataVo cashierTopUpData(@Param("adminUserId") Long adminUserId, @Param("createTime") String createTime,@Param("startTime") String startTime);

	/**
	 * The card number is bound under the name carNo, and longUserId under userId, so the mapped
	 * statement must use those names.
	 */
	List<MUserCardAccountVo> getUserMembershipCardListAll(@Param("userId") Long longUserId, @Param("carNo") String cardNo);

	/**
	 * This returns null when no card matches.
	 */
	Long getVipTypeIdByCardNo(@Param("cardNo")String cardNo);

}
