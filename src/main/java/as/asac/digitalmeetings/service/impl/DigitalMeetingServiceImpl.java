package as.asac.digitalmeetings.service.impl;

import as.asac.digitalmeetings.service.base.DigitalMeetingServiceBaseImpl;

import com.liferay.portal.aop.AopService;

import org.osgi.service.component.annotations.Component;

/**
 * The implementation of the digital meeting remote service.
 *
 * <p>
 * All custom service methods should be put in this class. Whenever methods are
 * added, rerun ServiceBuilder to copy their definitions into the
 * {@link as.asac.digitalmeetings.service.DigitalMeetingService} interface.
 *
 * <p>
 * This is a remote service. Methods of this service are expected to have
 * security checks based on the propagated JAAS credentials because this service
 * can be accessed remotely.
 * </p>
 *
 * @see DigitalMeetingServiceBaseImpl
 */
@Component(
	property = {
		"json.web.service.context.name=digitalmeetings",
		"json.web.service.context.path=DigitalMeeting"
	},
	service = AopService.class
)
public class DigitalMeetingServiceImpl extends DigitalMeetingServiceBaseImpl {
	/*
	 * NOTE FOR DEVELOPERS:
	 *
	 * Never reference this class directly. Always use {@link as.asac.digitalmeetings.service.DigitalMeetingServiceUtil} to access the digital meeting remote service.
	 */
}
