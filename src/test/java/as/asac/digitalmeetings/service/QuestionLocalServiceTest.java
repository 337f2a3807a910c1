/*
 * Tests QuestionLocalService. Adding and updating stamps the user name and dates from the service
 * context. An unknown user makes both calls throw SystemException without storing anything. The
 * approved finders filter by meeting, group, approval and modification date, in date order.
 */
package as.asac.digitalmeetings.service;

import as.asac.digitalmeetings.ModuleTestCase;
import as.asac.digitalmeetings.model.Question;

import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.Date;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class QuestionLocalServiceTest extends ModuleTestCase {

	@Test
	public void testAddAndUpdateQuestion() throws Exception {
		Date date = new Date(1790000000000L);

		Question question = addQuestion(7, false, date);

		// The added question carries the given date as both its modified and last-modification
		// date, and a user name resolved for the creating user.
		Assert.assertEquals("Ana García", question.getUserName());
		Assert.assertEquals(date, question.getModifiedDate());
		Assert.assertEquals(date, question.getLastModificationDate());

		long questionId = question.getQuestionId();
		Date createDate = question.getCreateDate();

		question.setApproved(true);

		// The update keeps the create date, replaces the user name with the editor's, and sets
		// both modification dates to one value later than the original date.
		QuestionLocalServiceUtil.updateNewQuestion(
			question, serviceContext(EDITOR_ID));

		Question stored = QuestionLocalServiceUtil.getQuestion(questionId);

		Assert.assertTrue(stored.isApproved());
		Assert.assertEquals(createDate, stored.getCreateDate());
		Assert.assertEquals("Luis Pérez", stored.getUserName());
		Assert.assertEquals(
			stored.getModifiedDate(), stored.getLastModificationDate());
		Assert.assertTrue(stored.getLastModificationDate().after(date));
	}

	@Test
	public void testAddAndUpdateQuestionForUnknownUserFail() throws Exception {
		Question question = QuestionLocalServiceUtil.createQuestion(0);

		// With a service context for user 404, which is expected not to exist, the add throws and
		// the question keeps id 0.
		Assert.assertThrows(
			SystemException.class,
			() -> QuestionLocalServiceUtil.addNewQuestion(
				question, serviceContext(404)));
		Assert.assertEquals(0, question.getQuestionId());

		Question stored = addQuestion(7, false, new Date());

		stored.setApproved(true);

		Assert.assertThrows(
			SystemException.class,
			() -> QuestionLocalServiceUtil.updateNewQuestion(
				stored, serviceContext(404)));
		Assert.assertFalse(
			QuestionLocalServiceUtil.getQuestion(
				stored.getQuestionId()
			).isApproved());
	}

	@Test
	public void testApprovedQuestionsOfMeetingAndGroup() {
		Date early = new Date(1790000000000L);
		Date late = new Date(1790000600000L);

		Question earlyApproved = addQuestion(7, true, early);
		Question lateApproved = addQuestion(7, true, late);

		addQuestion(7, false, late);
		addQuestion(8, true, late);

		long ownGroupId = groupId;

		// Bumping groupId puts the next question in another group, which the queries on ownGroupId
		// must leave out.
		groupId++;

		addQuestion(7, true, late);

		// The count is 3 because meeting 7 in the own group holds two approved questions and one
		// unapproved one; meeting 8 and the other group are excluded.
		Assert.assertEquals(
			3,
			QuestionLocalServiceUtil.getQuestionsByDigitalMeetingId(
				7, ownGroupId, QueryUtil.ALL_POS, QueryUtil.ALL_POS, null
			).size());
		Assert.assertEquals(
			List.of(earlyApproved, lateApproved),
			QuestionLocalServiceUtil.getQuestionsApproved(
				7, ownGroupId, QueryUtil.ALL_POS, QueryUtil.ALL_POS));
		// The cutoff lies 300000 ms after early and 300000 ms before late, so only the late
		// approved question passes.
		Assert.assertEquals(
			List.of(lateApproved),
			QuestionLocalServiceUtil.getQuestionsApprovedAfterDate(
				7, ownGroupId, QueryUtil.ALL_POS, QueryUtil.ALL_POS,
				new Date(1790000300000L)));
	}

}
