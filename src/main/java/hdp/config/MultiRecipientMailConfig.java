package hdp.config;

/**
 * Mail configuration that adds an array of extra recipients, which MailSender sends after the main
 * To address.
 */
public class MultiRecipientMailConfig extends MailConfig{
	
	private String[] recipients;

	public String[] getRecipients() {
		return recipients;
	}

}
