/*
 * Sends a PUT under the current user's Team path, carrying the applicant id and the agree or
 * refuse decision.
 */
package com.ixvenor.agent.reader;

import android.text.TextUtils;

/**
 * 
 * @Description:审核代理人
 *
 */
public class CheckAgentReader extends ReaderBase {

	/**
	 * @param id
	 *            申请人id
	 * @param operate
	 *            操作类型
	 * @param reason
	 *            不同意理由
	 */
	public CheckAgentReader(String id, OP operate, String reason) {
		super("Team/");
		// reason is appended only when it is non-empty, so id 7 with agree and no reason gives
		// name?id=7&operate=agree.
		if (!TextUtils.isEmpty(reason)) {
			init(getUserName() + "?id=" + id + "&operate=" + operate.name()
					+ "&reason=" + reason);
		} else {
			init(getUserName() + "?id=" + id + "&operate=" + operate.name());
		}
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.PUT;
	}

	/**
	 * The constant names are sent verbatim through name(), so renaming them changes the request.
	 */
	public static enum OP {
		agree, // 同意
		refuse;// 拒绝

		private OP() {
		}
	}
}
