/*
 * Checks PasswordsRepository against the in-memory store of ShadowMarlinPasswordManager. Entries
 * saved with an empty password are left out of the listed passwords. The positions given to update
 * and delete count within that filtered list, so a position outside it changes nothing, and a
 * listed position never reaches a hidden entry. Each test resets the store, saves entries, then
 * creates the repository.
 */
package tech.almevio.interactor.passwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.shadows.ShadowMarlinPasswordManager;

@RunWith(RobolectricTestRunner.class)
public class PasswordsRepositoryTest {

    @Test
    public void entriesWithoutPasswordAreLeftOutAndPositionsOutsideTheListChangeNothing() {
        ShadowMarlinPasswordManager.reset(); // the engine's store outlives a test in Robolectric's sandbox
        ShadowMarlinPasswordManager.save("https://a.example", "ann", "1");
        ShadowMarlinPasswordManager.save("https://c.example", "cid", "3");
        ShadowMarlinPasswordManager.save("https://b.example", "ben", "");
        // The repository is created only after the entries are saved.
        PasswordsRepository repository = new PasswordsRepository();

        // The list keeps the saving order, a then c, and drops ben, whose password is empty.
        List<PasswordEntry> entries = repository.savedPasswords().blockingFirst();
        assertEquals(Arrays.asList(new PasswordEntry("https://a.example", "ann", "1"),
                new PasswordEntry("https://c.example", "cid", "3")), entries);

        // With two listed entries, position 2 is one past the end and -1 is negative, so both
        // calls report false.
        assertFalse(repository.updatePassword(2, "x").blockingFirst());
        assertFalse(repository.deletePassword(-1).blockingFirst());
        // The batch holds the invalid 5 and the valid 0; the result is still true, and entry 0,
        // ann, is removed.
        assertTrue(repository.deletePasswords(Arrays.asList(5, 0)).blockingFirst());
        assertNull(ShadowMarlinPasswordManager.getPassword("https://a.example", "ann"));
        // One entry is left, so position 1 is now outside the list.
        assertFalse(repository.deletePassword(1).blockingFirst());
        // cid stays, and ben, which was never listed, keeps its empty password.
        assertEquals("3", ShadowMarlinPasswordManager.getPassword("https://c.example", "cid"));
        assertEquals("", ShadowMarlinPasswordManager.getPassword("https://b.example", "ben"));
    }

    @Test
    public void deletingAListedEntryRemovesThatEntryNotOneLeftOutBeforeIt() {
        ShadowMarlinPasswordManager.reset();
        ShadowMarlinPasswordManager.save("https://a.example", "ann", "");
        ShadowMarlinPasswordManager.save("https://b.example", "ben", "2");
        PasswordsRepository repository = new PasswordsRepository();
        // The entries are listed before deleting; the filtered list holds only ben, at position 0.
        repository.savedPasswords().blockingFirst();

        // Position 0 means ben, even though ann was saved first; ann, hidden because her password
        // is empty, is left untouched.
        assertTrue(repository.deletePassword(0).blockingFirst());
        assertNull(ShadowMarlinPasswordManager.getPassword("https://b.example", "ben"));
        assertEquals("", ShadowMarlinPasswordManager.getPassword("https://a.example", "ann"));
    }
}
