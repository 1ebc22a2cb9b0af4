/*
 * Persists one visited page as a Realm object: its URL, title, a lower-cased copy of the title,
 * favicon and image paths, visit time and a count. Each public getter and setter goes through the
 * matching realmGet$/realmSet$ method. When Realm hands back a proxy subclass that overrides those
 * methods, the values come from the stored record instead of the plain fields. The string
 * constants give the field names used to build queries.
 */
package tech.almevio.domain.history;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.HistoryItemRealmProxyInterface;

public class HistoryItem extends RealmObject implements HistoryItemRealmProxyInterface
{
	/**
	 * These strings must match the field names below exactly, so renaming a field without updating
	 * its constant breaks any query built from it.
	 */
	public static final String URL_FIELD = "url";
	public static final String TITLE_FIELD = "title";
	public static final String TITLE_LOWER_CASE_FIELD = "titleLowerCase";
	public static final String TIME_FIELD = "timeInMillis";
	public static final String COUNT_FIELD = "count";

	private String url;
	private String faviconPath;
	private String imagePath;
	private long timeInMillis;
	private String title;
	private String titleLowerCase;
	private int count;

	public HistoryItem()
	{
		// Only a Realm proxy instance gets its object context injected here; a plain new
		// HistoryItem skips this step.
		if (this instanceof RealmObjectProxy)
			((RealmObjectProxy) this).realm$injectObjectContext();
	}

	public HistoryItem(String url, String title, String faviconPath, long timeInMillis)
	{
		if (this instanceof RealmObjectProxy)
			((RealmObjectProxy) this).realm$injectObjectContext();
		this.realmSet$url(url);
		this.realmSet$title(title);
		// titleLowerCase is derived once here, e.g. "News Home" becomes "news home". A null title
		// throws NullPointerException, and a later realmSet$title call does not update this copy.
		this.realmSet$titleLowerCase(title.toLowerCase());
		this.realmSet$faviconPath(faviconPath);
		this.realmSet$timeInMillis(timeInMillis);
	}

	/**
	 * Same as the four-argument constructor, but it also stores imagePath; count stays 0 in both.
	 */
	public HistoryItem(String url, String title, String faviconPath, String imagePath, long timeInMillis)
	{
		if (this instanceof RealmObjectProxy)
			((RealmObjectProxy) this).realm$injectObjectContext();
		this.realmSet$url(url);
		this.realmSet$timeInMillis(timeInMillis);
		this.realmSet$title(title);
		this.realmSet$titleLowerCase(title.toLowerCase());
		this.realmSet$imagePath(imagePath);
		this.realmSet$faviconPath(faviconPath);
	}

	public int getCount()
	{
		return realmGet$count();
	}

	@Override
	public int realmGet$count()
	{
		return count;
	}

	@Override
	public void realmSet$count(int count)
	{
		this.count = count;
	}

	public void setCount(int count)
	{
		this.realmSet$count(count);
	}

	public String getFaviconPath()
	{
		return realmGet$faviconPath();
	}

	@Override
	public String realmGet$faviconPath()
	{
		return faviconPath;
	}

	@Override
	public void realmSet$faviconPath(String faviconPath)
	{
		this.faviconPath = faviconPath;
	}

	public String getImagePath()
	{
		return realmGet$imagePath();
	}

	@Override
	public String realmGet$imagePath()
	{
		return imagePath;
	}

	@Override
	public void realmSet$imagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	public long getTimeInMillis()
	{
		return realmGet$timeInMillis();
	}

	@Override
	public long realmGet$timeInMillis()
	{
		return timeInMillis;
	}

	@Override
	public void realmSet$timeInMillis(long timeInMillis)
	{
		this.timeInMillis = timeInMillis;
	}

	public String getTitle()
	{
		return realmGet$title();
	}

	@Override
	public String realmGet$title()
	{
		return title;
	}

	@Override
	public void realmSet$title(String title)
	{
		this.title = title;
	}

	public String getTitleLowerCase()
	{
		return realmGet$titleLowerCase();
	}

	@Override
	public String realmGet$titleLowerCase()
	{
		return titleLowerCase;
	}

	@Override
	public void realmSet$titleLowerCase(String titleLowerCase)
	{
		this.titleLowerCase = titleLowerCase;
	}

	public String getUrl()
	{
		return realmGet$url();
	}

	@Override
	public String realmGet$url()
	{
		return url;
	}

	@Override
	public void realmSet$url(String url)
	{
		this.url = url;
	}
}
