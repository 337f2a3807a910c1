package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.model.Question;
import as.asac.digitalmeetings.service.QuestionLocalServiceUtil;

/**
 * The extended model base implementation for the Question service.
 *
 * <p>
 * Helper methods and all application logic should be put in {@link QuestionImpl}.
 * </p>
 *
 * @see QuestionImpl
 * @see as.asac.digitalmeetings.model.Question
 */
public abstract class QuestionBaseImpl extends QuestionModelImpl
	implements Question {

	/**
	 * Saves this question model instance in the database or updates the existing question model instance in the database.
	 */
	@Override
	public void persist() {
		// isNew() picks insert or update, so repeated persist calls on one question touch a single
		// row.
		if (this.isNew()) {
			QuestionLocalServiceUtil.addQuestion(this);
		}
		else {
			QuestionLocalServiceUtil.updateQuestion(this);
		}
	}
}
