package as.asac.digitalmeetings.service.impl;

import as.asac.digitalmeetings.model.DocumentEntry;
import as.asac.digitalmeetings.service.base.DocumentEntryLocalServiceBaseImpl;

import com.liferay.counter.kernel.service.CounterLocalServiceUtil;
import com.liferay.portal.aop.AopService;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The implementation of the document entry local service.
 * <p>
 * All custom service methods should be put in this class. Whenever methods are
 * added, rerun ServiceBuilder to copy their definitions into the
 * {@link as.asac.digitalmeetings.service.DocumentEntryLocalService} interface.
 *
 * <p>
 * This is a local service. Methods of this service will not have security
 * checks based on the propagated JAAS credentials because this service can only
 * be accessed from within the same VM.
 * </p>
 *
 * @see DocumentEntryLocalServiceBaseImpl
 * @see as.asac.digitalmeetings.service.DocumentEntryLocalServiceUtil
 */
@Component(
	property = "model.class.name=as.asac.digitalmeetings.model.DocumentEntry",
	service = AopService.class
)
public class DocumentEntryLocalServiceImpl
	extends DocumentEntryLocalServiceBaseImpl {

	/*
	 * NOTE FOR DEVELOPERS:
	 *
	 * Never reference this class directly. Always use <code>as.asac.digitalmeetings.service.DocumentEntryLocalServiceUtil</code> to access the document entry local service.
	 */
	private static Log _log = LogFactoryUtil.getLog(
			DocumentEntryLocalServiceImpl.class);

	/**
	 * Every call assigns a fresh id from the counter and marks the entry new, so each call stores
	 * a separate row instead of changing an existing one. SystemException reaches the caller
	 * rather than being logged.
	 */
	public DocumentEntry updateDocumentEntry(DocumentEntry documentEntry,ServiceContext serviceContext) throws SystemException{
	Date now = new Date();

		// The author is recorded by screen name, not by the full name the other services store.
		User user = UserLocalServiceUtil.fetchUser(serviceContext.getUserId());
		
		documentEntry.setDocumentEntryId(CounterLocalServiceUtil.increment(DocumentEntry.class.getName()));
		documentEntry.setUserId(serviceContext.getUserId());
		documentEntry.setGroupId(serviceContext.getScopeGroupId());
		documentEntry.setCompanyId(serviceContext.getCompanyId());
		documentEntry.setCreateDate(now);
		documentEntry.setModifiedDate(now);
		documentEntry.setUserName(user.getScreenName());
		documentEntry.setNew(true);
		// The instance returned by update replaces the argument, and that instance is what the
		// caller gets back.
		documentEntry = documentEntryPersistence.update(documentEntry);
		
		return documentEntry;
}

	/**
	 * Returns an empty list both when nothing matches and when the finder throws.
	 */
	public List<DocumentEntry> getByDigitalMeetingId(long digitalMeetingId){

		List<DocumentEntry> documentEntries = Collections.emptyList();
		try {
			
			documentEntries = documentEntryPersistence.findByDigitalMeetingId(digitalMeetingId);
		} catch (SystemException e) {
			
			_log.error(e);
		}
		return documentEntries;
	}

	/**
	 * Removes every entry for the meeting. A failure is logged and not reported to the caller.
	 */
	public void deleteByDigitalMeetingId(long digitalMeetingId){

		try {
			 documentEntryPersistence.removeByDigitalMeetingId(digitalMeetingId);
		} catch (SystemException e) {

			_log.error(e);
		}	
	}

}
