/*
 * Tests DigitalMeetingImpl's own behaviour. getDocumentEntries loads the meeting's entries on its
 * first call and keeps that list afterwards. getJSONObject renders the meeting for a locale: the
 * first JSON test links an image file, a page whose plid equals the test's group id and one
 * document entry, then checks every key. The second JSON test checks the empty values produced
 * when there is no image, no page and no entry.
 */
package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.ModuleTestCase;
import as.asac.digitalmeetings.model.DigitalMeeting;
import as.asac.digitalmeetings.model.DocumentEntry;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.util.CalendarFactoryUtil;
import com.liferay.portal.kernel.util.TimeZoneUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class DigitalMeetingImplTest extends ModuleTestCase {

	@Test
	public void testGetDocumentEntriesQueriesOnceAndKeepsSetList()
		throws Exception {

		DigitalMeeting digitalMeeting = addMeeting(true);

		addDocumentEntry(digitalMeeting.getDigitalMeetingId(), "a");

		List<DocumentEntry> documentEntries =
			digitalMeeting.getDocumentEntries();

		Assert.assertEquals(1, documentEntries.size());

		// This entry is added after the first call, so getting back the same list proves the
		// entries were not queried again.
		addDocumentEntry(digitalMeeting.getDigitalMeetingId(), "b");

		Assert.assertSame(
			documentEntries, digitalMeeting.getDocumentEntries());

		// A list set explicitly replaces the kept one.
		digitalMeeting.setDocumentEntries(Collections.emptyList());

		Assert.assertEquals(
			Collections.emptyList(), digitalMeeting.getDocumentEntries());
	}

	@Test
	public void testGetJSONObject() throws Exception {
		// Uses the default time zone, the zone the 14-digit beginDate is expected in; milliseconds
		// are left as they are because the expected string has none.
		Calendar calendar = CalendarFactoryUtil.getCalendar(
			TimeZoneUtil.getDefault());

		calendar.set(2026, Calendar.MARCH, 5, 17, 30, 15);

		FileEntry image = portal.documentLibrary.addFileEntry(
			groupId, 40, "Cartel Reunión", "png", 2048, "image");
		FileEntry agenda = portal.documentLibrary.addFileEntry(
			groupId, 41, "Orden del día", "pdf", 1024, "pdf");

		// The page is registered with the group id as its plid, which setLayoutPlid(groupId) below
		// refers to.
		portal.layouts.addLayout(
			groupId, Map.of(Locale.US, "/meeting", SPANISH, "/reunion"));

		DigitalMeeting digitalMeeting = addMeeting(true);

		// These changes stay in memory; getJSONObject reads them from this instance without any
		// update call.
		digitalMeeting.setTitleMap(
			Map.of(Locale.US, "Annual meeting", SPANISH, "Junta anual"));
		digitalMeeting.setDescriptionMap(
			Map.of(Locale.US, "Accounts", SPANISH, "Cuentas"));
		digitalMeeting.setGoodbyeMap(
			Map.of(Locale.US, "Thanks", SPANISH, "Gracias"));
		digitalMeeting.setBeginDate(calendar.getTime());
		digitalMeeting.setImage(image.getUuid());
		digitalMeeting.setLayoutPlid(groupId);

		addDocumentEntry(
			digitalMeeting.getDigitalMeetingId(), agenda.getUuid());

		JSONObject jsonObject = digitalMeeting.getJSONObject(SPANISH);

		// Calendar.MARCH is month 2 in Calendar's zero-based numbering, yet the string shows 03,
		// so the format uses one-based months and no separators.
		Assert.assertEquals("20260305173015", jsonObject.getString("beginDate"));
		Assert.assertEquals(
			calendar.getTime(
			).toString(),
			digitalMeeting.getBeginDateString());
		Assert.assertEquals("Junta anual", jsonObject.getString("title"));
		Assert.assertEquals("Cuentas", jsonObject.getString("description"));
		Assert.assertEquals("Gracias", jsonObject.getString("goodbye"));
		// The image path is /documents/, the group, folder 40, the title lowercased with accents
		// dropped and spaces turned into hyphens ("Cartel Reunión" becomes cartel-reunion), then
		// the uuid and a thumbnail parameter.
		Assert.assertEquals(
			"/documents/" + groupId + "/40/cartel-reunion/" + image.getUuid() +
				"?imageThumbnail=3",
			jsonObject.getString("imagePath"));
		// The page URL follows the requested locale, as the English call below shows.
		Assert.assertEquals("/reunion", jsonObject.getString("url"));
		Assert.assertEquals(
			"/meeting",
			digitalMeeting.getJSONObject(
				Locale.US
			).getString(
				"url"
			));

		JSONArray documents = jsonObject.getJSONArray("documents");

		Assert.assertEquals(1, documents.length());

		JSONObject document = documents.getJSONObject(0);

		// The document title keeps its accents; only the path segment is normalized, as
		// orden-del-dia shows.
		Assert.assertEquals("Orden del día", document.getString("title"));
		Assert.assertEquals("pdf", document.getString("extension"));
		Assert.assertEquals(1024, document.getLong("size"));
		Assert.assertEquals(
			"/documents/" + groupId + "/41/orden-del-dia/" + agenda.getUuid(),
			document.getString("filePath"));
	}

	@Test
	public void testGetJSONObjectWithoutImageOrPage() throws Exception {
		DigitalMeeting digitalMeeting = addMeeting(true);

		// No page was added under plid 404 and no image was set, so both URLs must come out empty
		// rather than fail.
		digitalMeeting.setLayoutPlid(404);

		JSONObject jsonObject = digitalMeeting.getJSONObject(Locale.US);

		Assert.assertEquals("", jsonObject.getString("imagePath"));
		Assert.assertEquals("", jsonObject.getString("url"));
		Assert.assertEquals(0, jsonObject.getJSONArray("documents").length());
	}

}
