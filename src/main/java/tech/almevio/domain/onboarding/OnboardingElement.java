/*
 * Immutable holder for one onboarding step: a video Uri, description text, whether the video
 * loops, and an int for an overlay image. All four values are fixed in the constructor and exposed
 * through getters.
 */
package tech.almevio.domain.onboarding;

import android.net.Uri;

public class OnboardingElement
{
	private final Uri videoUri;
	private final String description;
	private final boolean loop;
	private final int videoOverlayImage;

	public OnboardingElement(Uri videoUri, String description, boolean loop, int videoOverlayImage)
	{
		this.videoUri = videoUri;
		this.description = description;
		this.loop = loop;
		this.videoOverlayImage = videoOverlayImage;
	}

	public String getDescription()
	{
		return this.description;
	}

	public int getVideoOverlayImage()
	{
		return this.videoOverlayImage;
	}

	public Uri getVideoUri()
	{
		return this.videoUri;
	}

	public boolean shouldLoop()
	{
		return this.loop;
	}
}
