/*
 * Shows a title and an explanation for a page's security status, with a collapsible block of
 * certificate details for secure pages. onSecurityStatusChanged is the only public entry point. It
 * first resets every view to blank and collapsed, then fills the text for the given status. For a
 * secure status it also reads the CertificateInfo carried by that status. Initialisation inflates
 * the layout, binds the views and then applies NO_INFO, so the first state on screen comes from
 * the same path as later updates. Clicking the certificate title row expands or collapses the
 * details with an animated transition.
 */
package tech.almevio.ui.screen.common.omnibox.certificate;

import android.content.Context;
import android.support.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.domain.browser.CertificateInfo;
import tech.almevio.domain.browser.WebPageSecurityStatus;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

public class SecurityInfoPopup extends FrameLayout {

	/**
	 * Title and body text, rewritten on every status change.
	 */
	private TextView titleTextView;
	private TextView infoTextView;

	/**
	 * Certificate header views: the divider and title row are visible only for a secure status
	 * with certificate info, and certificateInfoLayout is the collapsible body they control.
	 */
	private View certificateDivider;
	private View detailedCertificateTitleLayout;
	private ImageView dropdownIndicator;
	private View certificateInfoLayout;

	/**
	 * Detail fields, written only by updateCertificateInfo.
	 */
	private TextView webSiteTextView;
	private TextView issuedToTextView;
	private TextView issuedByTextView;
	private TextView validBeforeDateTextView;

	/*=========================
	 			INIT
=========================*/

	public SecurityInfoPopup(Context context) {
		super(context);
		initViews();
	}

	public SecurityInfoPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SecurityInfoPopup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Order matters: the layout must be inflated before lookups, and the certificate views must be
	 * bound before onSecurityStatusChanged, because reset touches them.
	 */
	private void initViews() {
		inflate(getContext(), R.layout.security_popup_layout, this);

		titleTextView = ViewUtil.findViewById(this, R.id.security_title_text_view);
		infoTextView = ViewUtil.findViewById(this, R.id.security_info_text_view);

		bindCertificateViews();

		// Consume clicks on the popup itself
		setOnClickListener(view -> {

		});

		onSecurityStatusChanged(WebPageSecurityStatus.NO_INFO);
	}

	/*=========================
	 		CERTIFICATE VIEW
=========================*/

	private void updateCertificateInfo(CertificateInfo certificateInfo) {

		titleTextView.setText(R.string.secure_connection_title);

		String info = getResources().getString(R.string.secure_connection_info);

		if (certificateInfo != null) {

			// Only the header and divider appear here; the details body stays collapsed, as reset
			// left it, until the title row is clicked.
			detailedCertificateTitleLayout.setVisibility(VISIBLE);
			certificateDivider.setVisibility(VISIBLE);

			String noDataStub = getContext().getString(R.string.certificate_no_data_stub);
			String organisation = certificateInfo.getEncryptionOrganisation();

			if (!TextUtils.isEmpty(organisation)) {
				info = getResources().getString(R.string.secure_connection_organisation_full_info, organisation);
			}

			String webSite = TextUtils.defaultIfEmpty(certificateInfo.getWebSite(), noDataStub);
			String issuedTo = TextUtils.defaultIfEmpty(certificateInfo.getIssuedToCompany(), noDataStub);
			String issuedBy = TextUtils.defaultIfEmpty(certificateInfo.getIssuedByCompany(), noDataStub);
			String validBeforeDate = TextUtils.defaultIfEmpty(certificateInfo.getValidBeforeDate(), noDataStub);

			webSiteTextView.setText(webSite);
			issuedToTextView.setText(issuedTo);
			issuedByTextView.setText(issuedBy);
			validBeforeDateTextView.setText(validBeforeDate);
		} else {
			detailedCertificateTitleLayout.setVisibility(GONE);
			certificateDivider.setVisibility(GONE);
		}

		// Set after the branch so that the organisation variant, when chosen, is what gets
		// displayed.
		infoTextView.setText(info);
	}

	private void bindCertificateViews() {
		certificateDivider = ViewUtil.findViewById(this, R.id.security_certificate_divider);
		detailedCertificateTitleLayout = ViewUtil.findViewById(this, R.id.security_detailed_certificate_info_title_layout);
		dropdownIndicator = ViewUtil.findViewById(this, R.id.certificate_dropdown_indicator);
		certificateInfoLayout = ViewUtil.findViewById(this, R.id.certificate_info_layout);

		webSiteTextView = ViewUtil.findViewById(this, R.id.certificate_info_web_site_text_view);
		issuedToTextView = ViewUtil.findViewById(this, R.id.certificate_info_issued_to_text_view);
		issuedByTextView = ViewUtil.findViewById(this, R.id.certificate_info_issued_by_text_view);
		validBeforeDateTextView = ViewUtil.findViewById(this, R.id.certificate_info_valid_before_date_text_view);

		// Decides the direction from the body's current visibility: a closed body opens and shows
		// the up arrow, an open one closes and shows the down arrow.
		detailedCertificateTitleLayout.setOnClickListener(view -> {

			boolean opened = certificateInfoLayout.getVisibility() == VISIBLE;

			// Must run before the visibility and icon changes so that they are animated instead of
			// applied instantly.
			TransitionManager.beginDelayedTransition(this);

			int dropdownIndicatorImage = opened ? R.drawable.certificate_down_icon : R.drawable.certificate_up_icon;

			dropdownIndicator.setImageResource(dropdownIndicatorImage);
			certificateInfoLayout.setVisibility(opened ? GONE : VISIBLE);
		});
	}

	/**
	 * Needed because the show*State methods only set text. Without it, going from secure to
	 * insecure would leave the certificate rows visible.
	 */
	private void reset() {
		titleTextView.setText("");
		infoTextView.setText("");
		detailedCertificateTitleLayout.setVisibility(GONE);
		certificateDivider.setVisibility(GONE);
		certificateInfoLayout.setVisibility(GONE);
		dropdownIndicator.setImageResource(R.drawable.certificate_down_icon);
	}

	private void showInsecureState() {
		titleTextView.setText(R.string.insecure_connection_title);
		infoTextView.setText(R.string.insecure_connection_info);
	}

	private void showUnknownState() {
		titleTextView.setText(R.string.unknown_security_state_title);
		infoTextView.setText(R.string.unknown_security_state_info);
	}

	private void showWarningState() {
		titleTextView.setText(R.string.warning_connection_title);
		infoTextView.setText(R.string.warning_connection_info);
	}

	private void showInstantWebState() {
		titleTextView.setText(R.string.instant_web_connection_title);
		infoTextView.setText(R.string.instant_web_connection_info);
	}

	/**
	 * Every comparison is by identity, so a null or unmatched status falls through to the
	 * unknown-state text.
	 */
	public void onSecurityStatusChanged(WebPageSecurityStatus webPageSecurityStatus) {

		reset();

		if (webPageSecurityStatus == WebPageSecurityStatus.SECURE) {
			// The certificate info travels inside the status object and may be null.
			updateCertificateInfo(webPageSecurityStatus.getCertificateInfo());
		} else if (webPageSecurityStatus == WebPageSecurityStatus.INSECURE) {
			showInsecureState();
		} else if (webPageSecurityStatus == WebPageSecurityStatus.WARNING) {
			showWarningState();
		} else if (webPageSecurityStatus == WebPageSecurityStatus.INSTANT_WEB) {
			showInstantWebState();
		} else {
			showUnknownState();
		}
	}

}
