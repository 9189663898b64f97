/*
 * Holds two readers for team data. One pages the current user's team members and also gives the
 * group and the record total from the same response. The other loads a single agent by id.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.Agent;
import com.ixvenor.agent.bean.Group;

import java.util.List;

public class MyTeamsReader {

	public static class GetAgentListReader extends ReaderBase {
		public GetAgentListReader(int offset, int limit) {
			super("Team/");
			init(getUserName() + "/ListById?offset=" + offset + "&limit=" + limit);
		}

		public List<Agent> getAgentList() {
			List<Agent> agents = null;
			try {
				// Unlike the other readers, a parse error here is swallowed without printing and
				// leaves null.
				agents = new Gson().fromJson("" + data.datas, new TypeToken<List<Agent>>() {
				}.getType());
			} catch (Exception e) {
			}
			return agents;
		}

		public Group getGroup() {
			Group group = null;
			try {
				group = new Gson().fromJson("" + data.data, new TypeToken<Group>() {
				}.getType());
			} catch (Exception e) {
			}
			return group;
		}

		public int getTotalRecords() {
			return data.totalRecords;
		}

	}

	/** 获取经纪人信息 */
	public static class GetAgentInfoReader extends ReaderBase {
		public GetAgentInfoReader(String mAgentId) {
			super("Users/");
			// The id is appended right after Users/, e.g. 15 gives Users/15.
			init(mAgentId);
		}

		public Agent getAgent() {
			Agent agent = null;
			try {
				agent = new Gson().fromJson("" + data.data, new TypeToken<Agent>() {
				}.getType());
			} catch (Exception e) {
			}
			return agent;
		}
	}
}
