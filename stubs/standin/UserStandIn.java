/*
 * Stand-in for the portal's UserLocalService: the users that the caller adds, as the portal's
 * own UserImpl, so that getFullName() is the portal's.
 */

package standin;

import com.liferay.portal.kernel.exception.NoSuchUserException;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.model.impl.UserImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserStandIn {

	public User addUser(
		long companyId, long userId, String screenName, String firstName,
		String lastName) {

		User user = new UserImpl();

		user.setCompanyId(companyId);
		user.setUserId(userId);
		user.setScreenName(screenName);
		user.setFirstName(firstName);
		user.setLastName(lastName);
		user.setLanguageId(LocaleUtil.toLanguageId(LocaleUtil.getDefault()));

		// No validation here, unlike the portal's UserLocalService, which rejects duplicate screen
		// names; a repeated userId replaces the stored user.
		_users.put(userId, user);

		return user;
	}

	public User fetchUser(long userId) {
		return _users.get(userId);
	}

	public User getUser(long userId) throws NoSuchUserException {
		User user = _users.get(userId);

		if (user == null) {
			throw new NoSuchUserException(
				"No User exists with the primary key " + userId);
		}

		return user;
	}

	private final Map<Long, User> _users = new ConcurrentHashMap<>();

}
