/*
 * Holds one payment entry with bank account, bank name, payment date and price, each set through a
 * setter whose FieldMapping names the matching source key.
 */
package com.zalteria.xcleaner.bean;

/**
 * 清理员收入账单
 */
public class BillsInfo {
	private String bankAccount;
	private String bankName;
	/**
	 * Boxed Long so a missing date can remain null; callers that unbox it must check for null
	 * first.
	 */
	private Long payDate;
	private int price;

	public String getBankAccount() {
		return bankAccount;
	}

	public String getBankName() {
		return bankName;
	}

	public Long getPayDate() {
		return payDate;
	}

	public int getPrice() {
		return price;
	}

	@FieldMapping(sourceFieldName = "bankAccount")
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	@FieldMapping(sourceFieldName = "bankName")
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	@FieldMapping(sourceFieldName = "payDate")
	public void setPayDate(Long payDate) {
		this.payDate = payDate;
	}

	@FieldMapping(sourceFieldName = "price")
	public void setPrice(int price) {
		this.price = price;
	}

}
