// Stand-in for linq4j's entry point (net.hydromatic.linq4j.Linq4j): wraps a list for querying.
package net.hydromatic.linq4j;

import java.util.List;

public class Linq4j {

	public static <T> Enumerable<T> asEnumerable(List<T> list) {
		return new Enumerable<T>(list);
	}
}
