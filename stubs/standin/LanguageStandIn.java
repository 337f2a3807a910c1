/*
 * Stand-in for the portal's Language: the locales enabled in the portal properties, and the name
 * fields that the portal's full name generator asks for.
 */

package standin;

import com.liferay.portal.kernel.util.PropsKeys;
import com.liferay.portal.kernel.util.PropsUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LanguageStandIn {

	public LanguageStandIn() {
		for (String languageId :
				PropsUtil.getArray(PropsKeys.LOCALES_ENABLED)) {

			String[] parts = languageId.split("_");

			_availableLocales.add(
				new Locale(parts[0], (parts.length > 1) ? parts[1] : ""));
		}
	}

	public String get(Locale locale, String key) {
		return get(locale, key, key);
	}

	/**
	 * Ignores the locale and knows only two keys, giving defaultValue for every other key, whereas
	 * the portal's Language looks keys up in its language resource bundles.
	 */
	public String get(Locale locale, String key, String defaultValue) {
		if (key.equals("lang.user.name.field.names")) {
			return "prefix,first-name,middle-name,last-name,suffix";
		}

		if (key.equals("lang.user.name.required.field.names")) {
			return "first-name,last-name";
		}

		return defaultValue;
	}

	public Set<Locale> getAvailableLocales() {
		return _availableLocales;
	}

	public boolean isAvailableLocale(Locale locale) {
		return _availableLocales.contains(locale);
	}

	public boolean isDuplicateLanguageCode(String languageCode) {
		int count = 0;

		for (Locale locale : _availableLocales) {
			if (languageCode.equals(locale.getLanguage())) {
				count++;
			}
		}

		if (count > 1) {
			return true;
		}

		return false;
	}

	private final Set<Locale> _availableLocales = new HashSet<>();

}
