/*
 * Persists a carousel's state as a Realm object keyed by stateId: the tab it belongs to, a string
 * of document ids and the selected position. Getters and setters go through realmGet$/realmSet$ so
 * that a Realm proxy can serve stored values. copyTo moves all four persisted fields onto another
 * instance.
 */
package tech.almevio.domain.instantweb;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.InstantWebCarouselStateRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Model class for persisted state of the instant web carousel.
 */
public class InstantWebCarouselState extends RealmObject implements InstantWebCarouselStateRealmProxyInterface
{
	public static final String STATE_ID_FIELD = "stateId";
	public static final String TAB_ID_FIELD = "tabId";
	public static final String DOCUMENT_IDS_STRING_FIELD = "documentIdsString";
	public static final String SELECTED_POSITION_FIELD = "selectedPosition";

	/**
	 * Primary key; copyTo carries it across as well, so a copy shares the source's stateId.
	 */
	@PrimaryKey
	private long stateId;
	private long tabId;
	private String documentIdsString;
	private int selectedPosition;

	public InstantWebCarouselState()
	{
		// Only a Realm proxy instance gets its object context injected. A plain instance starts
		// with zeroed ids and position and a null documentIdsString.
		if (this instanceof RealmObjectProxy)
			((RealmObjectProxy) this).realm$injectObjectContext();
	}

	/**
	 * Writes this object's values into the given target instead of returning a new object, so the
	 * target must be non-null. documentIdsString is copied through new String, which gives the
	 * target a separate String instance; a null value in that field throws NullPointerException.
	 */
	public void copyTo(InstantWebCarouselState deepCopy)
	{
		deepCopy.realmSet$stateId(this.realmGet$stateId());
		deepCopy.realmSet$tabId(this.realmGet$tabId());
		deepCopy.realmSet$selectedPosition(this.realmGet$selectedPosition());
		deepCopy.realmSet$documentIdsString(new String(this.realmGet$documentIdsString()));
	}

	public String getDocumentIdsString()
	{
		return realmGet$documentIdsString();
	}

	@Override
	public String realmGet$documentIdsString()
	{
		return documentIdsString;
	}

	public int getSelectedPosition()
	{
		return realmGet$selectedPosition();
	}

	@Override
	public int realmGet$selectedPosition()
	{
		return selectedPosition;
	}

	public long getStateId()
	{
		return realmGet$stateId();
	}

	@Override
	public long realmGet$stateId()
	{
		return stateId;
	}

	public void setDocumentIdsString(String documentIdsString)
	{
		this.realmSet$documentIdsString(documentIdsString);
	}

	@Override
	public void realmSet$documentIdsString(String documentIdsString)
	{
		this.documentIdsString = documentIdsString;
	}

	public void setSelectedPosition(int selectedPosition)
	{
		this.realmSet$selectedPosition(selectedPosition);
	}

	@Override
	public void realmSet$selectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
	}

	public void setStateId(long stateId)
	{
		this.realmSet$stateId(stateId);
	}

	@Override
	public void realmSet$stateId(long stateId)
	{
		this.stateId = stateId;
	}

	public void setTabId(long tabId)
	{
		this.realmSet$tabId(tabId);
	}

	@Override
	public void realmSet$tabId(long tabId)
	{
		this.tabId = tabId;
	}

	@Override
	public long realmGet$tabId()
	{
		return tabId;
	}
}
