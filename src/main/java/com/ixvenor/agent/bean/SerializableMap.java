/*
 * Wraps a string map in a Serializable holder by reference; serializing succeeds only if the held
 * map is itself serializable.
 */
package com.ixvenor.agent.bean;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;

	public Map<String, String> map;

	public SerializableMap(Map<String, String> map) {
		this.map = map;
	}

}
