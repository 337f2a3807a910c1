/*
 * Stand-in for the portal's CounterLocalService: a counter per name, counting from 1.
 */

package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CounterStandIn {

	public long increment(String name) {
		AtomicLong counter = _counters.computeIfAbsent(
			name, key -> new AtomicLong());

		return counter.incrementAndGet();
	}

	private final Map<String, AtomicLong> _counters =
		new ConcurrentHashMap<>();

}
