/*
 * Targets the user's AgentVersions1_1 ApplyChangeRealAccountInfo path; the caller's map reaches
 * init only when it passes MapNotNull.
 */
package com.ixvenor.agent.reader;

import com.jalronor.utils.Judge;

import java.util.Map;

/**
 * 代理人申请修改实名信息
 * 
 */
public class ChangeUserInfoReader extends ReaderBase {

	public ChangeUserInfoReader(String userName,Map<String, String> map) {
		super("AgentVersions1_1/"+userName + "/ApplyChangeRealAccountInfo");
		if (Judge.MapNotNull(map)) {
			init(map);
		}
	}

}
