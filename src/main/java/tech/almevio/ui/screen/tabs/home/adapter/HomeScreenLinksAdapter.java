/*
 * Shows home-screen link tiles from a private copy of the given links and republishes taps as
 * LinkInfo values through a PublishSubject. Each bind stores the row position in the view tag, and
 * one shared click listener reads it back to pick the link. Two flags decide whether tiles animate
 * in and how long each waits.
 */
package tech.almevio.ui.screen.tabs.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenLinksAdapter extends RecyclerView.Adapter<HomeScreenLinkViewHolder> {

    private final List<LinkInfo> links = new ArrayList<>();
    private PublishSubject<LinkInfo> clickSubject = PublishSubject.create();
    private boolean animationFinished = false;
    /**
     * Passed to startAnimation as scheduledStart: true gives the 200 ms per-position stagger,
     * false gives the 50 ms one.
     */
    private boolean demoMode = true;

    private final View.OnClickListener clickListener = (v) -> {
        // We store position in tag object, so get it from there and use to take link in list.
        int position = (int) v.getTag();
        clickSubject.onNext(links.get(position));
    };


    public HomeScreenLinksAdapter(List<LinkInfo> links) {
        // The links are copied, so later changes to the caller's list do not reach the adapter.
        this.links.addAll(links);
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    @Override
    public void onBindViewHolder(HomeScreenLinkViewHolder holder, int position) {
        holder.bind(links.get(position), animationFinished);
        // Once the flag is set, tiles are bound in their final place and are not animated again.
        if (!animationFinished) {
            holder.startAnimation(position, demoMode);
        }
        // The tag must be set on every bind because recycled views move between positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public HomeScreenLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return HomeScreenLinkViewHolder.create(parent, LayoutInflater.from(parent.getContext()));
    }

    /**
     * Does not notify the adapter; the new value applies only to rows bound afterwards.
     */
    public void setAnimationFinished(boolean animationFinished) {
        this.animationFinished = animationFinished;
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    /**
     * A PublishSubject delivers only the taps made after a subscriber attaches.
     */
    public Subject<LinkInfo> subscribe() {
        return clickSubject;
    }
}
