/*
 * Describes one dictionary entry: a data type and code with its value, a parent code, a sort
 * number and two description texts. It extends BaseEntity and folds BaseEntity's equals and
 * hashCode into its own, so both the inherited state and these seven fields decide equality. No
 * field has a default; all start null.
 */
package com.base.server.common.model;

/**
 * 字典表
 *
 */
public class SysDict extends BaseEntity {

	   private Long        parentCode;

	   private String      dataType;

	   private String      dataCode;

	   private String      dataValue;

	   /**
	    * This is a boxed Integer, so an unset sort number is null rather than 0, and code that
	    * sorts by it must handle that.
	    */
	   private Integer     sortNo;

	   private String      typeDesc;

	   private String      dataDesc;

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SysDict)) return false;
		final SysDict other = (SysDict) o;
		if (!other.canEqual(this)) return false;
		// Runs only after the type and canEqual checks pass, so BaseEntity's comparison sees an
		// object already known to be a SysDict. If the inherited state differs, the seven fields
		// below are never examined.
		if (!super.equals(o)) return false;
		final Object this$parentCode = this.getParentCode();
		final Object other$parentCode = other.getParentCode();
		if (this$parentCode == null ? other$parentCode != null : !this$parentCode.equals(other$parentCode))
			return false;
		final Object this$dataType = this.getDataType();
		final Object other$dataType = other.getDataType();
		if (this$dataType == null ? other$dataType != null : !this$dataType.equals(other$dataType)) return false;
		final Object this$dataCode = this.getDataCode();
		final Object other$dataCode = other.getDataCode();
		if (this$dataCode == null ? other$dataCode != null : !this$dataCode.equals(other$dataCode)) return false;
		final Object this$dataValue = this.getDataValue();
		final Object other$dataValue = other.getDataValue();
		if (this$dataValue == null ? other$dataValue != null : !this$dataValue.equals(other$dataValue)) return false;
		final Object this$sortNo = this.getSortNo();
		final Object other$sortNo = other.getSortNo();
		if (this$sortNo == null ? other$sortNo != null : !this$sortNo.equals(other$sortNo)) return false;
		final Object this$typeDesc = this.getTypeDesc();
		final Object other$typeDesc = other.getTypeDesc();
		if (this$typeDesc == null ? other$typeDesc != null : !this$typeDesc.equals(other$typeDesc)) return false;
		final Object this$dataDesc = this.getDataDesc();
		final Object other$dataDesc = other.getDataDesc();
		if (this$dataDesc == null ? other$dataDesc != null : !this$dataDesc.equals(other$dataDesc)) return false;
		return true;
	}

	/**
	 * Works the same way as in the other models: a subclass overrides it to keep equals symmetric.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof SysDict;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		// Seeds result with BaseEntity's hash instead of 1, matching equals, which also consults
		// the parent. Each own field then adds as result * 59 + hash, with 43 for null.
		int result = super.hashCode();
		final Object $parentCode = this.getParentCode();
		result = result * PRIME + ($parentCode == null ? 43 : $parentCode.hashCode());
		final Object $dataType = this.getDataType();
		result = result * PRIME + ($dataType == null ? 43 : $dataType.hashCode());
		final Object $dataCode = this.getDataCode();
		result = result * PRIME + ($dataCode == null ? 43 : $dataCode.hashCode());
		final Object $dataValue = this.getDataValue();
		result = result * PRIME + ($dataValue == null ? 43 : $dataValue.hashCode());
		final Object $sortNo = this.getSortNo();
		result = result * PRIME + ($sortNo == null ? 43 : $sortNo.hashCode());
		final Object $typeDesc = this.getTypeDesc();
		result = result * PRIME + ($typeDesc == null ? 43 : $typeDesc.hashCode());
		final Object $dataDesc = this.getDataDesc();
		result = result * PRIME + ($dataDesc == null ? 43 : $dataDesc.hashCode());
		return result;
	}

	public Long getParentCode() {
		return parentCode;
	}

	public String getDataType() {
		return dataType;
	}

	public String getDataCode() {
		return dataCode;
	}

	public String getDataValue() {
		return dataValue;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public String getDataDesc() {
		return dataDesc;
	}

	public void setParentCode(Long parentCode) {
		this.parentCode = parentCode;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}

	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public void setDataDesc(String dataDesc) {
		this.dataDesc = dataDesc;
	}

	/**
	 * Prints only the seven own fields. State held by BaseEntity, which equals and hashCode do
	 * take into account, does not appear, so two unequal objects can print the same text.
	 */
	@Override
	public String toString() {
		return "SysDict(parentCode=" + this.getParentCode() + ", dataType=" + this.getDataType() + ", dataCode=" + this.getDataCode() + ", dataValue=" + this.getDataValue() + ", sortNo=" + this.getSortNo() + ", typeDesc=" + this.getTypeDesc() + ", dataDesc=" + this.getDataDesc() + ")";
	}
}
