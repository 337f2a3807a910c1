/*
 * Tests two DocumentEntryLocalService behaviours through its static util. Deleting by meeting id
 * removes only that meeting's entries. updateDocumentEntry stores a new row with a fresh id and
 * takes user data from the service context.
 */
package as.asac.digitalmeetings.service;

import as.asac.digitalmeetings.ModuleTestCase;
import as.asac.digitalmeetings.model.DocumentEntry;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class DocumentEntryLocalServiceTest extends ModuleTestCase {

	@Test
	public void testDeleteByDigitalMeetingIdRemovesOnlyThatMeeting()
		throws Exception {

		// The meeting id is derived from groupId, and that id plus one serves as a neighbouring
		// meeting whose entry must survive the delete.
		long digitalMeetingId = groupId * 100;

		addDocumentEntry(digitalMeetingId, "a");
		addDocumentEntry(digitalMeetingId, "b");
		addDocumentEntry(digitalMeetingId + 1, "c");

		DocumentEntryLocalServiceUtil.deleteByDigitalMeetingId(
			digitalMeetingId);

		Assert.assertEquals(
			0,
			DocumentEntryLocalServiceUtil.getByDigitalMeetingId(
				digitalMeetingId
			).size());

		List<DocumentEntry> left =
			DocumentEntryLocalServiceUtil.getByDigitalMeetingId(
				digitalMeetingId + 1);

		Assert.assertEquals(1, left.size());
		Assert.assertEquals(
			"c",
			left.get(
				0
			).getFileEntryUuid());
	}

	@Test
	public void testUpdateDocumentEntryStoresNewRowOnEveryCall()
		throws Exception {

		long digitalMeetingId = groupId * 100;

		DocumentEntry documentEntry = addDocumentEntry(digitalMeetingId, "a");

		long firstId = documentEntry.getDocumentEntryId();

		DocumentEntry again = DocumentEntryLocalServiceUtil.updateDocumentEntry(
			documentEntry, serviceContext(EDITOR_ID));

		// A different id together with a count of two shows that the update inserted a second row
		// and left the first in place.
		Assert.assertNotEquals(firstId, again.getDocumentEntryId());
		Assert.assertEquals("luis", again.getUserName());
		Assert.assertEquals(groupId, again.getGroupId());
		Assert.assertEquals(
			2,
			DocumentEntryLocalServiceUtil.getByDigitalMeetingId(
				digitalMeetingId
			).size());
	}

}
