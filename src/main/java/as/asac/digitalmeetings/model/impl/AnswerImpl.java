/*
 * Builds a locale-specific JSON view of an answer. It holds its group and company ids, its answer
 * and question ids, its localized text and its creation date as a fixed-pattern string.
 */
package as.asac.digitalmeetings.model.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.util.DateFormatFactoryUtil;

import java.text.DateFormat;
import java.util.Locale;

/**
 * The extended model implementation for the Answer service.
 *
 * @see AnswerBaseImpl
 */
public class AnswerImpl extends AnswerBaseImpl {

	/**
	 * Retorna o answer en JSON.
	 * @param locale
	 */
	@Override
	public JSONObject getJSONObject(Locale locale) throws PortalException, SystemException {
		JSONObject objectJSON = JSONFactoryUtil.createJSONObject();
		objectJSON.put("groupId", getGroupId());
		objectJSON.put("companyId", getCompanyId());
		
		// The pattern gives a four-digit year, then two digits each for month, day, 24-hour hour,
		// minute and second, so formatted dates sort as text in time order.
		DateFormat df =  DateFormatFactoryUtil.getSimpleDateFormat("yyyyMMddHHmmss");
		objectJSON.put("answerId", getAnswerId());
		objectJSON.put("questionId", getQuestionId());
		objectJSON.put("text", getText(locale));
		objectJSON.put("createDate", df.format(getCreateDate()));
		return objectJSON;
	}
}
