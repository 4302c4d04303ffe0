/*
 * Response holder whose BankInfo list carries BankInfoBean entries, each with an ID, bank name,
 * two image URLs, a card number and a card type, all strings read through getters.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 已绑定的银行卡 (HTTP User/GetBankCard)
 */
public class GetBankCard {

	private List<BankInfoBean> BankInfo;

	public List<BankInfoBean> getBankInfo() {
		return BankInfo;
	}

	/**
	 * Serializable because ChooseCardAdapter sends the chosen card as a broadcast extra.
	 */
	public static class BankInfoBean implements Serializable {

		/**
		 * Pinned at 1 so a serialized card stays readable across compatible edits of this class;
		 * changing it makes earlier serialized forms fail to load.
		 */
		private static final long serialVersionUID = 1L;

		private String ID;
		private String BankName;
		private String ImgUrl;
		private String BackImgUrl;
		private String CardNo;
		private String CardType;

		public String getID() {
			return ID;
		}

		public String getBankName() {
			return BankName;
		}

		public String getImgUrl() {
			return ImgUrl;
		}

		public String getBackImgUrl() {
			return BackImgUrl;
		}

		public String getCardNo() {
			return CardNo;
		}

		public String getCardType() {
			return CardType;
		}
	}
}
