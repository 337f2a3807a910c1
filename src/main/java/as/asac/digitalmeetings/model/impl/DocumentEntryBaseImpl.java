package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.model.DocumentEntry;
import as.asac.digitalmeetings.service.DocumentEntryLocalServiceUtil;

/**
 * The extended model base implementation for the DocumentEntry service.
 *
 * <p>
 * Helper methods and all application logic should be put in {@link DocumentEntryImpl}.
 * </p>
 *
 * @see DocumentEntryImpl
 * @see as.asac.digitalmeetings.model.DocumentEntry
 */
public abstract class DocumentEntryBaseImpl
	extends DocumentEntryModelImpl implements DocumentEntry {

	/**
	 * Saves this document entry model instance in the database or updates the existing document entry model instance in the database.
	 */
	@Override
	public void persist() {
		// isNew() picks insert or update, so the first persist adds the document entry and later
		// calls update the same row.
		if (this.isNew()) {
			DocumentEntryLocalServiceUtil.addDocumentEntry(this);
		}
		else {
			DocumentEntryLocalServiceUtil.updateDocumentEntry(this);
		}
	}

}
