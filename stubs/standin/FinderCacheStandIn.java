/*
 * Stand-in for the portal's FinderCache that keeps nothing: every finder goes to the database.
 */

package standin;

import com.liferay.portal.kernel.dao.orm.FinderPath;
import com.liferay.portal.kernel.service.persistence.BasePersistence;

public class FinderCacheStandIn {

	public void clearCache(Class<?> clazz) {
	}

	public void clearDSLQueryCache(String tableName) {
	}

	public Object getResult(
		FinderPath finderPath, Object[] args,
		BasePersistence<?> basePersistence) {

		return null;
	}

	public void putResult(
		FinderPath finderPath, Object[] args, Object result) {
	}

	public void removeResult(FinderPath finderPath, Object[] args) {
	}

}
