// Stand-in for linq4j's Enumerable (net.hydromatic.linq4j.Enumerable): select and where run
// eagerly, in order, calling the function once per element (nulls included); toList gives a
// java.util.ArrayList.
package net.hydromatic.linq4j;

import net.hydromatic.linq4j.function.Function1;
import net.hydromatic.linq4j.function.Predicate1;

import java.util.ArrayList;
import java.util.List;

public class Enumerable<T> {
	private final List<T> list;

	Enumerable(List<T> list) {
		this.list = list;
	}

	public <R> Enumerable<R> select(Function1<T, R> selector) {
		ArrayList<R> result = new ArrayList<R>();
		for (T t : list) {
			result.add(selector.apply(t));
		}
		return new Enumerable<R>(result);
	}

	public Enumerable<T> where(Predicate1<T> predicate) {
		ArrayList<T> result = new ArrayList<T>();
		for (T t : list) {
			if (predicate.apply(t)) {
				result.add(t);
			}
		}
		return new Enumerable<T>(result);
	}

	public List<T> toList() {
		return new ArrayList<T>(list);
	}
}
