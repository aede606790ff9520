/*
 * Response whose payload is private and reached through getData and setData, while the inherited
 * code, msg and state also get accessors here. The static DataBean mixes public fields with
 * private ones behind getters and setters, and groups related values into nested FinanceBean, PSN,
 * TeamInfo, CreateTeamInfo and Remind objects.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultMine extends BaseResult {

	private DataBean data;

	/**
	 * This class declares no code, msg or state fields; these six accessors read and write the
	 * ones inherited from BaseResult.
	 */
	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getState() {
		return state;
	}

	public DataBean getData() {
		return data;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * FinanceBean, PSN, TeamInfo and CreateTeamInfo are non-static inner classes, so each instance
	 * needs an enclosing ResultMine, even though the static DataBean holds fields of these types.
	 */
	public class FinanceBean {
		/**
		 * reservedAmount and minWithdrawAmount are doubles and freeTimes an int, while amount,
		 * balance, totalIncome and withdrawCost are Strings and must be parsed for arithmetic.
		 */
		public double reservedAmount;
		public double minWithdrawAmount;
		public String amount;
		public String balance;
		public String totalIncome;
		public int freeTimes;
		public String ruleUrl;
		public String withdrawCost;


	}


	public class PSN {
		public String zhyjtRate;
		public String policyCount;
		public String policyUrl;
		public String premium;
		public String nextStepFyc;
		/**
		 * Only preFyc and valuePremium are doubles here; premium and the other PSN values are
		 * Strings.
		 */
		public double preFyc;
		public double valuePremium;


	}


	public class TeamInfo {
		public String teamUrl;
		public String teamPsnNumber;
		public String policyCount;
		public double preFyc;
		public double valuePremium;

	}

	public class CreateTeamInfo {

		public String cTeamNum;
		/**
		 * premium is a double in this class, unlike the String premium in PSN.
		 */
		public double premium;
		public double preFyc;
		public String teamPsnNumber;
		public String policyCount;
		public String teamUrl;
		public double valuePremium;

	}

	/**
	 * Ten fields (idno, agentname, realname, mobile, realnamestate, agentcode, wxcode, certState,
	 * picture, textcontent) are private and reached only through accessors; the rest are public
	 * and read directly.
	 */
	public static class DataBean {


		private String idno;
		public String kqurl;
		public String backgroundColorBegin;
		private String agentname;
		private String realname;
		private String mobile;
		private String realnamestate;
		public Remind remind;
		public String backgroundColorEnd;
		public PSN psn;
		public String levelAlert;
		public String certificationUrl;
		public String goldPoint;
		private String agentcode;
		public FinanceBean finance;
		public String withdrawRule;
		/**
		 * huiZhiCount and levelProgress are the only int fields here; other numeric-looking values
		 * such as goldPoint and silverPoint are Strings.
		 */
		public int huiZhiCount;
		public boolean showSalary;
		private String wxcode;
		public String backgroundColorMid;
		public CreateTeamInfo cteam;
		public TeamInfo team;
		public String honourUrl;
		public String userSource;
		public boolean isBingWx;
		public String memberName;
		public String userRoleName;
		public String bankName;
		public String email;
		public String cardNo;
		public String jobNumber;
		public String describe;
		public int levelProgress;
		public String roleName;
		private String certState;
		public String nickname;
		private String picture;
		public boolean huifang;

		public String getIdno() {
			return idno;
		}

		public void setIdno(String idno) {
			this.idno = idno;
		}

		public String getAgentcode() {
			return agentcode;
		}

		public void setAgentcode(String agentcode) {
			this.agentcode = agentcode;
		}

		public String getAgentname() {
			return agentname;
		}

		public void setAgentname(String agentname) {
			this.agentname = agentname;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}


		public String getRealnamestate() {
			return realnamestate;
		}

		public void setRealnamestate(String realnamestate) {
			this.realnamestate = realnamestate;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}


		public String getWxcode() {
			return wxcode;
		}

		public void setWxcode(String wxcode) {
			this.wxcode = wxcode;
		}


		/**
		 * Boolean getter with a get prefix, so callers use getHuifang(), not isHuifang().
		 */
		public boolean getHuifang() {
			return huifang;
		}

		public void setHuifang(boolean huifang) {
			this.huifang = huifang;
		}

		/**
		 * These and the addStaffUrl accessors wrap fields that are public and declared further
		 * down, so direct field access reaches the same values.
		 */
		public String getDanPinPlanBookUrl() {
			return danPinPlanBookUrl;
		}

		public void setDanPinPlanBookUrl(String danPinPlanBookUrl) {
			this.danPinPlanBookUrl = danPinPlanBookUrl;
		}

		public String getPlansBookUrl() {
			return plansBookUrl;
		}

		public void setPlansBookUrl(String plansBookUrl) {
			this.plansBookUrl = plansBookUrl;
		}

		public String getProductCompareUrl() {
			return productCompareUrl;
		}

		public void setProductCompareUrl(String productCompareUrl) {
			this.productCompareUrl = productCompareUrl;
		}


		public String danPinPlanBookUrl;
		public String plansBookUrl;
		public String productCompareUrl;
		public String addStaffUrl;
		private String textcontent;
		public boolean isHaveTeam;


		public String getAddStaffUrl() {
			return addStaffUrl;
		}

		public void setAddStaffUrl(String addStaffUrl) {
			this.addStaffUrl = addStaffUrl;
		}

		public String getCertState() {
			return certState;
		}

		public void setCertState(String certState) {
			this.certState = certState;
		}

		public String getTextcontent() {
			return textcontent;
		}

		public void setTextcontent(String textcontent) {
			this.textcontent = textcontent;
		}

		/**
		 * Method and field are both named isHaveTeam; Java keeps them apart, and the matching
		 * setter is setHaveTeam without the is prefix.
		 */
		public boolean isHaveTeam() {
			return isHaveTeam;
		}

		public void setHaveTeam(boolean haveTeam) {
			isHaveTeam = haveTeam;
		}

		public String memberLinkUrl;
		public String membershipPointurl;
		public String silverPoint;
		public String notActivatePoint;
		public String hisBalanceUrl;
		public String zaiXianKefu;

		public String about;

		/**
		 * Non-static inner class of DataBean, so each Remind needs an enclosing DataBean; all five
		 * of its values are Strings.
		 */
		public class Remind {
			public String inIssue;
			public String toPay;
			public String toIssue;
			public String policyNumber;
			public String hxRenewNumber;

		}

		public String role;

		public boolean financeShow;
		public boolean isLeader;

	}
}
