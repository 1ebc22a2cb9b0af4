/*
 * Persists one frequently visited host as a Realm object keyed by host, with a display title, its
 * lower-cased copy, a favicon path and a visit count. Accessors go through realmGet$/realmSet$ so
 * that a Realm proxy can serve stored values. incrementVisitsCount uses the same pair of methods
 * to raise the count in place.
 */
package tech.almevio.domain.history;

import io.realm.RealmObject;
import io.realm.PopularItemRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import tech.almevio.ui.util.TextUtils;

public class PopularItem extends RealmObject implements PopularItemRealmProxyInterface
{
	public static final String HOST_FIELD = "host";
	public static final String FAV_ICON_PATH_FIELD = "faviconPath";
	public static final String TITLE_FIELD = "title";
	public static final String TITLE_LOWER_CASE_FIELD = "titleLowerCase";
	public static final String COUNT_FIELD = "visitsCount";

	/**
	 * Primary key, so a Realm holds at most one PopularItem for each host string.
	 */
	@PrimaryKey
	private String host;
	private String faviconPath;
	private String title;
	private String titleLowerCase;
	private long visitsCount;

	public PopularItem()
	{
		if (this instanceof RealmObjectProxy)
			((RealmObjectProxy) this).realm$injectObjectContext();
	}

	/**
	 * title.toLowerCase() throws NullPointerException on a null title. After construction, only
	 * setTitleFromHost rewrites both title fields together.
	 */
	public PopularItem(String host, String title, long visitsCount, String faviconPath)
	{
		if (this instanceof RealmObjectProxy)
			((RealmObjectProxy) this).realm$injectObjectContext();
		this.realmSet$host(host);
		this.realmSet$title(title);
		this.realmSet$titleLowerCase(title.toLowerCase());
		this.realmSet$visitsCount(visitsCount);
		this.realmSet$faviconPath(faviconPath);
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

	public void setFaviconPath(String faviconPath)
	{
		this.realmSet$faviconPath(faviconPath);
	}

	/**
	 * Returns "" in place of any stored host that TextUtils.isEmpty reports as empty; otherwise it
	 * returns the stored host.
	 */
	public String getHost()
	{
		if (TextUtils.isEmpty(realmGet$host()))
			return "";
		else
			return realmGet$host();
	}

	@Override
	public String realmGet$host()
	{
		return host;
	}

	@Override
	public void realmSet$host(String host)
	{
		this.host = host;
	}

	public void setHost(String host)
	{
		this.realmSet$host(host);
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

	/**
	 * Sets both title fields from one host. The lower-case copy comes straight from
	 * host.toLowerCase(), e.g. "News.Site" gives "news.site", while title is
	 * TextUtils.capitalizeFirstLetter(host). A null host throws NullPointerException before either
	 * field is set.
	 */
	public void setTitleFromHost(String host)
	{
		this.realmSet$titleLowerCase(host.toLowerCase());
		this.realmSet$title(TextUtils.capitalizeFirstLetter(host));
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

	public long getVisitsCount()
	{
		return realmGet$visitsCount();
	}

	@Override
	public long realmGet$visitsCount()
	{
		return visitsCount;
	}

	@Override
	public void realmSet$visitsCount(long visitsCount)
	{
		this.visitsCount = visitsCount;
	}

	/**
	 * Reads the count and then writes it back one higher. On a managed instance, Realm requires
	 * this to run inside a write transaction.
	 */
	public void incrementVisitsCount()
	{
		this.realmSet$visitsCount(this.realmGet$visitsCount() + 1);
	}

	public void setVisitsCount(long visitsCount)
	{
		this.realmSet$visitsCount(visitsCount);
	}
}
