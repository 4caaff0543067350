/*
 * Builds a fixed SMTP configuration (port 25, authenticated) and sends one text mail, either on
 * the calling thread or on a new thread.
 */
package hdp.config;

public class MailHelper {
	
	/**
	 * Runs the network send on the caller's thread. Android rejects network access on the main
	 * thread, so UI code should use sendMailAsync. The result is discarded.
	 */
	public static void sendMail(String subject, String body) {
		MultiRecipientMailConfig mailConfig = new MultiRecipientMailConfig();
		mailConfig.setHost("smtp.163.com"); // 设置SMTP主机
		mailConfig.setPort("25");
		mailConfig.setAuth(true); // 验证到SMTP服务器
		mailConfig.setUsername("reporter@mailbox.example"); // 登陆用户名
		mailConfig.setPassword("YOUR_MAIL_PASSWORD"); // 登陆密码
		mailConfig.setFrom("reporter@mailbox.example"); // 发信者
		mailConfig.setTo("receiver@mailbox.example"); // 接收者
		mailConfig.setSubject(subject);
		mailConfig.setBody(body);
		MailSender sender = new MailSender();
		sender.sendTextMail(mailConfig); // 发送文本邮件
	}
	
	public static void sendMailAsync(String subject, String body) {
		// Starts a new thread for each call, with no pooling or queueing.
		new MailSendTask(subject, body).start();
	}
}
