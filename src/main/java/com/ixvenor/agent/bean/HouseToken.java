package com.ixvenor.agent.bean;

/**
 * Declaration order fixes ordinal(); append new constants to keep existing ordinals.
 */
public enum HouseToken {

	CUSTOMER,//带看提交
	HOUSEINFO,//录入基本资料
	HOUSEPHOTOS,//上传房源资料
	PAGERWORK//房源信息列表
}
