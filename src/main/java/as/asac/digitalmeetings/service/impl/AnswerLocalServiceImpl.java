package as.asac.digitalmeetings.service.impl;

import as.asac.digitalmeetings.model.Answer;
import as.asac.digitalmeetings.model.Question;
import as.asac.digitalmeetings.service.QuestionLocalServiceUtil;
import as.asac.digitalmeetings.service.base.AnswerLocalServiceBaseImpl;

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
 * The implementation of the answer local service.
 * <p>
 * All custom service methods should be put in this class. Whenever methods are
 * added, rerun ServiceBuilder to copy their definitions into the
 * {@link as.asac.digitalmeetings.service.AnswerLocalService} interface.
 *
 * <p>
 * This is a local service. Methods of this service will not have security
 * checks based on the propagated JAAS credentials because this service can only
 * be accessed from within the same VM.
 * </p>
 *
 * @see AnswerLocalServiceBaseImpl
 * @see as.asac.digitalmeetings.service.AnswerLocalServiceUtil
 */
@Component(
	property = "model.class.name=as.asac.digitalmeetings.model.Answer",
	service = AopService.class
)
public class AnswerLocalServiceImpl extends AnswerLocalServiceBaseImpl {
	/*
	 * NOTE FOR DEVELOPERS:
	 *
	 * Never reference this class directly. Always use <code>as.asac.digitalmeetings.service.AnswerLocalServiceUtil</code> to access the answer local service.
	 */
	private static Log _log = LogFactoryUtil.getLog(
			AnswerLocalServiceImpl.class);
	/**
	 * Returns the group's answers to one question, limited by start/end and sorted by ob. If the
	 * finder throws SystemException, it logs the error and returns an empty list, never null.
	 */
	public List<Answer> getAnswersByQuestionId(long questionId, long groupId, int start, int end, OrderByComparator ob){
 		List<Answer> answers = null;
 		try {
 			answers = answerPersistence.
 					findByQuestionId(questionId, groupId, start, end, ob);
		} catch (SystemException e) {
			_log.error(e);
			return Collections.emptyList();
		}
 		return answers;
 	}
 	
 	/**
 	 * When the context carries no dates, both default to the same instant, so a new answer starts
 	 * with equal create and modified dates. A PortalException or SystemException is logged and
 	 * reaches the caller as a SystemException.
 	 */
 	public Answer addNewAnswer(Answer answer, ServiceContext serviceContext){
 		Date now = new Date();
 		answer.setCreateDate(serviceContext.getCreateDate(now));
 		answer.setModifiedDate(serviceContext.getModifiedDate(now));
 		answer.setCompanyId(serviceContext.getCompanyId());
 		answer.setUserId(serviceContext.getUserId());
 		answer.setGroupId(serviceContext.getScopeGroupId());
 		answer.setNew(true);
 		Question question=null;
 		try {
 			
 			// The question is looked up first, so a missing question stops the method before the
 			// answer gets an id. The question is saved before the answer; a failure at the user
 			// lookup reaches the caller, and the portal's transaction takes the question back.
 			question = QuestionLocalServiceUtil.
 					getQuestion(answer.getQuestionId());
 			question.setLastModificationDate(serviceContext.getModifiedDate(now));
 			questionPersistence.update(question);
 			
 			long userId=serviceContext.getUserId();
 			User user = UserLocalServiceUtil.getUser(userId);
 			answer.setUserName(user.getFullName());
 			answer.setAnswerId(CounterLocalServiceUtil.increment(Answer.class.getName()));
			answerPersistence.update(answer);
			
		} catch (PortalException | SystemException e1) {
			_log.error(e1);
			e1.printStackTrace();
			throw new SystemException(e1);
		}
 		
 		return answer;
 	}
 
 	/**
 	 * Keeps the answer's id and creation date but replaces the owner fields with the editing
 	 * user's, so the last editor becomes the recorded author. The parent question is touched just
 	 * as in addNewAnswer.
 	 */
 	public Answer updateNewAnswer(Answer answer, ServiceContext serviceContext){
 		Date now = new Date();
 		answer.setCreateDate(answer.getCreateDate());
 		answer.setModifiedDate(serviceContext.getModifiedDate(now));
 		answer.setCompanyId(serviceContext.getCompanyId());
 		answer.setUserId(serviceContext.getUserId());
 		answer.setGroupId(serviceContext.getScopeGroupId());
 		Question question=null;
 		try {
 			
 			question = QuestionLocalServiceUtil.
 					getQuestion(answer.getQuestionId());
 			question.setLastModificationDate(serviceContext.getModifiedDate(now));
 			questionPersistence.update(question);
 			
 			long userId=serviceContext.getUserId();
 			User user = UserLocalServiceUtil.getUser(userId);
 			answer.setUserName(user.getFullName());
			answerPersistence.update(answer);
			
		} catch (SystemException e) {
			_log.error(e);
			e.printStackTrace();
			throw e;
		} catch (PortalException e) {
			_log.error(e);
			e.printStackTrace();
			throw new SystemException(e);
		}
 		
 		return answer;
 	}
}
