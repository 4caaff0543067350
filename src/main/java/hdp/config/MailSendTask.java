/*
 * Worker thread that sends one mail through MailHelper.sendMail with its fixed subject and body.
 */
package hdp.config;

class MailSendTask extends Thread {
	
	private final String subject;
	private final String body;
	
	MailSendTask(String subject, String body) {
		super();
		this.subject = subject;
		this.body = body;
	}

	@Override
	public void run() {
		MailHelper.sendMail(subject, body);
	}
	
}
