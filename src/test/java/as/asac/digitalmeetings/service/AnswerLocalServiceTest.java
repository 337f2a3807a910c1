/*
 * Tests AnswerLocalService. Adding an answer records the acting user's full name and moves its
 * question's lastModificationDate to the context's modified date. Updating keeps id and create
 * date while replacing the text and the owner. A missing question or an unknown user makes the
 * call throw SystemException without storing anything.
 */
package as.asac.digitalmeetings.service;

import as.asac.digitalmeetings.ModuleTestCase;
import as.asac.digitalmeetings.model.Answer;
import as.asac.digitalmeetings.model.Question;

import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.service.ServiceContext;

import java.util.Date;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class AnswerLocalServiceTest extends ModuleTestCase {

	@Test
	public void testAddNewAnswerMovesQuestionDate() throws Exception {
		Question question = addQuestion(7, true, new Date(1790000000000L));

		Answer answer = AnswerLocalServiceUtil.createAnswer(0);

		answer.setQuestionId(question.getQuestionId());
		answer.setText("Yes");

		// 600000 ms, ten minutes, after the question's own date, so the moved lastModificationDate
		// cannot be mistaken for the original.
		Date answerDate = new Date(1790000600000L);

		ServiceContext serviceContext = serviceContext(EDITOR_ID);

		serviceContext.setModifiedDate(answerDate);

		AnswerLocalServiceUtil.addNewAnswer(answer, serviceContext);

		Assert.assertEquals("Luis Pérez", answer.getUserName());
		Assert.assertEquals(
			answerDate,
			QuestionLocalServiceUtil.getQuestion(
				question.getQuestionId()
			).getLastModificationDate());

		long answerId = answer.getAnswerId();
		Date createDate = answer.getCreateDate();

		answer.setText("Yes, approved");

		// The update runs as USER_ID, so the stored user name switches from the editor's to the
		// first user's.
		AnswerLocalServiceUtil.updateNewAnswer(
			answer, serviceContext(USER_ID));

		List<Answer> answers = AnswerLocalServiceUtil.getAnswersByQuestionId(
			question.getQuestionId(), groupId, QueryUtil.ALL_POS, QueryUtil.ALL_POS,
			null);

		// A single answer after add plus update shows that the update did not insert a second row.
		Assert.assertEquals(1, answers.size());

		Answer stored = answers.get(0);

		Assert.assertEquals(answerId, stored.getAnswerId());
		Assert.assertEquals(createDate, stored.getCreateDate());
		Assert.assertEquals("Yes, approved", stored.getText());
		Assert.assertEquals("Ana García", stored.getUserName());
	}

	@Test
	public void testAddAndUpdateAnswerFailuresReachTheCaller()
		throws Exception {

		Answer answer = AnswerLocalServiceUtil.createAnswer(0);

		answer.setQuestionId(999999);

		int count = AnswerLocalServiceUtil.getAnswersCount();

		Assert.assertThrows(
			SystemException.class,
			() -> AnswerLocalServiceUtil.addNewAnswer(
				answer, serviceContext(USER_ID)));
		// The failed add leaves the id at 0 and the count unchanged.
		Assert.assertEquals(0, answer.getAnswerId());
		Assert.assertEquals(count, AnswerLocalServiceUtil.getAnswersCount());

		answer.setQuestionId(
			addQuestion(
				7, true, new Date()
			).getQuestionId());

		AnswerLocalServiceUtil.addNewAnswer(answer, serviceContext(USER_ID));

		answer.setText("Edited");

		// User 404 was never registered, so the update fails; the stored text stays empty because
		// setText was called only after the add.
		Assert.assertThrows(
			SystemException.class,
			() -> AnswerLocalServiceUtil.updateNewAnswer(
				answer, serviceContext(404)));
		Assert.assertEquals(
			"",
			AnswerLocalServiceUtil.getAnswer(
				answer.getAnswerId()
			).getText());
	}

}
