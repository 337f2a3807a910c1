/*
 * Stand-in for the portal's LayoutLocalService: the pages that the caller adds, each with its
 * friendly URL per locale (the default locale's when a locale has none); an unknown plid gives
 * null.
 */

package standin;

import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.util.LocaleUtil;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LayoutStandIn {

	public Layout addLayout(long plid, Map<Locale, String> friendlyURLMap) {
		Layout layout = PortalStandIn.serviceOf(
			Layout.class, new Page(plid, friendlyURLMap));

		_layouts.put(plid, layout);

		return layout;
	}

	public Layout fetchLayout(long plid) {
		return _layouts.get(plid);
	}

	public static class Page {

		public String getFriendlyURL(Locale locale) {
			return _friendlyURLMap.getOrDefault(
				locale, _friendlyURLMap.get(LocaleUtil.getDefault()));
		}

		public long getPlid() {
			return _plid;
		}

		private Page(long plid, Map<Locale, String> friendlyURLMap) {
			_plid = plid;
			_friendlyURLMap = friendlyURLMap;
		}

		private final Map<Locale, String> _friendlyURLMap;
		private final long _plid;

	}

	private final Map<Long, Layout> _layouts = new ConcurrentHashMap<>();

}
