/*
 * Drives the module's services from main against the portal that PortalStandIn.start() returns,
 * and prints each call's label and result through _show. main first registers two users, a page
 * with per-locale URLs and three document-library files, then builds a service context for each
 * user. Each later step reads ids that earlier steps stored: the meeting id, the question id and
 * the file entry uuids. The steps must therefore keep this order: meetings, questions, answers,
 * document entries, JSON output, persist() and the generic persistence calls.
 */
import as.asac.digitalmeetings.model.Answer;
import as.asac.digitalmeetings.model.DigitalMeeting;
import as.asac.digitalmeetings.model.DocumentEntry;
import as.asac.digitalmeetings.model.Question;
import as.asac.digitalmeetings.service.AnswerLocalServiceUtil;
import as.asac.digitalmeetings.service.DigitalMeetingLocalServiceUtil;
import as.asac.digitalmeetings.service.DigitalMeetingServiceUtil;
import as.asac.digitalmeetings.service.DocumentEntryLocalServiceUtil;
import as.asac.digitalmeetings.service.QuestionLocalServiceUtil;

import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.service.ServiceContext;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.PortalStandIn;

/**
 * Starts the module through the portal stand-in, gives the stand-ins two users, a page, an image
 * and two document files, and calls the module's services on them.
 */
public class DigitalMeetingsExample {

