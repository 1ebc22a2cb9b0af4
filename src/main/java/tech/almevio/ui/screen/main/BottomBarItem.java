/*
 * The five bottom bar destinations, used for tab selection and analytics labels.
 */
package tech.almevio.ui.screen.main;

enum BottomBarItem {
    ALL, FAVOURITES, HISTORY, DOWNLOADS, SETTINGS
}
