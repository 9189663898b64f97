/*
 * Sends the caller's map to AgentVersions1_1 ApplyChangeBankCardInfo, calling init only when the
 * map passes MapNotNull.
 */
package com.ixvenor.agent.reader;

import com.jalronor.utils.Judge;

import java.util.Map;

/**
 * 申请修改开户行
 * 
 */
public class ChangeBankReader extends ReaderBase {

	public ChangeBankReader(Map<String, String> map) {
		super("AgentVersions1_1", "ApplyChangeBankCardInfo");
		if (Judge.MapNotNull(map)) {
			init(map);
		}
	}
}
