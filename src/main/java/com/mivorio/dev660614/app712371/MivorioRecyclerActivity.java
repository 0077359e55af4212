/*
 * Lists activities in a one-column grid. Each class name from getActivityClasses is resolved
 * inside the app package, labelled from the package manager, and started through Navigator when
 * tapped. onCreate lets the base class set the theme and layout before looking up the recycler, so
 * the layout from setContentLayout must contain R.id.recycler.
 */
package com.mivorio.dev660614.app712371;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens named by getActivityClasses(), each labelled with that activity's label. A tap
 * starts the screen through Navigator.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_dashboard);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the content view, so the action bar exists to be
        // titled.
        setupActionBar();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new EntryAdapter(this, getActivityClasses()));
    }

    /**
     * Keeps the activity for resolving and starting components and the class-name array, which it
     * reads by position.
     */
    static final class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryHolder> {
        private final Activity activity;
        private final String[] classNames;

        EntryAdapter(Activity activity, String[] classNames) {
            this.activity = activity;
            this.classNames = classNames;
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The entry layout's root must be a TextView, since binding casts itemView to one.
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            // Entries are relative to the app package, as DashboardActivity reads them.
            final ComponentName component = new ComponentName(activity, activity.getPackageName() + "." + classNames[position]);
            PackageManager packageManager = activity.getPackageManager();
            CharSequence label;
            try {
                // loadLabel gives the activity's own label, or the application's label when the
                // activity has none.
                label = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // A class that is not declared in the app is still listed, under its relative
                // name.
                label = classNames[position];
            }
            ((TextView) holder.itemView).setText(label);
            // A new listener is set on every bind, so a recycled holder always opens its current
            // entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: the entry Gallery116494 becomes
                    // com.mivorio.dev660614.app712371.Gallery116494, the class DashboardTest
                    // expects to start.
                    Navigator.start(activity, new Intent().setComponent(component));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the array passed at construction; the adapter never reloads it.
            return classNames.length;
        }

        static final class EntryHolder extends RecyclerView.ViewHolder {
            /**
             * Needs no fields: the item view itself is the TextView that binding labels.
             */
            EntryHolder(View view) {
                super(view);
            }
        }
    }
}
