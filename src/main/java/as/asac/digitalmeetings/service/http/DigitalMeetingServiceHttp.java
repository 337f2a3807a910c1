package as.asac.digitalmeetings.service.http;

/**
 * HTTP utility for the digital meeting remote service.
 */
public class DigitalMeetingServiceHttp {
}
