/*
 * Checks, for each of the four models, that persist() inserts a new model once and afterwards
 * updates it in place. _assertPersist counts rows and persists, then expects one more row. It then
 * changes the user name, persists again, expects the same count, and reads the row back through
 * the model's local service to find the second name.
 */
package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.ModuleTestCase;
import as.asac.digitalmeetings.service.AnswerLocalServiceUtil;
import as.asac.digitalmeetings.service.DigitalMeetingLocalServiceUtil;
import as.asac.digitalmeetings.service.DocumentEntryLocalServiceUtil;
import as.asac.digitalmeetings.service.QuestionLocalServiceUtil;

import com.liferay.portal.kernel.model.AuditedModel;
import com.liferay.portal.kernel.model.PersistedModel;
import com.liferay.portal.kernel.service.PersistedModelLocalService;

import java.util.function.IntSupplier;

import org.junit.Assert;
import org.junit.Test;

public class BaseImplPersistTest extends ModuleTestCase {

	@Test
	public void testPersistInsertsNewModelAndUpdatesExistingOne()
		throws Exception {

		_assertPersist(
			AnswerLocalServiceUtil.createAnswer(_nextId()),
			AnswerLocalServiceUtil::getAnswersCount,
			AnswerLocalServiceUtil.getService());
		_assertPersist(
			DigitalMeetingLocalServiceUtil.createDigitalMeeting(_nextId()),
			DigitalMeetingLocalServiceUtil::getDigitalMeetingsCount,
			DigitalMeetingLocalServiceUtil.getService());
		_assertPersist(
			DocumentEntryLocalServiceUtil.createDocumentEntry(_nextId()),
			DocumentEntryLocalServiceUtil::getDocumentEntriesCount,
			DocumentEntryLocalServiceUtil.getService());
		_assertPersist(
			QuestionLocalServiceUtil.createQuestion(_nextId()),
			QuestionLocalServiceUtil::getQuestionsCount,
			QuestionLocalServiceUtil.getService());
	}

	private void _assertPersist(
			AuditedModel auditedModel, IntSupplier count,
			PersistedModelLocalService persistedModelLocalService)
		throws Exception {

		// Each model passed in is both an AuditedModel and a PersistedModel, which lets one helper
		// serve all four types.
		PersistedModel persistedModel = (PersistedModel)auditedModel;

		int before = count.getAsInt();

		auditedModel.setUserName("first");
		persistedModel.persist();

		Assert.assertEquals(before + 1, count.getAsInt());

		auditedModel.setUserName("second");
		persistedModel.persist();

		// An unchanged count after the second persist means the existing row was updated, not
		// duplicated.
		Assert.assertEquals(before + 1, count.getAsInt());

		AuditedModel stored =
			(AuditedModel)persistedModelLocalService.getPersistedModel(
				auditedModel.getPrimaryKeyObj());

		Assert.assertEquals("second", stored.getUserName());
	}

	private long _nextId() {
		// A counter under this class's own name gives a new id on each call, and the 1000000
		// offset keeps these ids away from low ones.
		return portal.counter.increment(BaseImplPersistTest.class.getName()) +
			1000000;
	}

}
