/*
 * Checks that Question.getJSONObject renders the text in the requested locale, the author name and
 * lastModificationDate as 14 digits. It also checks that the answers array holds only this
 * question's answers, each in that locale with its questionId and a 14-digit createDate. A second
 * question in the same meeting has no answers and must add nothing to the array.
 */
package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.ModuleTestCase;
import as.asac.digitalmeetings.model.Answer;
import as.asac.digitalmeetings.model.Question;
import as.asac.digitalmeetings.service.AnswerLocalServiceUtil;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.util.CalendarFactoryUtil;
import com.liferay.portal.kernel.util.TimeZoneUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class QuestionImplTest extends ModuleTestCase {

	@Test
	public void testGetJSONObjectListsAnswersInLocale() throws Exception {
		Calendar calendar = CalendarFactoryUtil.getCalendar(
			TimeZoneUtil.getDefault());

		calendar.set(2026, Calendar.NOVEMBER, 20, 9, 5, 1);

		// The calendar time goes in as the context's modified date and becomes
		// lastModificationDate; NOVEMBER is 10 in Calendar's zero-based months and appears as 11
		// in the expected string.
		Question question = addQuestion(7, true, calendar.getTime());

		question.setTextMap(
			Map.of(Locale.US, "Budget?", SPANISH, "¿Presupuesto?"));
		question.setName("Ana");

		addQuestion(7, true, new Date());

		_addAnswer(question, Map.of(Locale.US, "Yes", SPANISH, "Sí"));
		_addAnswer(question, Map.of(Locale.US, "No", SPANISH, "No"));

		JSONObject jsonObject = question.getJSONObject(SPANISH);

		Assert.assertEquals("¿Presupuesto?", jsonObject.getString("text"));
		Assert.assertEquals("Ana", jsonObject.getString("name"));
		Assert.assertEquals(
			"20261120090501", jsonObject.getString("lastModificationDate"));

		JSONArray answers = jsonObject.getJSONArray("answers");

		// The texts are compared as a set because the test does not fix the order of the answers.
		Set<String> texts = new HashSet<>();

		for (int i = 0; i < answers.length(); i++) {
			JSONObject answer = answers.getJSONObject(i);

			texts.add(answer.getString("text"));

			Assert.assertEquals(
				question.getQuestionId(), answer.getLong("questionId"));
			Assert.assertTrue(
				answer.getString(
					"createDate"
				).matches(
					"\\d{14}"
				));
		}

		Assert.assertEquals(Set.of("Sí", "No"), texts);
	}

	/**
	 * Adds an answer under USER_ID in the current group with the given localized text.
	 */
	private void _addAnswer(Question question, Map<Locale, String> textMap) {
		Answer answer = AnswerLocalServiceUtil.createAnswer(0);

		answer.setQuestionId(question.getQuestionId());
		answer.setTextMap(textMap);

		AnswerLocalServiceUtil.addNewAnswer(answer, serviceContext(USER_ID));
	}

}
