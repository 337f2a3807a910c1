/*
 * Stand-in for the portal's document library (DLAppService): the file entries that the caller
 * adds, found by uuid and group; an unknown uuid throws NoSuchFileEntryException, as the portal
 * does.
 */

package standin;

import com.liferay.document.library.kernel.exception.NoSuchFileEntryException;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.uuid.PortalUUIDUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DocumentLibraryStandIn {

	public FileEntry addFileEntry(
		long groupId, long folderId, String title, String extension, long size,
		String icon) {

		StoredFileEntry storedFileEntry = new StoredFileEntry(
			PortalUUIDUtil.generate(), groupId, folderId, title, extension,
			size, icon);

		FileEntry fileEntry = PortalStandIn.serviceOf(
			FileEntry.class, storedFileEntry);

		// Entries are held only in this in-memory map keyed by uuid and group, not in a repository
		// or database as the portal's document library keeps them.
		_fileEntries.put(storedFileEntry._uuid + "@" + groupId, fileEntry);

		return fileEntry;
	}

	public FileEntry getFileEntryByUuidAndGroupId(String uuid, long groupId)
		throws NoSuchFileEntryException {

		FileEntry fileEntry = _fileEntries.get(uuid + "@" + groupId);

		if (fileEntry == null) {
			throw new NoSuchFileEntryException(
				"No file entry " + uuid + " in group " + groupId);
		}

		return fileEntry;
	}

	public static class StoredFileEntry {

		public String getExtension() {
			return _extension;
		}

		public long getFolderId() {
			return _folderId;
		}

		public long getGroupId() {
			return _groupId;
		}

		public String getIcon() {
			return _icon;
		}

		public long getSize() {
			return _size;
		}

		public String getTitle() {
			return _title;
		}

		public String getUuid() {
			return _uuid;
		}

		private StoredFileEntry(
			String uuid, long groupId, long folderId, String title,
			String extension, long size, String icon) {

			_uuid = uuid;
			_groupId = groupId;
			_folderId = folderId;
			_title = title;
			_extension = extension;
			_size = size;
			_icon = icon;
		}

		private final String _extension;
		private final long _folderId;
		private final long _groupId;
		private final String _icon;
		private final long _size;
		private final String _title;
		private final String _uuid;

	}

	private final Map<String, FileEntry> _fileEntries =
		new ConcurrentHashMap<>();

}
