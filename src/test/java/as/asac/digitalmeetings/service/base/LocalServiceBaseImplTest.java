/*
 * Exercises the generic local-service methods on the module's entities through their static utils.
 * It covers create, update, count and delete on answers, and uuid, dynamic-query and delete
 * lookups on digital meetings. It also checks that get methods throw the entity's NoSuch exception
 * for a missing id while fetch methods return null.
 */
package as.asac.digitalmeetings.service.base;

import as.asac.digitalmeetings.ModuleTestCase;
import as.asac.digitalmeetings.exception.NoSuchAnswerException;
import as.asac.digitalmeetings.exception.NoSuchDigitalMeetingException;
import as.asac.digitalmeetings.exception.NoSuchDocumentEntryException;
import as.asac.digitalmeetings.exception.NoSuchQuestionException;
import as.asac.digitalmeetings.model.Answer;
import as.asac.digitalmeetings.model.DigitalMeeting;
import as.asac.digitalmeetings.service.AnswerLocalServiceUtil;
import as.asac.digitalmeetings.service.DigitalMeetingLocalServiceUtil;
import as.asac.digitalmeetings.service.DocumentEntryLocalServiceUtil;
import as.asac.digitalmeetings.service.QuestionLocalServiceUtil;

import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class LocalServiceBaseImplTest extends ModuleTestCase {

	@Test
	public void testAnswerCalls() throws Exception {
		// Counts are checked relative to this starting value, since the table may already hold
		// rows from other tests.
		int count = AnswerLocalServiceUtil.getAnswersCount();

		Answer answer = AnswerLocalServiceUtil.createAnswer(
			portal.counter.increment(Answer.class.getName()));

		answer.setText("Created");

		AnswerLocalServiceUtil.addAnswer(answer);

		answer.setText("Updated");

		AnswerLocalServiceUtil.updateAnswer(answer);

		Assert.assertEquals(
			"Updated",
			AnswerLocalServiceUtil.getAnswer(
				answer.getAnswerId()
			).getText());
		// Adding and then updating must leave exactly one new row, holding the updated text.
		Assert.assertEquals(count + 1, AnswerLocalServiceUtil.getAnswersCount());
		Assert.assertTrue(
			AnswerLocalServiceUtil.getAnswers(
				QueryUtil.ALL_POS, QueryUtil.ALL_POS
			).contains(
				answer
			));

		AnswerLocalServiceUtil.deletePersistedModel(answer);

		Assert.assertNull(
			AnswerLocalServiceUtil.fetchAnswer(answer.getAnswerId()));
		Assert.assertEquals(count, AnswerLocalServiceUtil.getAnswersCount());
	}

	@Test
	public void testDigitalMeetingCalls() throws Exception {
		// One visible and one hidden meeting are added to the group, and only the visible one must
		// match the visibility query.
		DigitalMeeting digitalMeeting = addMeeting(true);

		addMeeting(false);

		long digitalMeetingId = digitalMeeting.getDigitalMeetingId();
		String uuid = digitalMeeting.getUuid();

		Assert.assertEquals(
			digitalMeeting,
			DigitalMeetingLocalServiceUtil.getDigitalMeetingByUuidAndGroupId(
				uuid, groupId));
		// The uuid lookup is scoped to the group, so the same uuid under the next group id finds
		// nothing.
		Assert.assertNull(
			DigitalMeetingLocalServiceUtil.fetchDigitalMeetingByUuidAndGroupId(
				uuid, groupId + 1));
		Assert.assertEquals(
			List.of(digitalMeeting),
			DigitalMeetingLocalServiceUtil.getDigitalMeetingsByUuidAndCompanyId(
				uuid, COMPANY_ID));

		Assert.assertEquals(
			1,
			DigitalMeetingLocalServiceUtil.dynamicQueryCount(
				_visibleInGroup()));
		// dynamicQuery returns the matching rows themselves, here just the visible meeting.
		Assert.assertEquals(
			List.of(digitalMeeting),
			DigitalMeetingLocalServiceUtil.dynamicQuery(_visibleInGroup()));

		Assert.assertEquals(
			digitalMeeting,
			DigitalMeetingLocalServiceUtil.getPersistedModel(digitalMeetingId));

		DigitalMeetingLocalServiceUtil.deleteDigitalMeeting(digitalMeetingId);

		Assert.assertNull(
			DigitalMeetingLocalServiceUtil.fetchDigitalMeeting(
				digitalMeetingId));
		// After the delete, the group's full list is expected to hold one meeting, which the
		// hidden meeting added above accounts for.
		Assert.assertEquals(
			1,
			DigitalMeetingLocalServiceUtil.getFullDigitalMeetingList(
				COMPANY_ID, groupId
			).size());
	}

	@Test
	public void testMissingIdsThrowAndFetchGivesNull() throws Exception {
		// The id -1 is used as one that no row has.
		Assert.assertThrows(
			NoSuchAnswerException.class,
			() -> AnswerLocalServiceUtil.getAnswer(-1));
		Assert.assertThrows(
			NoSuchDigitalMeetingException.class,
			() -> DigitalMeetingLocalServiceUtil.getDigitalMeeting(-1));
		Assert.assertThrows(
			NoSuchDigitalMeetingException.class,
			() -> DigitalMeetingLocalServiceUtil.getDigitalMeetingByUuidAndGroupId(
				"none", groupId));
		Assert.assertThrows(
			NoSuchDocumentEntryException.class,
			() -> DocumentEntryLocalServiceUtil.getDocumentEntry(-1));
		Assert.assertThrows(
			NoSuchQuestionException.class,
			() -> QuestionLocalServiceUtil.getQuestion(-1));
		Assert.assertNull(AnswerLocalServiceUtil.fetchAnswer(-1));
		Assert.assertNull(DigitalMeetingLocalServiceUtil.fetchDigitalMeeting(-1));
		Assert.assertNull(
			DocumentEntryLocalServiceUtil.fetchDocumentEntry(-1));
		Assert.assertNull(QuestionLocalServiceUtil.fetchQuestion(-1));
	}

	/**
	 * Returns a new DigitalMeeting dynamic query restricted to the current groupId and to visible
	 * rows, so that each assertion builds its own.
	 */
	private DynamicQuery _visibleInGroup() {
		DynamicQuery dynamicQuery =
			DigitalMeetingLocalServiceUtil.dynamicQuery();

		dynamicQuery.add(RestrictionsFactoryUtil.eq("groupId", groupId));
		dynamicQuery.add(RestrictionsFactoryUtil.eq("visible", true));

		return dynamicQuery;
	}

}
