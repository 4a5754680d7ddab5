package com.talrovio.service;

import com.talrovio.domain.User;
import com.talrovio.domain.UserOTP;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

import tech.jhipster.config.JHipsterProperties;

/**
 * Service for sending emails, written from the Thymeleaf templates in templates/mail/.
 */
@Service
public class MailService {

    private final Logger log = LoggerFactory.getLogger(MailService.class);

    private final JHipsterProperties jHipsterProperties;

    private final JavaMailSender javaMailSender;

    private final MessageSource messageSource;

    private final SpringTemplateEngine templateEngine;

    public MailService(
        JHipsterProperties jHipsterProperties,
        JavaMailSender javaMailSender,
        MessageSource messageSource,
        SpringTemplateEngine templateEngine
    ) {
        this.jHipsterProperties = jHipsterProperties;
        this.javaMailSender = javaMailSender;
        this.messageSource = messageSource;
        this.templateEngine = templateEngine;
    }

    /**
     * A failure to send is logged, not raised, so the request that asked for the mail still
     * succeeds.
     */
    public void sendEmail(String to, String subject, String content) {
        MimeMessage mimeMessage = javaMailSender.createMimeMessage();
        try {
            MimeMessageHelper message = new MimeMessageHelper(mimeMessage, false, StandardCharsets.UTF_8.name());
            message.setTo(to);
            message.setFrom(jHipsterProperties.getMail().getFrom());
            message.setSubject(subject);
            message.setText(content, true);
            javaMailSender.send(mimeMessage);
            log.debug("Sent email to User '{}'", to);
        } catch (MailException | MessagingException e) {
            log.warn("Email could not be sent to user '{}'", to, e);
        }
    }

    private void sendEmailFromTemplate(User user, UserOTP userOTP, String templateName, String titleKey) {
        Locale locale = Locale.forLanguageTag(user.getLangKey());
        Context context = new Context(locale);
        context.setVariable("user", user);
        context.setVariable("userOTP", userOTP);
        context.setVariable("baseUrl", jHipsterProperties.getMail().getBaseUrl());
        String content = templateEngine.process(templateName, context);
        String subject = messageSource.getMessage(titleKey, null, locale);
        sendEmail(user.getEmail(), subject, content);
    }

    public void sendVerificationEmail(User user) {
        sendEmailFromTemplate(user, null, "mail/verificationEmail", "email.verification.title");
    }

    public void sendAgencyActivationEmail(User user) {
        sendEmailFromTemplate(user, null, "mail/agencyActivationEmail", "email.activation.title");
    }

    public void sendAgentVerificationEmail(User user) {
        sendEmailFromTemplate(user, null, "mail/agentVerificationEmail", "email.verification.title");
    }

    public void sendPasswordResetMail(User user) {
        sendEmailFromTemplate(user, null, "mail/passwordResetEmail", "email.reset.title");
    }

    public void sendAgencyPasswordResetMail(User user) {
        sendEmailFromTemplate(user, null, "mail/agencyPasswordResetEmail", "email.reset.title");
    }

    public void sendAdminPasswordResetMail(User user) {
        sendEmailFromTemplate(user, null, "mail/adminPasswordResetEmail", "email.reset.title");
    }

    public void sendPasswordResetOTPMail(User user, UserOTP userOTP) {
        sendEmailFromTemplate(user, userOTP, "mail/passwordResetOTPEmail", "email.reset.otp.title");
    }
}
