/*
 * Tests DigitalMeetingCacheModel. Equality and hash code depend on digitalMeetingId alone. A
 * writeExternal/readExternal round trip through _roundTrip restores every attribute, and null
 * values come back as null dates and empty strings. A meeting fetched through the local service is
 * a new instance with the same attributes.
 */
package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.ModuleTestCase;
import as.asac.digitalmeetings.model.DigitalMeeting;
import as.asac.digitalmeetings.service.DigitalMeetingLocalServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

public class DigitalMeetingCacheModelTest extends ModuleTestCase {

	@Test
	public void testEqualsAndHashCodeByIdAlone() {
		DigitalMeetingCacheModel first = new DigitalMeetingCacheModel();
		DigitalMeetingCacheModel second = new DigitalMeetingCacheModel();

		first.digitalMeetingId = 5;
		first.title = "First";
		second.digitalMeetingId = 5;
		second.title = "Second";

		// The titles differ, yet the two are equal because only the id is compared; setting the id
		// to 6 below breaks equality.
		Assert.assertEquals(first, second);
		Assert.assertEquals(first.hashCode(), second.hashCode());

		second.digitalMeetingId = 6;

		Assert.assertNotEquals(first, second);
	}

	@Test
	public void testExternalRoundTripKeepsEveryField() throws Exception {
		DigitalMeetingImpl digitalMeeting = new DigitalMeetingImpl();

		digitalMeeting.setUuid("uuid");
		digitalMeeting.setDigitalMeetingId(1);
		digitalMeeting.setCompanyId(2);
		digitalMeeting.setGroupId(3);
		digitalMeeting.setUserId(4);
		digitalMeeting.setUserName("Ana");
		digitalMeeting.setCreateDate(new Date(1000));
		digitalMeeting.setModifiedDate(new Date(2000));
		digitalMeeting.setBeginDate(new Date(3000));
		// 70000 characters exceed the 65535-byte limit of DataOutput.writeUTF, so this checks that
		// long text survives the round trip.
		digitalMeeting.setDescription("d".repeat(70000));
		digitalMeeting.setEndDate(new Date(4000));
		digitalMeeting.setImage("image");
		digitalMeeting.setTitle("title");
		digitalMeeting.setVisible(true);
		digitalMeeting.setGoodbye("g".repeat(70000));
		digitalMeeting.setLayoutPlid(5);
		digitalMeeting.setRequireUserData(true);
		digitalMeeting.setShowUserData(true);
		digitalMeeting.setSendNotificationAdmin(true);
		digitalMeeting.setEmailSender("sender@example.com");
		digitalMeeting.setEmailAddresse("to@example.com");

		DigitalMeeting copy = _roundTrip(
			(DigitalMeetingCacheModel)digitalMeeting.toCacheModel());

		// getModelAttributes puts every field into one map, so one comparison covers them all.
		Assert.assertEquals(
			digitalMeeting.getModelAttributes(), copy.getModelAttributes());
	}

	@Test
	public void testExternalRoundTripOfNulls() throws Exception {
		DigitalMeeting copy = _roundTrip(
			(DigitalMeetingCacheModel)new DigitalMeetingImpl().toCacheModel());

		// A fresh model has no values; dates stay null after the round trip while string fields
		// come back as empty strings.
		Assert.assertNull(copy.getCreateDate());
		Assert.assertNull(copy.getBeginDate());
		Assert.assertEquals("", copy.getUserName());
		Assert.assertEquals("", copy.getDescription());
		Assert.assertEquals("", copy.getGoodbye());
		Assert.assertEquals("", copy.getEmailAddresse());
	}

	@Test
	public void testReadThroughEntityCache() {
		DigitalMeeting digitalMeeting = addMeeting(true);

		DigitalMeeting cached =
			DigitalMeetingLocalServiceUtil.fetchDigitalMeeting(
				digitalMeeting.getDigitalMeetingId());

		// addMeeting returned the instance that was added; the fetch must return a different
		// object with equal attributes.
		Assert.assertNotSame(digitalMeeting, cached);
		Assert.assertEquals(
			digitalMeeting.getModelAttributes(), cached.getModelAttributes());
	}

	private DigitalMeeting _roundTrip(DigitalMeetingCacheModel cacheModel)
		throws Exception {

		ByteArrayOutputStream byteArrayOutputStream =
			new ByteArrayOutputStream();

		// Closing the object stream flushes its buffer, so the bytes are read only after this
		// block ends.
		try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream)) {

			cacheModel.writeExternal(objectOutputStream);
		}

		DigitalMeetingCacheModel copy = new DigitalMeetingCacheModel();

		try (ObjectInputStream objectInputStream = new ObjectInputStream(
				new ByteArrayInputStream(
					byteArrayOutputStream.toByteArray()))) {

			copy.readExternal(objectInputStream);
		}

		// Turns the read-back cache model into a DigitalMeeting so the tests compare models, not
		// cache fields.
		return copy.toEntityModel();
	}

}
