package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.model.DigitalMeeting;
import as.asac.digitalmeetings.service.DigitalMeetingLocalServiceUtil;

/**
 * The extended model base implementation for the DigitalMeeting service.
 *
 * <p>
 * Helper methods and all application logic should be put in {@link DigitalMeetingImpl}.
 * </p>
 *
 * @see DigitalMeetingImpl
 * @see as.asac.digitalmeetings.model.DigitalMeeting
 */
public abstract class DigitalMeetingBaseImpl extends DigitalMeetingModelImpl implements DigitalMeeting {

	/**
	 * Saves this digital meeting model instance in the database or updates the existing digital meeting model instance in the database.
	 */
	@Override
	public void persist() {
		// isNew() picks insert or update, so calling persist again on a just-added meeting updates
		// its row instead of adding a duplicate.
		if (this.isNew()) {
			DigitalMeetingLocalServiceUtil.addDigitalMeeting(this);
		}
		else {
			DigitalMeetingLocalServiceUtil.updateDigitalMeeting(this);
		}
	}
}
