package as.asac.digitalmeetings.service.impl;

import as.asac.digitalmeetings.model.Question;
import as.asac.digitalmeetings.service.base.QuestionLocalServiceBaseImpl;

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
 * The implementation of the question local service.
 * <p>
 * All custom service methods should be put in this class. Whenever methods are
 * added, rerun ServiceBuilder to copy their definitions into the
 * {@link as.asac.digitalmeetings.service.QuestionLocalService} interface.
 *
 * <p>
 * This is a local service. Methods of this service will not have security
 * checks based on the propagated JAAS credentials because this service can only
 * be accessed from within the same VM.
 * </p>
 *
 * @see QuestionLocalServiceBaseImpl
 * @see as.asac.digitalmeetings.service.QuestionLocalServiceUtil
 */
@Component(
	property = "model.class.name=as.asac.digitalmeetings.model.Question",
	service = AopService.class
)
public class QuestionLocalServiceImpl extends QuestionLocalServiceBaseImpl {
	/*
	 * NOTE FOR DEVELOPERS:
	 *
	 * Never reference this class directly. Always use <code>as.asac.digitalmeetings.service.QuestionLocalServiceUtil</code> to access the question local service.
	 */
	private static Log _log = LogFactoryUtil.getLog(
			QuestionLocalServiceImpl.class);
 	/**
 	 * The range and comparator go straight to the finder. A SystemException gives an empty list.
 	 */
 	public List<Question> getQuestionsByDigitalMeetingId(long digitalMeetingId, long groupId, int start, int end, OrderByComparator ob){
 		try {
			return questionPersistence.findByDigitalMeetingId(digitalMeetingId, groupId, start, end, ob);
		} catch (SystemException e) {
			_log.error(e);
			return Collections.emptyList();
		} 		
 	}
 
 	/**
 	 * lastModificationDate starts equal to modifiedDate. AnswerLocalServiceImpl moves it forward
 	 * whenever an answer is added or updated, so it tracks activity on the whole question.
 	 * Failures are logged and reach the caller as a SystemException.
 	 */
 	public Question addNewQuestion(Question question, ServiceContext serviceContext){
 		Date now = new Date();
 		question.setCreateDate(serviceContext.getCreateDate(now));
 		question.setModifiedDate(serviceContext.getModifiedDate(now));
 		question.setCompanyId(serviceContext.getCompanyId());
 		question.setUserId(serviceContext.getUserId());
 		question.setGroupId(serviceContext.getScopeGroupId());
 		question.setLastModificationDate(serviceContext.getModifiedDate(now));
 		question.setNew(true);
 		try {
			long userId=serviceContext.getUserId();
			User user = UserLocalServiceUtil.getUser(userId);
			question.setUserName(user.getFullName());
			question.setQuestionId(CounterLocalServiceUtil.increment(Question.class.getName()));
			questionPersistence.update(question);
			
		} catch (SystemException e) {
			_log.error(e);
			e.printStackTrace();
			throw e;
		} catch (PortalException e) {
			_log.error(e);
			throw new SystemException(e);
		}
 		return question;
 	}
 
 	/**
 	 * Keeps the id and creation date. It sets modified and last modification dates to the same
 	 * instant and replaces the owner fields with the editing user's.
 	 */
 	public void updateNewQuestion(Question question, ServiceContext serviceContext){
 		Date now = new Date();
 		question.setCreateDate(question.getCreateDate());
 		question.setModifiedDate(serviceContext.getModifiedDate(now));
 		question.setCompanyId(serviceContext.getCompanyId());
 		question.setUserId(serviceContext.getUserId());
 		question.setGroupId(serviceContext.getScopeGroupId());
 		question.setLastModificationDate(serviceContext.getModifiedDate(now));
 		try {
			long userId=serviceContext.getUserId();
			User user = UserLocalServiceUtil.getUser(userId);
			question.setUserName(user.getFullName());
			questionPersistence.update(question);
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
 	 * Returns only approved questions. No comparator is passed, so the finder's default order
 	 * applies. The list is empty on failure.
 	 */
 	public List<Question> getQuestionsApproved(long digitalMeetingId, long groupId, int startQ, int endQ){
 		List<Question> questionsList = Collections.emptyList(); 
 		
 		try {
			questionsList = questionPersistence.findByDigitalMeetingIdAndApproved(digitalMeetingId, true, groupId, startQ, endQ);		
		} catch (SystemException s) {
			_log.error(s);
		} 
 		return questionsList;
 	}
 	
 	/**
 	 * The finder takes the date before the group id, which is not the order of this method's
 	 * parameters; keep that order when editing. The list is empty on failure.
 	 */
 	public List<Question> getQuestionsApprovedAfterDate(long digitalMeetingId, long groupId, int startQ, int endQ, Date dateq){
 		List<Question > questionsList = Collections.emptyList(); 
 		
 		try {
			questionsList = questionPersistence.
					findByDigitalMeetingIdAndApprovedAndModifiedDate(
							digitalMeetingId, true, dateq,groupId,  startQ, endQ);
 		
		} catch (SystemException s) {
			_log.error(s);
		} 
 		return questionsList;
 	}
}
