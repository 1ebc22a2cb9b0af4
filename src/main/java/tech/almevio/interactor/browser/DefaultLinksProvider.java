/*
 * Builds a fixed list of LinkInfo entries once, from three parallel resource arrays of URLs,
 * titles and logo drawables. Every getLinks call returns that same list.
 */
package tech.almevio.interactor.browser;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.ui.screen.tabs.home.adapter.LinkInfo;

class DefaultLinksProvider {

    private final List<LinkInfo> links;

    @Inject
    DefaultLinksProvider(Context context) {
        links = new ArrayList<>();
        String[] links_urls = context.getResources().getStringArray(R.array.links_urls);
        String[] links_titles = context.getResources().getStringArray(R.array.links_titles);
        TypedArray links_logos = context.getResources().obtainTypedArray(R.array.links_logos);
        // Only as many entries are made as the shorter of the URL and title arrays holds: 8 URLs
        // and 6 titles give 6 links. A missing logo at an index yields resource id 0.
        for (int i = 0; i < Math.min(links_urls.length, links_titles.length); ++i) {
            links.add(new LinkInfo(links_logos.getResourceId(i, 0),
                    links_urls[i],
                    links_titles[i]));
        }
        // The TypedArray is recycled only after the loop, since it must not be read once recycled.
        links_logos.recycle();
    }

    List<LinkInfo> getLinks() {
        // The internal mutable list itself is returned, so changes made by a caller show up in
        // later calls.
        return links;
    }

}
