/*
 * Classifies a page's certificate: null gives NO_INFO, a certificate outside its validity window
 * gives INSECURE, and otherwise the result is SECURE carrying certificate details and the Chromium
 * security level. WARNING and INSTANT_WEB are never returned by fromCertificate. The details are
 * stored on the shared SECURE constant, so each call overwrites what earlier callers of
 * getCertificateInfo saw. The other constants keep null info and level 0.
 */
package tech.almevio.domain.browser;

import android.net.http.SslCertificate;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.UrlUtils;

public enum WebPageSecurityStatus {
    SECURE,
    INSECURE,
    WARNING,
    INSTANT_WEB,
    NO_INFO;

    private int chromeSecurityLevel;

    private CertificateInfo certificateInfo;

    public CertificateInfo getCertificateInfo() {
        return certificateInfo;
    }

    public int getChromeSecurityLevel() {
        return chromeSecurityLevel;
    }

    private static String formatDate(Date date) {
        // Gives a zero-padded day.month.four-digit-year string; a new formatter is built on each
        // call.
        final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        return format.format(date);
    }

    public static WebPageSecurityStatus fromCertificate(X509Certificate certificate, String url, int chromeSecurityLevel) {

        if (certificate == null) {
            return NO_INFO;
        }

        final Calendar dateBeforeCalendar = Calendar.getInstance();
        dateBeforeCalendar.setTimeInMillis(certificate.getNotBefore().getTime());

        final Calendar dateAfterCalendar = Calendar.getInstance();
        dateAfterCalendar.setTimeInMillis(certificate.getNotAfter().getTime());

        final Calendar currentDate = Calendar.getInstance();

        // If the current time is later than notAfter or earlier than notBefore, the certificate is
        // expired or not yet valid.
        if (currentDate.compareTo(dateAfterCalendar) > 0 || currentDate.compareTo(dateBeforeCalendar) < 0)
            return INSECURE;
        else {
            final SslCertificate sslCertificate = new SslCertificate(certificate);
            // These empty-string defaults are kept when the matching certificate part is absent.
            String webSite ="";
            String issuedToCompany = "";
            String issuedByCompany = "";
            String validBeforeDate ="";
            String encryptionOrganisation = "";


            if (sslCertificate.getIssuedBy() != null) {
                issuedByCompany = sslCertificate.getIssuedBy().getCName();
            }
            if (sslCertificate.getIssuedTo() != null) {
                issuedToCompany = sslCertificate.getIssuedTo().getCName();

                // The organisation replaces the empty default only when TextUtils reports it
                // non-empty.
                if (!TextUtils.isEmpty(sslCertificate.getIssuedTo().getOName()))
                    encryptionOrganisation = sslCertificate.getIssuedTo().getOName();
            }

            if (sslCertificate.getValidNotAfterDate() !=null)
                validBeforeDate = formatDate(sslCertificate.getValidNotAfterDate());

            // The shown website is the host taken from the requested URL, not a name read from the
            // certificate.
            if (!TextUtils.isEmpty(url))
                webSite = UrlUtils.hostFromUrl(url);

            // Mutates the shared enum constant, so concurrent calls can mix one call's details
            // with another's level.
            SECURE.certificateInfo = new CertificateInfo(webSite, issuedToCompany, issuedByCompany, validBeforeDate, encryptionOrganisation);
            SECURE.chromeSecurityLevel = chromeSecurityLevel;

            return SECURE;
        }
    }
}
