/*
 * Stand-in for the portal's FriendlyURLNormalizer, which lives in a portal module that no
 * registry serves: lower case, accents dropped, every other character but a letter or a digit
 * turned to "-".
 */

package standin;

import java.text.Normalizer;

public class FriendlyURLNormalizerStandIn {

	public String normalize(String friendlyURL) {
		String normalized = Normalizer.normalize(
			friendlyURL.toLowerCase(), Normalizer.Form.NFD);

		normalized = normalized.replaceAll("\\p{M}", "");

		return normalized.replaceAll("[^a-z0-9]", "-");
	}

}
