/*
 * Flat copy of a DigitalMeeting for the entity cache, with dates kept as epoch-millisecond longs
 * and Long.MIN_VALUE standing for no date. writeExternal and readExternal serialize the fields in
 * one fixed order, and each must mirror the other. toEntityModel rebuilds a DigitalMeetingImpl
 * from these fields, turning null strings into "" and sentinel dates into null. Equality and
 * hashing depend only on digitalMeetingId.
 */
package as.asac.digitalmeetings.model.impl;

import as.asac.digitalmeetings.model.DigitalMeeting;

import com.liferay.petra.lang.HashUtil;
import com.liferay.petra.string.StringBundler;
import com.liferay.portal.kernel.model.CacheModel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * The cache model class for representing DigitalMeeting in entity cache.
 *
 * @see DigitalMeeting
 */
public class DigitalMeetingCacheModel
	implements CacheModel<DigitalMeeting>, Externalizable {

	/**
	 * Two cache models are equal when their digitalMeetingId matches, even if every other field
	 * differs, so an outdated and a fresh copy of one meeting compare equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (!(object instanceof DigitalMeetingCacheModel)) {
			return false;
		}

		DigitalMeetingCacheModel digitalMeetingCacheModel =
			(DigitalMeetingCacheModel)object;

		if (digitalMeetingId ==
				digitalMeetingCacheModel.digitalMeetingId) {

			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Hashes digitalMeetingId alone, matching equals, so models that are equal always give the
		// same hash.
		return HashUtil.hash(0, digitalMeetingId);
	}

	@Override
	public String toString() {
		// The capacity of 43 is the exact number of appends below: 21 labels, 21 values and the
		// closing brace. Adding a field means raising it by two.
		StringBundler sb = new StringBundler(43);

		sb.append("{uuid=");
		sb.append(uuid);
		sb.append(", digitalMeetingId=");
		sb.append(digitalMeetingId);
		sb.append(", companyId=");
		sb.append(companyId);
		sb.append(", groupId=");
		sb.append(groupId);
		sb.append(", userId=");
		sb.append(userId);
		sb.append(", userName=");
		sb.append(userName);
		sb.append(", createDate=");
		// Dates print here as raw millisecond longs, including the Long.MIN_VALUE sentinel, not as
		// formatted dates.
		sb.append(createDate);
		sb.append(", modifiedDate=");
		sb.append(modifiedDate);
		sb.append(", beginDate=");
		sb.append(beginDate);
		sb.append(", description=");
		sb.append(description);
		sb.append(", endDate=");
		sb.append(endDate);
		sb.append(", image=");
		sb.append(image);
		sb.append(", title=");
		sb.append(title);
		sb.append(", visible=");
		sb.append(visible);
		sb.append(", goodbye=");
		sb.append(goodbye);
		sb.append(", layoutPlid=");
		sb.append(layoutPlid);
		sb.append(", requireUserData=");
		sb.append(requireUserData);
		sb.append(", showUserData=");
		sb.append(showUserData);
		sb.append(", sendNotificationAdmin=");
		sb.append(sendNotificationAdmin);
		sb.append(", emailSender=");
		sb.append(emailSender);
		sb.append(", emailAddresse=");
		sb.append(emailAddresse);
		sb.append("}");

		return sb.toString();
	}

	@Override
	public DigitalMeeting toEntityModel() {
		DigitalMeetingImpl digitalMeetingImpl = new DigitalMeetingImpl();

		// Null strings become "" so that the rebuilt entity never receives null for uuid, userName
		// or the other text fields handled the same way below.
		if (uuid == null) {
			digitalMeetingImpl.setUuid("");
		}
		else {
			digitalMeetingImpl.setUuid(uuid);
		}

		digitalMeetingImpl.setDigitalMeetingId(digitalMeetingId);
		digitalMeetingImpl.setCompanyId(companyId);
		digitalMeetingImpl.setGroupId(groupId);
		digitalMeetingImpl.setUserId(userId);

		if (userName == null) {
			digitalMeetingImpl.setUserName("");
		}
		else {
			digitalMeetingImpl.setUserName(userName);
		}

		// Long.MIN_VALUE marks a missing date and maps back to null, rather than to a Date built
		// from the sentinel.
		if (createDate == Long.MIN_VALUE) {
			digitalMeetingImpl.setCreateDate(null);
		}
		else {
			digitalMeetingImpl.setCreateDate(new Date(createDate));
		}

		if (modifiedDate == Long.MIN_VALUE) {
			digitalMeetingImpl.setModifiedDate(null);
		}
		else {
			digitalMeetingImpl.setModifiedDate(new Date(modifiedDate));
		}

		if (beginDate == Long.MIN_VALUE) {
			digitalMeetingImpl.setBeginDate(null);
		}
		else {
			digitalMeetingImpl.setBeginDate(new Date(beginDate));
		}

		if (description == null) {
			digitalMeetingImpl.setDescription("");
		}
		else {
			digitalMeetingImpl.setDescription(description);
		}

		if (endDate == Long.MIN_VALUE) {
			digitalMeetingImpl.setEndDate(null);
		}
		else {
			digitalMeetingImpl.setEndDate(new Date(endDate));
		}

		if (image == null) {
			digitalMeetingImpl.setImage("");
		}
		else {
			digitalMeetingImpl.setImage(image);
		}

		if (title == null) {
			digitalMeetingImpl.setTitle("");
		}
		else {
			digitalMeetingImpl.setTitle(title);
		}

		digitalMeetingImpl.setVisible(visible);

		if (goodbye == null) {
			digitalMeetingImpl.setGoodbye("");
		}
		else {
			digitalMeetingImpl.setGoodbye(goodbye);
		}

		digitalMeetingImpl.setLayoutPlid(layoutPlid);
		digitalMeetingImpl.setRequireUserData(requireUserData);
		digitalMeetingImpl.setShowUserData(showUserData);
		digitalMeetingImpl.setSendNotificationAdmin(sendNotificationAdmin);

		if (emailSender == null) {
			digitalMeetingImpl.setEmailSender("");
		}
		else {
			digitalMeetingImpl.setEmailSender(emailSender);
		}

		if (emailAddresse == null) {
			digitalMeetingImpl.setEmailAddresse("");
		}
		else {
			digitalMeetingImpl.setEmailAddresse(emailAddresse);
		}

		// Records the values just set as the entity's starting state, so that the copy taken from
		// the cache does not look modified.
		digitalMeetingImpl.resetOriginalValues();

		return digitalMeetingImpl;
	}

	/**
	 * Must read the same types in the same order that writeExternal writes them. Reading one field
	 * with the wrong type or out of order shifts every field after it.
	 */
	@Override
	public void readExternal(ObjectInput objectInput)
		throws ClassNotFoundException, IOException {

		// Because writeExternal writes "" for a null uuid, a round trip gives back "" and never
		// null.
		uuid = objectInput.readUTF();

		digitalMeetingId = objectInput.readLong();

		companyId = objectInput.readLong();

		groupId = objectInput.readLong();

		userId = objectInput.readLong();
		userName = objectInput.readUTF();
		createDate = objectInput.readLong();
		modifiedDate = objectInput.readLong();
		beginDate = objectInput.readLong();
		// description and goodbye go through readObject because writeExternal writes them with
		// writeObject. writeUTF cannot encode strings longer than 65535 bytes, so long text needs
		// object serialization.
		description = (String)objectInput.readObject();
		endDate = objectInput.readLong();
		image = objectInput.readUTF();
		title = objectInput.readUTF();

		visible = objectInput.readBoolean();
		goodbye = (String)objectInput.readObject();

		layoutPlid = objectInput.readLong();

		requireUserData = objectInput.readBoolean();

		showUserData = objectInput.readBoolean();

		sendNotificationAdmin = objectInput.readBoolean();
		emailSender = objectInput.readUTF();
		emailAddresse = objectInput.readUTF();
	}

	/**
	 * Null strings are written as "", so after a round trip they come back as empty strings, not
	 * null.
	 */
	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		if (uuid == null) {
			objectOutput.writeUTF("");
		}
		else {
			objectOutput.writeUTF(uuid);
		}

		objectOutput.writeLong(digitalMeetingId);

		objectOutput.writeLong(companyId);

		objectOutput.writeLong(groupId);

		objectOutput.writeLong(userId);

		if (userName == null) {
			objectOutput.writeUTF("");
		}
		else {
			objectOutput.writeUTF(userName);
		}

		// Dates are written as their raw longs, and the Long.MIN_VALUE sentinel passes through
		// unchanged, so toEntityModel can still turn it into null.
		objectOutput.writeLong(createDate);
		objectOutput.writeLong(modifiedDate);
		objectOutput.writeLong(beginDate);

		if (description == null) {
			// description is written with writeObject rather than writeUTF, and readExternal
			// depends on this.
			objectOutput.writeObject("");
		}
		else {
			objectOutput.writeObject(description);
		}

		objectOutput.writeLong(endDate);

		if (image == null) {
			objectOutput.writeUTF("");
		}
		else {
			objectOutput.writeUTF(image);
		}

		if (title == null) {
			objectOutput.writeUTF("");
		}
		else {
			objectOutput.writeUTF(title);
		}

		objectOutput.writeBoolean(visible);

		if (goodbye == null) {
			objectOutput.writeObject("");
		}
		else {
			objectOutput.writeObject(goodbye);
		}

		objectOutput.writeLong(layoutPlid);

		objectOutput.writeBoolean(requireUserData);

		objectOutput.writeBoolean(showUserData);

		objectOutput.writeBoolean(sendNotificationAdmin);

		if (emailSender == null) {
			objectOutput.writeUTF("");
		}
		else {
			objectOutput.writeUTF(emailSender);
		}

		if (emailAddresse == null) {
			objectOutput.writeUTF("");
		}
		else {
			objectOutput.writeUTF(emailAddresse);
		}
	}

	/**
	 * Plain public fields. Each date field holds epoch milliseconds, and Long.MIN_VALUE in it is
	 * read by toEntityModel as no date.
	 */
	public String uuid;
	public long digitalMeetingId;
	public long companyId;
	public long groupId;
	public long userId;
	public String userName;
	public long createDate;
	public long modifiedDate;
	public long beginDate;
	public String description;
	public long endDate;
	public String image;
	public String title;
	public boolean visible;
	public String goodbye;
	public long layoutPlid;
	public boolean requireUserData;
	public boolean showUserData;
	public boolean sendNotificationAdmin;
	public String emailSender;
	public String emailAddresse;

}
