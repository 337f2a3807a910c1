/*
 * Tests DigitalMeetingLocalService. Adding takes the id from the portal counter named after
 * DigitalMeeting, and company, group, owner and create date from the service context. An unknown
 * user makes add and update fail without storing. Every service and persistence resolves. The list
 * and count methods filter by group, company and visibility, and updating keeps id and create date
 * while changing the owner.
 */
package as.asac.digitalmeetings.service;

import as.asac.digitalmeetings.ModuleTestCase;
import as.asac.digitalmeetings.model.DigitalMeeting;
import as.asac.digitalmeetings.service.persistence.AnswerUtil;
import as.asac.digitalmeetings.service.persistence.DigitalMeetingUtil;
import as.asac.digitalmeetings.service.persistence.DocumentEntryUtil;
import as.asac.digitalmeetings.service.persistence.QuestionUtil;

import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.Validator;

import java.util.Date;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class DigitalMeetingLocalServiceTest extends ModuleTestCase {

	@Test
	public void testAddNewDigitalMeetingTakesOwnerAndIdFromPortal() {
		DigitalMeeting digitalMeeting = addMeeting(true);

		long digitalMeetingId = digitalMeeting.getDigitalMeetingId();

		// The next counter value is the stored id plus one, which shows that the id came from this
		// counter and that nothing else drew from it in between.
		Assert.assertEquals(
			digitalMeetingId + 1,
			portal.counter.increment(DigitalMeeting.class.getName()));
		Assert.assertEquals(COMPANY_ID, digitalMeeting.getCompanyId());
		Assert.assertEquals(groupId, digitalMeeting.getGroupId());
		Assert.assertEquals(USER_ID, digitalMeeting.getUserId());
		// The user name is the registered user's first and last name joined by a space, looked up
		// from the context's user id.
		Assert.assertEquals("Ana García", digitalMeeting.getUserName());
		Assert.assertTrue(Validator.isNotNull(digitalMeeting.getUuid()));
		Assert.assertNotNull(digitalMeeting.getCreateDate());

		DigitalMeeting stored =
			DigitalMeetingLocalServiceUtil.fetchDigitalMeeting(
				digitalMeetingId);

		Assert.assertEquals(digitalMeeting.getUuid(), stored.getUuid());
		Assert.assertEquals("Ana García", stored.getUserName());
	}

	@Test
	public void testAddAndUpdateForUnknownUserFailAndStoreNothing()
		throws Exception {

		DigitalMeeting digitalMeeting =
			DigitalMeetingLocalServiceUtil.createDigitalMeeting(0);

		int count = DigitalMeetingLocalServiceUtil.getDigitalMeetingsCount();

		// User 404 is never registered, so the add throws and the model keeps id 0.
		Assert.assertThrows(
			SystemException.class,
			() -> DigitalMeetingLocalServiceUtil.addNewDigitalMeeting(
				digitalMeeting, serviceContext(404)));
		Assert.assertEquals(0, digitalMeeting.getDigitalMeetingId());
		Assert.assertEquals(
			count, DigitalMeetingLocalServiceUtil.getDigitalMeetingsCount());

		DigitalMeeting stored = addMeeting(true);

		stored.setTitle("Edited");

		Assert.assertThrows(
			SystemException.class,
			() -> DigitalMeetingLocalServiceUtil.updateNewDigitalMeeting(
				stored, serviceContext(404)));
		// The title is still the one addMeeting stored, so the failed update wrote nothing.
		Assert.assertEquals(
			"Meeting",
			DigitalMeetingLocalServiceUtil.getDigitalMeeting(
				stored.getDigitalMeetingId()
			).getTitle());
	}

	@Test
	public void testModuleStarts() {
		// Each ...Util must resolve to a non-null service or persistence once the portal has
		// started.
		Assert.assertNotNull(AnswerLocalServiceUtil.getService());
		Assert.assertNotNull(DigitalMeetingLocalServiceUtil.getService());
		Assert.assertNotNull(DigitalMeetingServiceUtil.getService());
		Assert.assertNotNull(DocumentEntryLocalServiceUtil.getService());
		Assert.assertNotNull(QuestionLocalServiceUtil.getService());
		Assert.assertNotNull(AnswerUtil.getPersistence());
		Assert.assertNotNull(DigitalMeetingUtil.getPersistence());
		Assert.assertNotNull(DocumentEntryUtil.getPersistence());
		Assert.assertNotNull(QuestionUtil.getPersistence());
	}

	@Test
	public void testListsFilterByGroupCompanyAndVisibility() {
		// Three meetings go into this group, one of them hidden, and then one visible meeting goes
		// into the next group id, which no query for this group may return.
		DigitalMeeting first = addMeeting(true);

		addMeeting(false);
		addMeeting(true);

		long ownGroupId = groupId;

		// serviceContext reads groupId, so the following addMeeting lands in the new group.
		groupId++;

		addMeeting(true);

		List<DigitalMeeting> visible =
			DigitalMeetingLocalServiceUtil.getVisible(
				ownGroupId, QueryUtil.ALL_POS, QueryUtil.ALL_POS, null);

		// The list serves as the failure message, so a wrong size shows which meetings came back.
		Assert.assertEquals(visible.toString(), 2, visible.size());

		for (DigitalMeeting digitalMeeting : visible) {
			Assert.assertTrue(digitalMeeting.isVisible());
		}

		Assert.assertEquals(
			2, DigitalMeetingLocalServiceUtil.countVisible(ownGroupId));

		// Positions 0 to 2 give the first two of the group's three meetings, with the first one
		// added at the front.
		List<DigitalMeeting> page =
			DigitalMeetingLocalServiceUtil.getDigitalMeeting(
				ownGroupId, 0, 2, null);

		Assert.assertEquals(2, page.size());
		Assert.assertEquals(first, page.get(0));

		// The full list ignores visibility, so all three come back, while a different company id
		// gives none.
		Assert.assertEquals(
			3,
			DigitalMeetingLocalServiceUtil.getFullDigitalMeetingList(
				COMPANY_ID, ownGroupId
			).size());
		Assert.assertEquals(
			0,
			DigitalMeetingLocalServiceUtil.getFullDigitalMeetingList(
				COMPANY_ID + 1, ownGroupId
			).size());
	}

	@Test
	public void testUpdateNewDigitalMeetingKeepsIdAndCreateDate() {
		DigitalMeeting digitalMeeting = addMeeting(false);

		long digitalMeetingId = digitalMeeting.getDigitalMeetingId();
		Date createDate = digitalMeeting.getCreateDate();

		digitalMeeting.setTitle("Edited");

		DigitalMeetingLocalServiceUtil.updateNewDigitalMeeting(
			digitalMeeting, serviceContext(EDITOR_ID));

		DigitalMeeting stored =
			DigitalMeetingLocalServiceUtil.fetchDigitalMeeting(
				digitalMeetingId);

		Assert.assertEquals("Edited", stored.getTitle());
		Assert.assertEquals(createDate, stored.getCreateDate());
		// The owner becomes the editor while id and create date stay, and the group still holds a
		// single meeting, so nothing was inserted.
		Assert.assertEquals(EDITOR_ID, stored.getUserId());
		Assert.assertEquals("Luis Pérez", stored.getUserName());
		Assert.assertEquals(
			1,
			DigitalMeetingLocalServiceUtil.getFullDigitalMeetingList(
				COMPANY_ID, groupId
			).size());
	}

}
