/*
 * Holds one recommended merchant's fields as strings with getters and setters. createTime is kept
 * as text, so sorting by it or doing date math needs a parse first, for example
 * DateTimeUtils.String2Date when the value is in "yyyy-MM-dd HH:mm:ss" form.
 */
package com.zh.model.message;

/**
 * One recommended merchant.
 */
public class RecommendCustomerDetail {
	String wechatId;
	String shortName;
	//机构名称
	String orgName;
	String createTime;
	//推广人名
	String recommendName;
	public String getWechatId() {
		return wechatId;
	}
	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getRecommendName() {
		return recommendName;
	}
	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}
}