	public static void main(String[] args) throws Exception {
		// Every call below depends on the started portal, whose users, layouts, documentLibrary
		// and counter fields this method also fills or reads.
		PortalStandIn portal = PortalStandIn.start();

		Locale spanish = new Locale("es", "ES");

		// Users 101 and 102 back the two service contexts below; DigitalMeetingLocalServiceTest
		// shows that a context naming an unregistered user makes adds and updates fail.
		portal.users.addUser(COMPANY_ID, 101, "ana", "Ana", "García");
		portal.users.addUser(COMPANY_ID, 102, "luis", "Luis", "Pérez");
		// Page 3001 is linked to the meeting later with setLayoutPlid(3001); its URL is picked by
		// locale, so the English and Spanish JSON show different url values.
		portal.layouts.addLayout(
			3001, Map.of(Locale.US, "/meetings", spanish, "/reuniones"));

		// The second argument is the folder id that appears in the /documents/ paths built for the
		// JSON; the image is referenced by uuid, and the other two files become document entries.
		FileEntry image = portal.documentLibrary.addFileEntry(
			GROUP_ID, 40, "Cartel de la Reunión", "png", 20480, "image");
		FileEntry agenda = portal.documentLibrary.addFileEntry(
			GROUP_ID, 41, "Orden del día", "pdf", 1024, "pdf");
		FileEntry minutes = portal.documentLibrary.addFileEntry(
			GROUP_ID, 41, "Acta 2026", "docx", 2048, "doc");

		// The two contexts share company and group and differ only in user, so the context passed
		// to a call decides which owner is recorded.
		ServiceContext ana = _serviceContext(101);
		ServiceContext luis = _serviceContext(102);

		// Every service of the module answers

		for (Object service :
				List.of(
					AnswerLocalServiceUtil.getService(),
					DigitalMeetingLocalServiceUtil.getService(),
					DigitalMeetingServiceUtil.getService(),
					DocumentEntryLocalServiceUtil.getService(),
					QuestionLocalServiceUtil.getService())) {

			// Prints the implementation class that each ...Util resolved.
			_show("getService()", service.getClass().getName());
		}

		// Add and edit meetings

		DigitalMeeting meeting = DigitalMeetingLocalServiceUtil.
			createDigitalMeeting(0);

		// Each localized field gets an English and a Spanish value; getJSONObject later picks the
		// one for the locale it is given.
		meeting.setTitleMap(
			Map.of(Locale.US, "Annual meeting", spanish, "Junta anual"));
		meeting.setDescriptionMap(
			Map.of(Locale.US, "Accounts of the year", spanish, "Cuentas"));
		meeting.setGoodbyeMap(
			Map.of(Locale.US, "Thank you", spanish, "Gracias"));
		// The end date lies 7,200,000 ms, two hours, after the begin date.
		meeting.setBeginDate(new Date(1797000000000L));
		meeting.setEndDate(new Date(1797007200000L));
		// The image is kept as the file entry's uuid, not its id.
		meeting.setImage(image.getUuid());
		meeting.setLayoutPlid(3001);
		meeting.setVisible(true);

		// The service fills id, uuid, owner, company, group and create date into this same
		// instance, which is why getDigitalMeetingId() is later read from it.
		DigitalMeetingLocalServiceUtil.addNewDigitalMeeting(meeting, ana);

		_show("addNewDigitalMeeting (visible)", meeting);

		DigitalMeeting draft = DigitalMeetingLocalServiceUtil.
			createDigitalMeeting(0);

		// The draft sets only a title and dates; visible, image and page are never set, which is
		// what the hidden and no-image labels below refer to.
		draft.setTitle("Draft");
		draft.setBeginDate(new Date());
		draft.setEndDate(new Date());

		DigitalMeetingLocalServiceUtil.addNewDigitalMeeting(draft, ana);

		_show("addNewDigitalMeeting (hidden)", draft);

		draft.setTitle("Extraordinary meeting");
		// Updating through the second user's context records that user as owner while id and
		// create date stay, as DigitalMeetingLocalServiceTest checks.
		DigitalMeetingLocalServiceUtil.updateNewDigitalMeeting(draft, luis);

		_show("updateNewDigitalMeeting by luis", draft);

		// List meetings

		_show(
			"getDigitalMeeting(group, 0, 1)",
			DigitalMeetingLocalServiceUtil.getDigitalMeeting(
				GROUP_ID, 0, 1, null));
		// ALL_POS for both start and end turns paging off, while the getDigitalMeeting call just
		// above asks for positions 0 to 1 and so gets at most one meeting.
		_show(
			"getVisible",
			DigitalMeetingLocalServiceUtil.getVisible(
				GROUP_ID, QueryUtil.ALL_POS, QueryUtil.ALL_POS, null));
		_show(
			"countVisible", DigitalMeetingLocalServiceUtil.countVisible(GROUP_ID));
		// This list filters by company and group only, so unlike getVisible it also includes the
		// hidden draft.
		_show(
			"getFullDigitalMeetingList",
			DigitalMeetingLocalServiceUtil.getFullDigitalMeetingList(
				COMPANY_ID, GROUP_ID));

		// Questions

		long meetingId = meeting.getDigitalMeetingId();
		// One second before now, so the questions added next carry later dates than this bound.
		Date beforeQuestions = new Date(System.currentTimeMillis() - 1000);

		Question question = QuestionLocalServiceUtil.createQuestion(0);

		question.setDigitalMeetingId(meetingId);
		question.setTextMap(
			Map.of(Locale.US, "Budget?", spanish, "¿Presupuesto?"));
		question.setName("Ana");
		question.setSurname("García");
		question.setEmail("ana@example.com");

		// The question is stored first and approved afterwards, so its approval reaches storage
		// only through updateNewQuestion.
		QuestionLocalServiceUtil.addNewQuestion(question, ana);

		question.setApproved(true);
		QuestionLocalServiceUtil.updateNewQuestion(question, ana);

		Question pending = QuestionLocalServiceUtil.createQuestion(0);

		pending.setDigitalMeetingId(meetingId);
		// pending never gets setApproved(true); it is the contrast for the two approved-only lists
		// below.
		pending.setText("Not yet approved");

		_show(
			"addNewQuestion / updateNewQuestion (approved)", question);
		_show(
			"addNewQuestion (pending)",
			QuestionLocalServiceUtil.addNewQuestion(pending, luis));
		_show(
			"getQuestionsByDigitalMeetingId",
			QuestionLocalServiceUtil.getQuestionsByDigitalMeetingId(
				meetingId, GROUP_ID, QueryUtil.ALL_POS, QueryUtil.ALL_POS,
				null));
		_show(
			"getQuestionsApproved",
			QuestionLocalServiceUtil.getQuestionsApproved(
				meetingId, GROUP_ID, QueryUtil.ALL_POS, QueryUtil.ALL_POS));
		_show(
			"getQuestionsApprovedAfterDate",
			QuestionLocalServiceUtil.getQuestionsApprovedAfterDate(
				meetingId, GROUP_ID, QueryUtil.ALL_POS, QueryUtil.ALL_POS,
				beforeQuestions));

		// Answers, and one harmless mistake: an answer to no question

		Answer answer = AnswerLocalServiceUtil.createAnswer(0);

		answer.setQuestionId(question.getQuestionId());
		answer.setTextMap(
			Map.of(Locale.US, "Approved", spanish, "Aprobado"));

		// AnswerLocalServiceTest shows that adding an answer moves its question's
		// lastModificationDate to the answer's date, which the next call reads back from storage.
		_show(
			"addNewAnswer", AnswerLocalServiceUtil.addNewAnswer(answer, luis));
		_show(
			"question's lastModificationDate",
			QuestionLocalServiceUtil.getQuestion(
				question.getQuestionId()
			).getLastModificationDate());

		// Only the English text changes before the update; the Spanish value stays the same.
		answer.setTextMap(
			Map.of(Locale.US, "Approved by all", spanish, "Aprobado"));

		_show(
			"updateNewAnswer",
			AnswerLocalServiceUtil.updateNewAnswer(answer, luis));

		Answer orphan = AnswerLocalServiceUtil.createAnswer(0);

		// Question 999999 is not stored, so addNewAnswer throws SystemException and keeps nothing;
		// only that exception type is caught, and any other one still ends main.
		orphan.setQuestionId(999999);

		try {
			AnswerLocalServiceUtil.addNewAnswer(orphan, luis);
		}
		catch (SystemException systemException) {
			_show(
				"addNewAnswer for question 999999 (refused, not stored)",
				systemException.getMessage());
		}

		_show(
			"getAnswersByQuestionId",
			AnswerLocalServiceUtil.getAnswersByQuestionId(
				question.getQuestionId(), GROUP_ID, QueryUtil.ALL_POS,
				QueryUtil.ALL_POS, null));

		// Documents of a meeting

		for (FileEntry fileEntry : List.of(agenda, minutes)) {
			// Each pass links one file to the meeting by uuid; updateDocumentEntry stores the
			// entry, which until then existed only in memory.
			DocumentEntry documentEntry =
				DocumentEntryLocalServiceUtil.createDocumentEntry(0);

			documentEntry.setDigitalMeetingId(meetingId);
			documentEntry.setFileEntryUuid(fileEntry.getUuid());

			_show(
				"updateDocumentEntry",
				DocumentEntryLocalServiceUtil.updateDocumentEntry(
					documentEntry, ana));
		}

		DocumentEntry draftDocument =
			DocumentEntryLocalServiceUtil.createDocumentEntry(0);

		// The draft also gets an entry, reusing the agenda uuid, so that deleting the draft's
		// entries below has something to remove while the meeting's two stay.
		draftDocument.setDigitalMeetingId(draft.getDigitalMeetingId());
		draftDocument.setFileEntryUuid(agenda.getUuid());
		DocumentEntryLocalServiceUtil.updateDocumentEntry(draftDocument, ana);

		_show(
			"getByDigitalMeetingId",
			DocumentEntryLocalServiceUtil.getByDigitalMeetingId(meetingId));
		// DigitalMeetingImplTest shows that getDocumentEntries queries once and then returns the
		// same list, so this first call fixes what the meeting reports afterwards.
		_show("getDocumentEntries", meeting.getDocumentEntries());

		DocumentEntryLocalServiceUtil.deleteByDigitalMeetingId(
			draft.getDigitalMeetingId());

		// The count covers every stored document entry, not only this meeting's.
		_show(
			"deleteByDigitalMeetingId(draft), entries left",
			DocumentEntryLocalServiceUtil.getDocumentEntriesCount());

		// JSON

		_show("getBeginDateString", meeting.getBeginDateString());
		// The Spanish locale selects the Spanish title, description and goodbye and the /reuniones
		// page URL.
		_show("meeting JSON (es_ES)", meeting.getJSONObject(spanish));
		// The draft has no image or page; DigitalMeetingImplTest shows that both then come out as
		// empty strings.
		_show(
			"draft meeting JSON (no image)",
			draft.getJSONObject(Locale.US));
		_show("question JSON (en_US)", question.getJSONObject(Locale.US));

		// persist() inserts a new model and updates an existing one

		Question persisted = QuestionLocalServiceUtil.createQuestion(
			portal.counter.increment(Question.class.getName()));

		persisted.setDigitalMeetingId(meetingId);
		// groupId is set by hand because persist() takes no service context, unlike the add calls.
		persisted.setGroupId(GROUP_ID);
		persisted.setText("Persisted");
		persisted.persist();

		_show(
			"persist() of a new question, count",
			QuestionLocalServiceUtil.getQuestionsCount());

		persisted.setText("Persisted again");
		// The first persist() raised the count by one; this second one on the same primary key
		// updates that row, so the printed count stays the same.
		persisted.persist();

		_show(
			"persist() of it again, count",
			QuestionLocalServiceUtil.getQuestionsCount());

		// A meeting read back through the entity cache (DigitalMeetingCacheModel)

		DigitalMeeting cached = DigitalMeetingLocalServiceUtil.
			fetchDigitalMeeting(meetingId);

		// The comparison prints true because the fetch builds a new instance from the cache model
		// instead of returning the one that was added.
		_show(
			"fetchDigitalMeeting from the entity cache, a new instance",
			(cached != meeting) + " " + cached.getTitle(Locale.US));

		// The generic calls

		_show(
			"getDigitalMeetingByUuidAndGroupId",
			DigitalMeetingLocalServiceUtil.getDigitalMeetingByUuidAndGroupId(
				meeting.getUuid(), GROUP_ID));
		_show(
			"getDigitalMeetingsCount",
			DigitalMeetingLocalServiceUtil.getDigitalMeetingsCount());

		DynamicQuery dynamicQuery =
			DigitalMeetingLocalServiceUtil.dynamicQuery();

		// No group or company restriction is added, so the count covers visible meetings of every
		// group in storage.
		dynamicQuery.add(RestrictionsFactoryUtil.eq("visible", true));

		_show(
			"dynamicQueryCount(visible = true)",
			DigitalMeetingLocalServiceUtil.dynamicQueryCount(dynamicQuery));
		// A fetch method returns null for an absent id instead of throwing, so this prints null.
		_show(
			"fetchDigitalMeeting(424242)",
			DigitalMeetingLocalServiceUtil.fetchDigitalMeeting(424242));

		// System.exit ends the JVM even if other non-daemon threads are still running.
		System.exit(0);
	}

	/**
	 * Fixed company and group with the given user; the services take the owner and scope of stored
	 * models from this context.
	 */
	private static ServiceContext _serviceContext(long userId) {
		ServiceContext serviceContext = new ServiceContext();

		serviceContext.setCompanyId(COMPANY_ID);
		serviceContext.setScopeGroupId(GROUP_ID);
		serviceContext.setUserId(userId);

		return serviceContext;
	}

	/**
	 * Prints the label, then the result's toString() indented on the next line; a null result
	 * prints as null.
	 */
	private static void _show(String call, Object result) {
		System.out.println("> " + call);
		System.out.println("  " + result);
	}

	/**
	 * Company and group shared by every context and query in main.
	 */
	private static final long COMPANY_ID = 20097;

	private static final long GROUP_ID = 20121;

}
