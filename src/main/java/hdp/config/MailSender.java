/*
 * Sends a plain-text mail described by a MultiRecipientMailConfig and returns whether
 * Transport.send finished.
 */
package hdp.config;

import android.util.Log;

import java.util.Date;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 发送邮件
 */
public class MailSender {

	/**
	 * Returns false on any MessagingException, which includes a malformed address
	 * (AddressException). Other runtime exceptions are not caught.
	 */
	public boolean sendTextMail(MultiRecipientMailConfig mailConfig) {
		Log.i("sendbug", "sendTextMail");
		Authenticator authenticator = null;
		if (mailConfig.isAuth()) {
			// 如果需要身份认证，则创建一个密码验证器
			authenticator = new MailAuthenticator(mailConfig.getUsername(),
					mailConfig.getPassword());
		}
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getDefaultInstance(
				mailConfig.toProperties(), authenticator);
		boolean sent = false;
		try {
			// 根据session创建一个邮件消息
			Message mailMessage = new MimeMessage(sendMailSession);
			// 创建邮件发送者地址
			Address from = new InternetAddress(mailConfig.getFrom());
			// 设置邮件消息的发送者
			mailMessage.setFrom(from);
			String[] recipients = mailConfig.getRecipients();
			Address[] tos;
			if(recipients != null) {
				// The main To address goes first, followed by the extra recipients. For example,
				// two extras give an array of length 3, with the extras at indexes 1 and 2.
				tos = new Address[recipients.length + 1];
				// 创建邮件的接收者地址
				tos[0] = new InternetAddress(mailConfig.getTo());
				for (int i = 0; i < recipients.length; i++) {
					tos[i + 1] = new InternetAddress(recipients[i]);
				}
			}else {
				tos = new Address[] {new InternetAddress(mailConfig.getTo())};
			}
			
			// 设置邮件消息的接收者
			mailMessage.setRecipients(Message.RecipientType.TO, tos);
			// 设置邮件消息的主题
			mailMessage.setSubject(mailConfig.getSubject());
			// 设置邮件消息发送的时间
			mailMessage.setSentDate(new Date());
			// 设置邮件消息的主要内容
			mailMessage.setText(mailConfig.getBody());
			// 发送邮件
			Transport.send(mailMessage);
			Log.i("sendbug", "sendTextMail over");
			sent = true;
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		return sent;
	}

}
