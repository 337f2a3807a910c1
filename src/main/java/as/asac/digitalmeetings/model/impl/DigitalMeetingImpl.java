/*
 * Adds behaviour to the meeting entity: a document list cached per instance, and a localized JSON
 * view. The JSON combines the meeting's own fields with a document-library path to its image, the
 * friendly URL of its linked page and the JSON of each attached document. getJSONObject queries
 * the documents again instead of using the cached list.
 */
package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.model.DocumentEntry;
import as.asac.digitalmeetings.service.DocumentEntryLocalServiceUtil;

import com.liferay.document.library.kernel.exception.NoSuchFileEntryException;
import com.liferay.document.library.kernel.service.DLAppServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.util.DateFormatFactoryUtil;
import com.liferay.portal.kernel.util.FriendlyURLNormalizerUtil;
import com.liferay.portal.kernel.util.Validator;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The extended model implementation for the DigitalMeeting service.
 *
 * @see DigitalMeetingBaseImpl
 */
public class DigitalMeetingImpl extends DigitalMeetingBaseImpl {

	/**
	 * Starts null. The first getDocumentEntries call or a call to setDocumentEntries fills it,
	 * after which this instance no longer queries the service.
	 */
	private List<DocumentEntry> documentEntries;
	/**
	 * Retorna la fecha de inicio del evento en String
	 */
	@Override
	public String getBeginDateString () {
		// Uses Date's default toString form, not the yyyyMMddHHmmss pattern that getJSONObject
		// applies to the same date.
		return this.getBeginDate().toString();
	}
	
	
	/**
	 * Devuelve los documentos que tengan como identificador el del evento, cargándolos la primera vez.
	 */
	@Override
	public List<DocumentEntry> getDocumentEntries () {
		// Only a null list triggers the query. An empty list that was already loaded is returned
		// as it is, without a new fetch.
		if (Validator.isNull(documentEntries)) {
			List<DocumentEntry> bbddDocumentEntries = DocumentEntryLocalServiceUtil.getByDigitalMeetingId (this.getDigitalMeetingId());
			this.setDocumentEntries(bbddDocumentEntries);
		}
		return documentEntries;
	}


	@Override
	public void setDocumentEntries(List<DocumentEntry> documentEntries) {
		this.documentEntries = documentEntries;
	}
	
	
	/**
	 * Retorna el meeting en JSON.
	 */
	@Override
	public JSONObject getJSONObject(Locale locale) throws PortalException, SystemException {
		JSONObject objectJSON = JSONFactoryUtil.createJSONObject();
		objectJSON.put("groupId", getGroupId());
		objectJSON.put("companyId", getCompanyId());
		
		objectJSON.put("digitalMeetingId", getDigitalMeetingId());	
		
		// The same fixed pattern used for answers and questions, applied below to both beginDate
		// and endDate.
		DateFormat df =  DateFormatFactoryUtil.getSimpleDateFormat("yyyyMMddHHmmss");
		
		objectJSON.put("title", getTitle(locale));
		objectJSON.put("description", getDescription(locale));
		objectJSON.put("goodbye", getGoodbye(locale));
		
		objectJSON.put("beginDate", df.format(getBeginDate()));
		objectJSON.put("endDate", df.format(getEndDate()));
		
		// The image field holds a document library file entry uuid, which is looked up within this
		// meeting's group. An empty or deleted image leaves fileEntry null.
		FileEntry fileEntry = null;
		// Only NoSuchFileEntryException is caught, which leaves the image path empty. Other
		// PortalExceptions propagate, because the method declares them.
		try {
			fileEntry = DLAppServiceUtil.getFileEntryByUuidAndGroupId(this.getImage(), this.getGroupId());
		} catch (NoSuchFileEntryException e) {
		}
		String imagePath = "";
		if (Validator.isNotNull(fileEntry)) {
			// The path has the shape /documents/{groupId}/{folderId}/{normalized
			// title}/{uuid}?imageThumbnail=3, built from the file entry's own group and folder
			// rather than from the meeting's.
			imagePath = "/documents/" + fileEntry.getGroupId() + "/" + fileEntry.getFolderId() + "/" + FriendlyURLNormalizerUtil.normalize(fileEntry.getTitle()) + "/" + fileEntry.getUuid() + "?imageThumbnail=3";
		}
		objectJSON.put("imagePath", imagePath);
		
		// fetchLayout yields null when no page has this plid, and the url then stays "".
		Layout layout = LayoutLocalServiceUtil.fetchLayout(getLayoutPlid());
		String url = "";
		if (Validator.isNotNull(layout))
			url = layout.getFriendlyURL(locale);
		objectJSON.put("url",url);
		
		JSONArray documentsJSONArray = JSONFactoryUtil.createJSONArray();
		// Queries the service directly instead of calling getDocumentEntries, so this JSON
		// reflects current data even when the cached list is stale.
		List<DocumentEntry> documentEntries = DocumentEntryLocalServiceUtil.getByDigitalMeetingId(this.getDigitalMeetingId());
		for (DocumentEntry documentEntry : documentEntries) {
			// Exceptions thrown by a document's own file lookup propagate out of this method, and
			// the JSON of the whole meeting is then not built.
			documentsJSONArray.put(documentEntry.getJSONObject());
		}
		objectJSON.put("documents", documentsJSONArray);
		
		return objectJSON;
	}
	
}
