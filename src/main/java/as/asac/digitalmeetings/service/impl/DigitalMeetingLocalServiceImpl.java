package as.asac.digitalmeetings.service.impl;

import as.asac.digitalmeetings.model.DigitalMeeting;
import as.asac.digitalmeetings.service.base.DigitalMeetingLocalServiceBaseImpl;

import com.liferay.counter.kernel.service.CounterLocalServiceUtil;
import com.liferay.portal.aop.AopService;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;
import com.liferay.portal.kernel.util.OrderByComparator;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The implementation of the digital meeting local service.
 * <p>
 * All custom service methods should be put in this class. Whenever methods are
 * added, rerun ServiceBuilder to copy their definitions into the
 * {@link as.asac.digitalmeetings.service.DigitalMeetingLocalService}
 * interface.
 *
 * <p>
 * This is a local service. Methods of this service will not have security
 * checks based on the propagated JAAS credentials because this service can only
 * be accessed from within the same VM.
 * </p>
 *
 * @see DigitalMeetingLocalServiceBaseImpl
 * @see as.asac.digitalmeetings.service.DigitalMeetingLocalServiceUtil
 */
@Component(
	property = "model.class.name=as.asac.digitalmeetings.model.DigitalMeeting", service = AopService.class
)
public class DigitalMeetingLocalServiceImpl extends DigitalMeetingLocalServiceBaseImpl {

	private static Log _log = LogFactoryUtil.getLog(
			DigitalMeetingLocalServiceImpl.class);

	/**
	 * Returns the group's meetings within the start/end range. A SystemException gives an empty
	 * list.
	 */
	public List<DigitalMeeting> getDigitalMeeting(long groupId, int start, int end, OrderByComparator ob){
		List<DigitalMeeting> digitalMeetings;
		try {
			digitalMeetings = 
					digitalMeetingPersistence.findByGroupId(groupId, start, end, ob);
		} catch (SystemException e) {
			_log.error(e);
			return Collections.emptyList();
		}
		return digitalMeetings;
	}

	/**
	 * Fills the audit fields from the context and looks up the author's full name. It then takes a
	 * new id from the counter keyed by the class name. Errors are logged and reach the caller as a
	 * SystemException.
	 */
	public void addNewDigitalMeeting(DigitalMeeting digitalMeeting, ServiceContext serviceContext){
		
		Date now = new Date();
		digitalMeeting.setCreateDate(serviceContext.getCreateDate(now));
		digitalMeeting.setModifiedDate(serviceContext.getModifiedDate(now));
		digitalMeeting.setCompanyId(serviceContext.getCompanyId());
		digitalMeeting.setUserId(serviceContext.getUserId());
		digitalMeeting.setGroupId(serviceContext.getScopeGroupId());
		digitalMeeting.setNew(true);
		try {
			long userId=serviceContext.getUserId();
			User user = UserLocalServiceUtil.getUser(userId);
			digitalMeeting.setUserName(user.getFullName());
			digitalMeeting.setDigitalMeetingId(CounterLocalServiceUtil.increment(DigitalMeeting.class.getName()));
			digitalMeetingPersistence.update(digitalMeeting);
		} catch (SystemException e) {
			_log.error(e);
			e.printStackTrace();
			throw e;
		} catch (PortalException e) {
			_log.error(e);
			throw new SystemException(e);
		}
	}

	/**
	 * Reuses the existing id and creation date. The owner fields and user name are replaced with
	 * the editing user's. Errors are logged and reach the caller as a SystemException.
	 */
	public void  updateNewDigitalMeeting(DigitalMeeting digitalMeeting, ServiceContext serviceContext){
		Date now = new Date();
		digitalMeeting.setCreateDate(digitalMeeting.getCreateDate());
		digitalMeeting.setModifiedDate(serviceContext.getModifiedDate(now));
		digitalMeeting.setCompanyId(serviceContext.getCompanyId());
		digitalMeeting.setUserId(serviceContext.getUserId());
		digitalMeeting.setGroupId(serviceContext.getScopeGroupId());
		try {
			long userId=serviceContext.getUserId();
			User user = UserLocalServiceUtil.getUser(userId);
			digitalMeeting.setUserName(user.getFullName());
			digitalMeetingPersistence.update(digitalMeeting);
		} catch (SystemException e) {
			_log.error(e);
			e.printStackTrace();
			throw e;
		} catch (PortalException e) {
			_log.error(e);
			throw new SystemException(e);
		}
	}
	/**
	 * Only meetings flagged visible are returned. The list stays empty if the finder throws.
	 */
	public List<DigitalMeeting> getVisible(long groupId, int start, int end, OrderByComparator sort){
		List<DigitalMeeting> digitalMeetings = Collections.emptyList();
		try {
			digitalMeetings = digitalMeetingPersistence.findByVisibleAndGroupId(true, groupId, start, end, sort);
		} catch (SystemException e) {
			_log.error(e);
		}
		return digitalMeetings;

	}

	/**
	 * A failure returns 0, which callers cannot tell apart from a group with no visible meetings.
	 */
	public int countVisible(long groupId){
		int count = 0;
		try {
			count = digitalMeetingPersistence.countByVisibleAndGroupId(true, groupId);
		} catch (SystemException e) {
			_log.error(e);
		}
		return count;
	}

	/**
	 * Unlike the other readers in this service, a failure here returns null rather than an empty
	 * list.
	 */
	public List<DigitalMeeting> getFullDigitalMeetingList(long companyId, long groupId){

		List<DigitalMeeting> allDigitalMeetingList = null;
		try {
			 allDigitalMeetingList =digitalMeetingPersistence.findByDigitalMeetingList(companyId,groupId);
		} catch (SystemException e) {
			_log.error(e);
		}
		return allDigitalMeetingList;
	}

}
