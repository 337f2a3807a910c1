package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.model.Answer;
import as.asac.digitalmeetings.service.AnswerLocalServiceUtil;

/**
 * The extended model base implementation for the Answer service.
 *
 * <p>
 * Helper methods and all application logic should be put in {@link AnswerImpl}.
 * </p>
 *
 * @see AnswerImpl
 * @see as.asac.digitalmeetings.model.Answer
 */
public abstract class AnswerBaseImpl extends AnswerModelImpl implements Answer {

	/**
	 * Saves this answer model instance in the database or updates the existing answer model instance in the database.
	 */
	@Override
	public void persist() {
		// isNew() picks insert or update, so the first call on an unsaved answer adds its row and
		// later calls update that same row.
		if (this.isNew()) {
			AnswerLocalServiceUtil.addAnswer(this);
		}
		else {
			AnswerLocalServiceUtil.updateAnswer(this);
		}
	}
}
