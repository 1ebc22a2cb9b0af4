/*
 * Persists a reader's progress through one Instant Web document as a Realm object keyed by
 * document id. It holds a read state, the last scrolled position, the index of the last
 * text-to-speech sentence and a scrollable flag. Both constructors first apply the same defaults,
 * an unknown read state and zero positions, before any argument is stored. Persisted values go
 * through realmGet$/realmSet$ so a Realm proxy can serve them, while scrollable is read and
 * written as a plain field. deepCopy builds a fresh unmanaged instance from another state's
 * getters.
 */
package tech.almevio.domain.instantweb;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.InstantWebStateRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tech.almevio.ui.util.TextUtils;

/**
 * Model class for the user's progress through an Instant Web document.
 */
public class InstantWebState extends RealmObject implements InstantWebStateRealmProxyInterface
{
	public static final String INSTANT_WEB_STATE_DOCUMENT_ID_FIELD = "instantWebDocumentId";
	public static final String INSTANT_WEB_STATE_READ_STATE_FIELD = "readState";
	public static final String INSTANT_WEB_STATE_LAST_SCROLLED_POSITION_FIELD = "lastScrolledPosition";
	public static final String INSTANT_WEB_STATE_LAST_TTS_SENTENCE = "lastTextToSpeechSentence";
	/**
	 * Allowed values for readState. Because these ints are stored, they must stay distinct and
	 * unchanged, or stored rows will be read as the wrong state.
	 */
	public static final int READ_STATE_UNKNOWN = 111;
	public static final int READ_STATE_NOT_READ = 112;
	public static final int READ_STATE_PARTIALLY_READ = 113;
	public static final int READ_STATE_FULLY_READ = 114;

	/**
	 * Marks int parameters and return values meant to hold one of the READ_STATE_ constants; with
	 * SOURCE retention it is absent from compiled classes.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface InstantWebReadState {
	}

	@PrimaryKey
	private String instantWebDocumentId;

	private int readState;
	private int lastScrolledPosition;
	private int lastTextToSpeechSentence;

	/**
	 * Set and read directly rather than through realmGet$/realmSet$, so unlike the other fields it
	 * never passes through a Realm proxy accessor.
	 */
	private boolean scrollable;

	/**
	 * Simple no-args constructor for realm processing.
	 */
	public InstantWebState()
	{
		if (this instanceof RealmObjectProxy)
			((RealmObjectProxy) this).realm$injectObjectContext();
		this.realmSet$readState(InstantWebState.READ_STATE_UNKNOWN);
		this.realmSet$lastScrolledPosition(0);
		this.realmSet$lastTextToSpeechSentence(0);
		this.scrollable = true;
	}

	public InstantWebState(String documentId, @InstantWebReadState int readState, int lastScrolledPosition)
	{
		if (this instanceof RealmObjectProxy)
			((RealmObjectProxy) this).realm$injectObjectContext();
		// Defaults are applied first and then overwritten, so lastTextToSpeechSentence stays 0 and
		// scrollable stays true. For example, new InstantWebState("doc",
		// READ_STATE_PARTIALLY_READ, 40) ends with that read state, position 40 and sentence 0.
		this.realmSet$readState(InstantWebState.READ_STATE_UNKNOWN);
		this.realmSet$lastScrolledPosition(0);
		this.realmSet$lastTextToSpeechSentence(0);
		this.scrollable = true;
		this.realmSet$instantWebDocumentId(documentId);
		this.realmSet$readState(readState);
		this.realmSet$lastScrolledPosition(lastScrolledPosition);
	}

	/**
	 * Perform a deep copy of the given InstantWebState object
	 * and return the copy.
	 */
	public InstantWebState deepCopy(InstantWebState instantWebState)
	{
		// The copy starts from the no-argument constructor's defaults. Because the source is read
		// through its getters, a document id that TextUtils.isEmpty rejects arrives in the copy as
		// "".
		InstantWebState deepCopy = new InstantWebState();
		deepCopy.setReadState(instantWebState.getReadState());
		deepCopy.setLastScrolledPosition(instantWebState.getLastScrolledPosition());
		deepCopy.setInstantWebDocumentId(instantWebState.getInstantWebDocumentId());
		deepCopy.setLastTextToSpeechSentence(instantWebState.getLastTextToSpeechSentence());
		return deepCopy;
	}

	public String getInstantWebDocumentId()
	{
		// Returns "" whenever TextUtils.isEmpty reports the stored id as empty, so callers and
		// deepCopy see "" rather than the raw stored value.
		if (TextUtils.isEmpty(realmGet$instantWebDocumentId()))
			return "";
		else
			return realmGet$instantWebDocumentId();
	}

	@Override
	public String realmGet$instantWebDocumentId()
	{
		return instantWebDocumentId;
	}

	public int getLastScrolledPosition()
	{
		return realmGet$lastScrolledPosition();
	}

	@Override
	public int realmGet$lastScrolledPosition()
	{
		return lastScrolledPosition;
	}

	public int getLastTextToSpeechSentence()
	{
		return realmGet$lastTextToSpeechSentence();
	}

	@Override
	public int realmGet$lastTextToSpeechSentence()
	{
		return lastTextToSpeechSentence;
	}

	public @InstantWebReadState
	int getReadState()
	{
		return realmGet$readState();
	}

	@Override
	public int realmGet$readState()
	{
		return readState;
	}

	public boolean isScrollable()
	{
		return scrollable;
	}

	public void setInstantWebDocumentId(String instantWebDocumentId)
	{
		this.realmSet$instantWebDocumentId(instantWebDocumentId);
	}

	@Override
	public void realmSet$instantWebDocumentId(String instantWebDocumentId)
	{
		this.instantWebDocumentId = instantWebDocumentId;
	}

	public void setLastScrolledPosition(int lastScrolledPosition)
	{
		this.realmSet$lastScrolledPosition(lastScrolledPosition);
	}

	@Override
	public void realmSet$lastScrolledPosition(int lastScrolledPosition)
	{
		this.lastScrolledPosition = lastScrolledPosition;
	}

	public void setLastTextToSpeechSentence(int lastTextToSpeechSentence)
	{
		this.realmSet$lastTextToSpeechSentence(lastTextToSpeechSentence);
	}

	@Override
	public void realmSet$lastTextToSpeechSentence(int lastTextToSpeechSentence)
	{
		this.lastTextToSpeechSentence = lastTextToSpeechSentence;
	}

	public void setReadState(@InstantWebReadState int readState)
	{
		realmSet$readState(readState);
	}

	@Override
	public void realmSet$readState(int readState)
	{
		this.readState = readState;
	}

	public void setScrollable(boolean scrollable)
	{
		this.scrollable = scrollable;
	}
}
