/*
 * Builds a JSON view of an attached document. It looks up the document-library file entry by the
 * stored uuid within the entry's group, then copies the file's title, extension, size, icon and a
 * download path.
 */
package as.asac.digitalmeetings.model.impl;

import com.liferay.document.library.kernel.service.DLAppServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.util.FriendlyURLNormalizerUtil;

/**
 * The extended model implementation for the DocumentEntry service.
 *
 * @see DocumentEntryBaseImpl
 */
public class DocumentEntryImpl extends DocumentEntryBaseImpl {
	
	/**
	 * Retorna el file entry en JSON.
	 */
	@Override
	public JSONObject getJSONObject() throws PortalException, SystemException {
		JSONObject objectJSON = JSONFactoryUtil.createJSONObject();
		
		objectJSON.put("groupId", this.getGroupId());
		objectJSON.put("companyId", this.getCompanyId());
		// No exception is caught here, so a missing file entry propagates to the caller.
		FileEntry fileEntry = DLAppServiceUtil.getFileEntryByUuidAndGroupId(getFileEntryUuid(), getGroupId());
		objectJSON.put("title", fileEntry.getTitle());
		objectJSON.put("extension", fileEntry.getExtension());
		objectJSON.put("size", fileEntry.getSize());
		objectJSON.put("icon", fileEntry.getIcon());
		// Same path shape as the meeting image, without the thumbnail parameter.
		String filePath = "/documents/" + fileEntry.getGroupId() + "/" + fileEntry.getFolderId() + "/" +FriendlyURLNormalizerUtil.normalize(fileEntry.getTitle()) + "/" + fileEntry.getUuid() ;
		objectJSON.put("filePath", filePath);
		
		return objectJSON;
	}
	
}
