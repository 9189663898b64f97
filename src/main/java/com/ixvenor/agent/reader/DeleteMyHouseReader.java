/*
 * Sends a DELETE to the user's House Delete path, naming the house by id and type.
 */
package com.ixvenor.agent.reader;

/**删除
 */
public class DeleteMyHouseReader extends ReaderBase{

	public DeleteMyHouseReader(String userName,String houseId,String type) {
		super("House/"+userName+"/Delete");
		init("?id="+houseId+"&type="+type);
	}


	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.DELETE;
	}
}
