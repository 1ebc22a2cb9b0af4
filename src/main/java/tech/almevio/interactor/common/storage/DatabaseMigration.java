/*
 * Upgrades a stored Realm schema one version at a time through the dynamic schema API. In
 * migrate(), each matched version check makes its schema change and bumps oldVersion, so the next
 * check matches as well. For example, a database at version 4 runs steps 4 through 10 in that
 * order. A version below 1 or above 10 matches no check and runs no step. Several steps edit
 * classes that earlier steps create, so the order of the chain must be kept.
 */
package tech.almevio.interactor.common.storage;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class DatabaseMigration implements RealmMigration {

    private void removeTabHistoryItemInstantWebStack(RealmSchema schema) {
        schema.get("TabHistoryItem")
            .removeField("instantWebNavigationStack");
    }

    private void addTabDataLastOpenedTime(RealmSchema schema) {
        schema.get("TabData")
            .addField("lastOpenedTime", long.class)
            .transform(schemaObj -> schemaObj.set("lastOpenedTime", schemaObj.getLong("lastActivityTime")));
    }

    private void addDownloadGuid(RealmSchema schema) {
        schema.get("DownloadItem")
            .addField("downloadGuid", String.class);
    }

    private void addHistoryItemCount(RealmSchema schema) {
        schema.get("HistoryItem")
            .addField("count", int.class)
            .removePrimaryKey()
            .transform(schemaObj -> schemaObj.set("count", 1));
    }

    private void migrateTabHistory(RealmSchema schema) {
        RealmObjectSchema tabData = schema.get("TabData");
        // Unlike the other steps, each change here is guarded by a hasField(...) check on the field name.
        if (!tabData.hasField("tabHistory")) {
            // The transform sets tabHistory to null on each existing row.
            tabData.addField("tabHistory", byte[].class)
                .transform(schemaObj -> schemaObj.set("tabHistory", null));
        }

        if (tabData.hasField("tabHistoryItems")){
            tabData.removeField("tabHistoryItems");
        }
    }

    private void addPopularItemTables(RealmSchema schema) {
        // PopularItem is keyed by host, so each host has at most one row. Step 10 later adds
        // titleLowerCase to this class and re-adds it to HistoryItem after this step removes it
        // there.
        schema.create("PopularItem")
            .addField("host", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("visitsCount", long.class)
            .addField("faviconPath", String.class)
            .addField("title", String.class);

        schema.get("HistoryItem")
            .removeField("titleLowerCase")
            .addField("faviconPath", String.class);

        schema.get("TabHistoryItem")
            .addField("faviconPath", String.class);
    }

    private void addInstantWebState(RealmSchema schema) {
        schema.create("InstantWebState")
            .addField("instantWebDocumentId", String.class, FieldAttribute.PRIMARY_KEY)
            .addField("readState", int.class)
            .addField("lastScrolledPosition", int.class);
    }

    private void addInstantWebCarouselState(RealmSchema schema) {
        schema.create("InstantWebCarouselState")
            .addField("stateId", long.class, FieldAttribute.PRIMARY_KEY)
            .addField("tabId", long.class)
            .addField("selectedPosition", int.class)
            .addField("documentIdsString", String.class);
    }

    private void addInstantWebLastTextToSpeechSentence(RealmSchema schema) {
        // This step needs the InstantWebState class that addInstantWebState creates in step 7.
        schema.get("InstantWebState")
            .addField("lastTextToSpeechSentence", int.class);
    }

    private void addTitleLowerCase(RealmSchema schema) {
        schema.get("HistoryItem")
            .addField("titleLowerCase", String.class);

        schema.get("PopularItem")
            .addField("titleLowerCase", String.class);
    }

    // Applies each step in turn, starting from the stored schema version.
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 1L) {
            removeTabHistoryItemInstantWebStack(schema);
            oldVersion++;
        }

        if (oldVersion == 2L) {
            addTabDataLastOpenedTime(schema);
            oldVersion++;
        }

        if (oldVersion == 3L) {
            addDownloadGuid(schema);
            oldVersion++;
        }

        if (oldVersion == 4L) {
            addHistoryItemCount(schema);
            oldVersion++;
        }

        if (oldVersion == 5L) {
            migrateTabHistory(schema);
            oldVersion++;
        }

        if (oldVersion == 6L) {
            addPopularItemTables(schema);
            oldVersion++;
        }

        if (oldVersion == 7L) {
            addInstantWebState(schema);
            oldVersion++;
        }

        if (oldVersion == 8L) {
            addInstantWebCarouselState(schema);
            oldVersion++;
        }

        if (oldVersion == 9L) {
            addInstantWebLastTextToSpeechSentence(schema);
            oldVersion++;
        }

        if (oldVersion == 10L) {
            // This is the last step, so oldVersion is not bumped after it.
            addTitleLowerCase(schema);
        }
    }
}
