// Stand-in for linq4j's one-argument function (net.hydromatic.linq4j.function.Function1).
package net.hydromatic.linq4j.function;

public interface Function1<T0, R> {
	R apply(T0 a0);
}
