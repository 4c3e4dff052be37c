/*
 * Maps m_user_address rows with an insert, a read and a full update by id, and a list of a user's
 * addresses in a given status. Reads return the province, city and district code and name columns,
 * but insert and update never write them, so these statements never change those values.
 */
package com.sellario.server.dao;

import com.sellario.domain.MUserAddressEntity;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface MUserAddressDao {


	/**
	 * Lists the columns in the same order as the explicit column lists in both selects below.
	 */
	public static final String ALL = "id, create_time, update_time, status, user_id, name, phone, address, weight, lat, lng, city, gender,default_address,house_number,province_code,city_code,district_code,provinces,cities,districts ";

	/**
	 * Writes twelve columns from the entity. id comes from the database, and create_time,
	 * update_time and the region fields are not set by this statement.
	 */
	@Insert("insert into m_user_address(status, user_id, name, phone, address, weight, lat, lng, city, gender,default_address,house_number)"
			+ " values(#{status}, #{userId}, #{name}, #{phone}, #{address}, #{weight}, #{lat}, #{lng}, #{city},#{gender},#{defaultAddress},#{houseNumber})")
	@Options(useGeneratedKeys = true)
	public int insert(MUserAddressEntity userAddress);

	@Select("select id, create_time, update_time, status, user_id, name, phone, address, weight, lat, lng, city, gender,default_address,house_number,province_code,city_code,district_code,provinces,cities,districts  from m_user_address "
			+ "where id=#{id}")
	public MUserAddressEntity getById(Long id);

	/**
	 * Every column it sets is taken from the entity, so a null field clears that column. Load the
	 * row before changing only some fields.
	 */
	@Update("update m_user_address set status=#{status}, user_id=#{userId}, name=#{name}, phone=#{phone}, address=#{address}, weight=#{weight}, lat=#{lat}, "
			+ "lng=#{lng}, city=#{city}, gender = #{gender},default_address = #{defaultAddress},house_number = #{houseNumber} where id=#{id}")
	public int update(MUserAddressEntity userAddress);

	/**
	 * Status is matched exactly, so a null status matches no row. There is no order by, so weight
	 * and default_address come back for the caller to sort or pick from.
	 */
	@Select("select id, create_time, update_time, status, user_id, name, phone, address, weight, lat, lng, city, gender,default_address,house_number,province_code,city_code,district_code,provinces,cities,districts  from m_user_address "
			+ "where user_id = #{userId} and status = #{status}")
	public List<MUserAddressEntity> getUserAddressByUserId(@Param("userId") Long userId, @Param("status") Integer status);
}
