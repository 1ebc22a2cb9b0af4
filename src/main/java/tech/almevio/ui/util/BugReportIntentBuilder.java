/*
 * Builds an ACTION_SENDTO intent with a mailto URI for bug reports. The fluent methods collect
 * recipients, a single-line subject and a body with CRLF line endings. build joins the encoded
 * recipients with commas, adds subject and body as query parameters and appends device details to
 * the body. Recipients sit in a LinkedHashSet, so a repeated address is sent once and the order of
 * first addition is kept.
 */
package tech.almevio.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import tech.almevio.R;
import tech.almevio.interactor.common.error.Exceptions;

public final class BugReportIntentBuilder {
  private final Context context;
  private final Set<String> recipients;

  private String subject;
  private String body;

  private BugReportIntentBuilder(final Context context) {
    this.recipients = new LinkedHashSet<>();
    this.context = context;
  }

  /**
   * E.g. two recipients and subject Bug give mailto:first,second?subject=Bug&body= followed by the
   * encoded body and device info.
   */
  private Uri buildMailUri() {
    final StringBuilder uri = new StringBuilder(1024).append("mailto:");

    appendRecipients(uri, recipients);

    boolean hasQuery = false;

    // hasQuery is threaded through the calls so the first present parameter gets '?' and the next
    // gets '&'; a null subject makes body the first.
    hasQuery = appendParam(uri, "subject", subject, hasQuery);
    appendParam(uri, "body", body + getDeviceInfo(), hasQuery);

    return Uri.parse(uri.toString());
  }

  private void validateEmail(final String email) {
    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      Exceptions.throwIfDebug(new IllegalArgumentException("Not valid email!"));
    }
  }

  private void appendRecipients(final StringBuilder uri, final Set<String> recipients) {
    if (recipients.isEmpty()) {
      return;
    }

    for (final String recipient : recipients) {
      uri.append(encodeEmailAddress(recipient)).append(',');
    }

    // Drops the trailing comma left by the loop.
    uri.setLength(uri.length() - 1);
  }

  private boolean appendParam(final StringBuilder uri, final String key,
      String value, final boolean hasQuery) {
    if (value != null) {
      uri.append(hasQuery ? '&' : '?');

      // Uri.encode escapes reserved characters, so a space becomes %20 and a & or = inside the
      // value cannot break the query.
      value = Uri.encode(value);
      uri.append(key).append('=').append(value);

      return true;
    }

    return hasQuery;
  }

  private String getDeviceInfo() {
    // Fills the format string with the app version text, device model, manufacturer, SDK level and
    // connection type.
    return context.getString(R.string.report_bug_device_info,
        "1.0.12",
        Build.MODEL,
        Build.MANUFACTURER,
        Build.VERSION.SDK_INT,
        ConnectivityUtils.getConnectionTypeAsString(context));
  }

  /**
   * Throws for any CR or LF, so the subject stays on one line.
   */
  private void checkNoLineBreaks(final String parameter) {
    final boolean hasCR = parameter.indexOf('\r') != -1;
    final boolean hasLF = parameter.indexOf('\n') != -1;

    if (hasCR || hasLF) {
      throw new IllegalArgumentException("Argument must not contain line breaks");
    }
  }

  /**
   * Ensures that all newline characters are \r\n.
   */
  private static String normalizeNewlines(final String value) {
    // Order matters: CRLF is first collapsed to LF so it is not doubled; e.g. a\rb\r\nc becomes
    // a\nb\nc and then a\r\nb\r\nc.
    return value.replaceAll("\r\n", "\n")
        .replace('\r', '\n')
        .replaceAll("\n", "\r\n");
  }

  /**
   * Encodes the parts of the email address before and after the last @ separately,
   * keeping the @ itself unencoded.
   */
  private static String encodeEmailAddress(final String emailAddress) {
    final int atIndex = emailAddress.lastIndexOf('@');

    final String address = emailAddress.substring(0, atIndex);
    final String host = emailAddress.substring(atIndex + 1);

    // E.g. a local part a+b becomes a%2Bb, while the @ between the parts stays literal.
    return Uri.encode(address) + '@' + Uri.encode(host);
  }

  public static BugReportIntentBuilder from(final Context context) {
    return new BugReportIntentBuilder(context);
  }

  /**
   * The body is normalized when it is set, so build sees only CRLF endings.
   */
  public BugReportIntentBuilder body(final String body) {
    this.body = normalizeNewlines(body);

    return this;
  }

  public Intent build() {
    final Uri uri = buildMailUri();

    return new Intent(Intent.ACTION_SENDTO, uri);
  }

  public BugReportIntentBuilder subject(final String subject) {
    checkNoLineBreaks(subject);
    this.subject = subject;

    return this;
  }

  public BugReportIntentBuilder to(final String recipient) {
    validateEmail(recipient);
    recipients.add(recipient);

    return this;
  }

  public BugReportIntentBuilder to(final Collection<String> recipients) {
    // Every address is checked before any is added.
    for (final String recipient : recipients) {
      validateEmail(recipient);
    }

    this.recipients.addAll(recipients);

    return this;
  }
}
