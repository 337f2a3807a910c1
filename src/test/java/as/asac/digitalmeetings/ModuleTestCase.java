/*
 * Base class for the module's tests. It starts the portal and registers two users once per test
 * class, then gives each test a fresh group id so that one test's meetings, questions and entries
 * do not show up in another's group queries. The add helpers and serviceContext all read the
 * current groupId field, so a test that changes groupId moves its later adds into the new group.
 */
package as.asac.digitalmeetings;

import as.asac.digitalmeetings.model.DigitalMeeting;
import as.asac.digitalmeetings.model.DocumentEntry;
import as.asac.digitalmeetings.model.Question;
import as.asac.digitalmeetings.service.DigitalMeetingLocalServiceUtil;
import as.asac.digitalmeetings.service.DocumentEntryLocalServiceUtil;
import as.asac.digitalmeetings.service.QuestionLocalServiceUtil;

import com.liferay.portal.kernel.service.ServiceContext;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.BeforeClass;

import standin.PortalStandIn;

/**
 * Starts the module once through the portal stand-in, as the example does, and gives each test
 * a group of its own.
 */
public abstract class ModuleTestCase {

	public static final long COMPANY_ID = 10;

	public static final long EDITOR_ID = 12;

	public static final Locale SPANISH = new Locale("es", "ES");

	public static final long USER_ID = 11;

	@BeforeClass
	public static void startModule() throws Exception {
		// Runs once per test class, before its tests; subclasses reach the portal's counter,
		// layouts and documentLibrary through the static portal field.
		portal = PortalStandIn.start();

		portal.users.addUser(COMPANY_ID, USER_ID, "ana", "Ana", "García");
		portal.users.addUser(COMPANY_ID, EDITOR_ID, "luis", "Luis", "Pérez");
	}

	@Before
	public void setUpGroup() {
		// The counter is static and shared by every subclass, so the first test to run gets 1001
		// and each later one a higher id.
		groupId = _groupIds.incrementAndGet();
	}

	/**
	 * Adds a meeting owned by USER_ID in the current group and returns the same instance, which
	 * the service has filled with id, uuid and owner.
	 */
	protected DigitalMeeting addMeeting(boolean visible) {
		DigitalMeeting digitalMeeting =
			DigitalMeetingLocalServiceUtil.createDigitalMeeting(0);

		digitalMeeting.setTitle("Meeting");
		digitalMeeting.setBeginDate(new Date());
		digitalMeeting.setEndDate(new Date());
		digitalMeeting.setVisible(visible);

		DigitalMeetingLocalServiceUtil.addNewDigitalMeeting(
			digitalMeeting, serviceContext(USER_ID));

		return digitalMeeting;
	}

	protected DocumentEntry addDocumentEntry(
			long digitalMeetingId, String fileEntryUuid)
		throws Exception {

		DocumentEntry documentEntry =
			DocumentEntryLocalServiceUtil.createDocumentEntry(0);

		documentEntry.setDigitalMeetingId(digitalMeetingId);
		documentEntry.setFileEntryUuid(fileEntryUuid);

		return DocumentEntryLocalServiceUtil.updateDocumentEntry(
			documentEntry, serviceContext(USER_ID));
	}

	/**
	 * modifiedDate goes into the service context rather than onto the question; QuestionImplTest
	 * shows that it becomes the question's lastModificationDate.
	 */
	protected Question addQuestion(
		long digitalMeetingId, boolean approved, Date modifiedDate) {

		Question question = QuestionLocalServiceUtil.createQuestion(0);

		question.setDigitalMeetingId(digitalMeetingId);
		question.setApproved(approved);
		question.setText("Question");

		ServiceContext serviceContext = serviceContext(USER_ID);

		serviceContext.setModifiedDate(modifiedDate);

		return QuestionLocalServiceUtil.addNewQuestion(question, serviceContext);
	}

	/**
	 * Reads the instance's groupId, so contexts made after a test changes groupId point at the new
	 * group.
	 */
	protected ServiceContext serviceContext(long userId) {
		ServiceContext serviceContext = new ServiceContext();

		serviceContext.setCompanyId(COMPANY_ID);
		serviceContext.setScopeGroupId(groupId);
		serviceContext.setUserId(userId);

		return serviceContext;
	}

	protected static PortalStandIn portal;

	protected long groupId;

	private static final AtomicLong _groupIds = new AtomicLong(1000);

}
