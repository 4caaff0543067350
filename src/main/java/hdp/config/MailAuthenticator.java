/*
 * JavaMail authenticator that returns the stored username and password whenever the session asks.
 * With the no-argument constructor, both stay null.
 */
package hdp.config;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class MailAuthenticator extends Authenticator {
	String username = null;
	String password = null;

	public MailAuthenticator() {

	}

	public MailAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

}
