package com.ixnelia.hdhk.hairdressing.model.bean;

/**
 * 我的钱包 (HTTP User/GetWallet)
 */
public class GetWallet {

	private String State;
	private String Msg;
	private WalletBean Wallet;

	public String getState() {
		return State;
	}

	public String getMsg() {
		return Msg;
	}

	public WalletBean getWallet() {
		return Wallet;
	}

	public static class WalletBean {
		private String Balance;
		private String CanWithDraw;
		private String CardNum;

		public String getBalance() {
			return Balance;
		}

		public String getCanWithDraw() {
			return CanWithDraw;
		}

		public String getCardNum() {
			return CardNum;
		}

		/**
		 * Only named as a field type by the wallet screens; nothing reads it.
		 */
		public static class BankInfoBean {
		}
	}
}
