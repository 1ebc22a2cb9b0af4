/*
 * Immutable holder of display strings describing a site's certificate: host, issued-to and
 * issued-by names, expiry text and organisation. Only code in the same package can create it;
 * WebPageSecurityStatus fills it from an SslCertificate and uses empty strings for missing parts.
 */
package tech.almevio.domain.browser;

public class CertificateInfo {
    private final String webSite;
    private final String issuedToCompany;
    private final String issuedByCompany;
    /**
     * When built by WebPageSecurityStatus, this is the certificate's not-after date formatted as
     * dd.MM.yyyy.
     */
    private final String validBeforeDate;
    private final String encryptionOrganisation;

    CertificateInfo(String webSite, String issuedToCompany, String issuedByCompany, String validBeforeDate, String encryptionOrganisation) {
        this.webSite = webSite;
        this.issuedToCompany = issuedToCompany;
        this.issuedByCompany = issuedByCompany;
        this.validBeforeDate = validBeforeDate;
        this.encryptionOrganisation = encryptionOrganisation;
    }

    public String getEncryptionOrganisation() {
        return encryptionOrganisation;
    }

    public String getIssuedByCompany() {
        return issuedByCompany;
    }

    public String getIssuedToCompany() {
        return issuedToCompany;
    }

    public String getValidBeforeDate() {
        return validBeforeDate;
    }

    public String getWebSite() {
        return webSite;
    }
}
