/*
 * Holds two lists of bank entries, hot and bank, where each entry gives a code, id, name and
 * prefix.
 */
package com.zalteria.xcleaner.bean;

import java.util.ArrayList;

public class BankInfo {
	/**
	 * Package-private with getters and no setters, so only code in this package can assign these
	 * lists; they stay null until then.
	 */
	ArrayList<BankItem> hot;
	ArrayList<BankItem> bank;

	public ArrayList<BankItem> getBank() {
		return bank;
	}

	public ArrayList<BankItem> getHot() {
		return hot;
	}

	/**
	 * Inner and non-static, so every BankItem needs an enclosing BankInfo instance to be created.
	 */
	public class BankItem {
		String code;
		int id;
		String name;
		String prefix;

		public String getCode() {
			return code;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPrefix() {
			return prefix;
		}

		@FieldMapping(sourceFieldName = "code")
		public void setCode(String code) {
			this.code = code;
		}

		@FieldMapping(sourceFieldName = "id")
		public void setId(int id) {
			this.id = id;
		}

		@FieldMapping(sourceFieldName = "name")
		public void setName(String name) {
			this.name = name;
		}

		@FieldMapping(sourceFieldName = "prefix")
		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}
	}

}
