// Stand-in for linq4j's one-argument predicate (net.hydromatic.linq4j.function.Predicate1).
package net.hydromatic.linq4j.function;

public interface Predicate1<T0> {
	boolean apply(T0 v0);
}
