/*
 * Stand-in for the portal's EntityCache: keeps each model's cache model (toCacheModel()) per
 * model class and primary key, and gives back toEntityModel() of it, so that a read through the
 * cache goes through the module's cache models.
 */

package standin;

import com.liferay.portal.kernel.model.BaseModel;
import com.liferay.portal.kernel.model.CacheModel;

import java.io.Serializable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityCacheStandIn {

	public void clearCache(Class<?> clazz) {
		_caches.remove(clazz.getName());
	}

	public Serializable getResult(Class<?> clazz, Serializable primaryKey) {
		Map<Serializable, Serializable> cache = _getCache(clazz.getName());

		Serializable result = cache.get(primaryKey);

		if (result instanceof CacheModel) {
			CacheModel<?> cacheModel = (CacheModel<?>)result;

			return (Serializable)cacheModel.toEntityModel();
		}

		return result;
	}

	public void putResult(
		Class<?> clazz, BaseModel<?> baseModel, boolean quiet,
		boolean updateFinderCache) {

		putResult(
			clazz, baseModel.getPrimaryKeyObj(),
			(Serializable)baseModel.toCacheModel());
	}

	public void putResult(
		Class<?> clazz, Serializable primaryKey, Serializable result) {

		Map<Serializable, Serializable> cache = _getCache(clazz.getName());

		cache.put(primaryKey, result);
	}

	public void removeCache(String className) {
		_caches.remove(className);
	}

	public void removeResult(Class<?> clazz, BaseModel<?> baseModel) {
		removeResult(clazz, baseModel.getPrimaryKeyObj());
	}

	public void removeResult(Class<?> clazz, Serializable primaryKey) {
		Map<Serializable, Serializable> cache = _getCache(clazz.getName());

		cache.remove(primaryKey);
	}

	private Map<Serializable, Serializable> _getCache(String className) {
		return _caches.computeIfAbsent(
			className, key -> new ConcurrentHashMap<>());
	}

	private final Map<String, Map<Serializable, Serializable>> _caches =
		new ConcurrentHashMap<>();

}
