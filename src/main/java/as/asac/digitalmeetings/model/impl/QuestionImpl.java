package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.model.Answer;
import as.asac.digitalmeetings.service.AnswerLocalServiceUtil;

import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.util.DateFormatFactoryUtil;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The extended model implementation for the Question service.
 *
 * @see QuestionBaseImpl
 */
public class QuestionImpl extends QuestionBaseImpl {

	/**
	 * Retorna la pregunta con las respuestas en JSON.
	 * @param locale
	 */
	@Override
	public JSONObject getJSONObject(Locale locale) throws PortalException, SystemException {
		JSONObject objectJSON = JSONFactoryUtil.createJSONObject();
		objectJSON.put("groupId", getGroupId());
		objectJSON.put("companyId", getCompanyId());
		objectJSON.put("digitalMeetingId", getDigitalMeetingId());
		objectJSON.put("questionId", getQuestionId());
		
		// Dates are written as 14 digits with no separators; both the create date and the last
		// modification date must be non-null.
		DateFormat df =  DateFormatFactoryUtil.getSimpleDateFormat("yyyyMMddHHmmss");
		objectJSON.put("text", getText(locale));
		objectJSON.put("name", getName());
		objectJSON.put("surname", getSurname());
		objectJSON.put("email", getEmail());
		objectJSON.put("createDate", df.format(getCreateDate()));
		objectJSON.put("lastModificationDate", df.format(getLastModificationDate()));
		
		JSONArray answerJSONArray = JSONFactoryUtil.createJSONArray();
		// ALL_POS as start and end asks for every answer without paging, and the null comparator
		// leaves the service's default ordering.
		List<Answer> answers = AnswerLocalServiceUtil.getAnswersByQuestionId(getQuestionId(), getGroupId(), QueryUtil.ALL_POS, QueryUtil.ALL_POS, null);
		for (Answer answer : answers) {
			// Each answer is serialized with the same locale, so question and answer texts come
			// out in one language.
			answerJSONArray.put(answer.getJSONObject(locale));
		}
		objectJSON.put("answers", answerJSONArray);
		
		return objectJSON;
	}
}
