/*
 * Groups two readers on the "Team/" base path. One pages through the current user's groups, and
 * the other pages through the members of one group chosen by id. Each builds its query in the
 * constructor, parses the response's datas field with Gson and exposes totalRecords for paging.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.Agent;
import com.ixvenor.agent.bean.Group;

import java.util.List;

public class GetMyAgentListReader {

	public static class GetMyGroupListReader extends ReaderBase {

		public GetMyGroupListReader(int offset, int limit) {
			super("Team/");
			String urlName = getUserName() + "/List?offset=" + offset + "&limit=" + limit;
			init(urlName);
		}

		public List<Group> getGroupList() {
			List<Group> groups = null;

			try {
				Gson gson = new Gson();
				// Exceptions are swallowed without logging, so a failed parse just yields null.
				groups = gson.fromJson("" + data.datas, new TypeToken<List<Group>>() {
				}.getType());

			} catch (Exception e) {
			}

			return groups;
		}

		public int getTotalRecords() {
			// Reads the total straight from the response data rather than from the parsed list.
			return data.totalRecords;
		}
	}

	public static class GetGroupMemberReader extends ReaderBase {

		public GetGroupMemberReader(String groupId, int offset, int limit) {
			super("Team/");
			// groupId is appended as given, and this path carries no user name, unlike the group
			// list.
			String urlName = "ListDetail?offset=" + offset + "&limit=" + limit + "&id=" + groupId;
			init(urlName);
		}

		public List<Agent> getAgentList() {
			List<Agent> agents = null;

			try {
				Gson gson = new Gson();
				agents = gson.fromJson("" + data.datas, new TypeToken<List<Agent>>() {
				}.getType());

			} catch (Exception e) {
				// Unlike getGroupList, a failure here prints its trace before null is returned.
				e.printStackTrace();
			}

			return agents;
		}

		public int getTotalRecords() {
			return data.totalRecords;
		}
	}
}
