/*
 * Mutable SMTP settings and message fields. toProperties turns them into JavaMail session
 * properties. STARTTLS is always enabled and is made required only when auth is on.
 */
package hdp.config;

import java.util.Properties;

public class MailConfig{
	
	private String host;
	
	/**
	 * The port is kept as a string because it goes straight into Properties.
	 */
	private String port = "25";
	
	private boolean auth = false;
	
	private String from;
	
	private String to;
	
	private String username;
	
	private String password;
	
	private String subject;
	
	private String body;
	
	
	/**
	 * Properties is a Hashtable, so put with a null value throws NullPointerException. The host,
	 * and the port if it was set to null, must be non-null before this is called.
	 */
	public Properties toProperties() {
		Properties p = new Properties();
		p.put("mail.smtp.host", host);
		p.put("mail.smtp.port", port);
		// JavaMail reads this as text, so the boolean is written as "true" or "false".
		p.put("mail.smtp.auth", auth? "true":"false");
		p.put("mail.smtp.starttls.enable", "true");
		if (auth) {
			p.put("mail.smtp.starttls.required", "true");
		}
		
		return p;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}
	
	
	public void setPort(String port) {
		this.port = port;
	}

	public boolean isAuth() {
		return auth;
	}
	
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}


	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
	
	
	
}
