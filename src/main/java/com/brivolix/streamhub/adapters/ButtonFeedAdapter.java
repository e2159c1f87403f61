package com.brivolix.streamhub.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.streamhub.FeedActivity;
import com.brivolix.streamhub.GeneralSettings;
import com.brivolix.streamhub.R;
import com.brivolix.streamhub.model.AppSection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per button of a "button_feed" section; a tap opens the button's feed in FeedActivity.
 */
public class ButtonFeedAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * A copy of the section's buttons; a null list leaves the adapter empty.
     */
    private List<AppSection> buttons = new ArrayList<>();

    public ButtonFeedAdapter(Context context, AppSection appSection) {
        this.context = context;
        if (appSection.buttons != null) {
            buttons.addAll(appSection.buttons);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params, but not attached; RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_button_feed_item, parent, false);
        return new ButtonFeedHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ButtonFeedHolder buttonHolder = (ButtonFeedHolder) holder;
        final AppSection button = buttons.get(position);

        String title = button.title.get(GeneralSettings.locale);
        // Falls back to the "en" title when there is none for the current locale.
        final String strTitle = title != null ? title : button.title.get("en");
        buttonHolder.lblTitle.setText(strTitle);

        int resId = GeneralSettings.getResId(button.imageName, R.drawable.class);
        // getResId gives -1 when no drawable has that name. The image is then cleared so a
        // recycled row does not keep the previous button's icon.
        if (resId != -1) {
            buttonHolder.imgThumb.setImageResource(resId);
        } else {
            buttonHolder.imgThumb.setImageDrawable(null);
        }

        buttonHolder.cellClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedActivity.class);
                // FeedActivity receives the whole button as JSON, plus the title already resolved
                // for the locale.
                intent.putExtra("ItemFeed", new Gson().toJson(button));
                intent.putExtra("Title", strTitle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    public class ButtonFeedHolder extends RecyclerView.ViewHolder {
        public View cellClickable;
        public ImageView imgThumb;
        public TextView lblTitle;

        public ButtonFeedHolder(View itemView) {
            super(itemView);
            cellClickable = itemView.findViewById(R.id.cellClickable);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            lblTitle = itemView.findViewById(R.id.lblTitle);
        }
    }
}
